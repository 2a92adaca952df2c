/*
 * Maps a home action to the fragment class and argument bundle a tab should show. getTabHost
 * handles only native and service actions whose parameter, after replaceSpecialUrl, contains
 * ylwfx. It strips ylwfx: and matches the rest by prefix. Unmatched actions leave both cls and
 * bundle null.
 */
package com.cyneren.wfx.bean;

import android.os.Bundle;

import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.module.brand.BrandFragment;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;
import com.cyneren.wfx.module.mine.mineMain.mineList.EnterpriseMineListFragment;
import com.cyneren.wfx.module.post.MMZLPostFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

public class TabHostBean extends BaseData{
    public Class<?> cls;
    public Bundle bundle;


    public static TabHostBean getTabHost(EntHome.Actions actions,String supplier_id){
        TabHostBean hostBean = new TabHostBean();
        // actions.click.action_type must be non-null, because equals is called on it.
        if(actions.click.action_type.equals("native")||actions.click.action_type.equals("service")) {
            String action_param = WebViewProcessHelper.replaceSpecialUrl(actions.click.action_param);
            if (action_param.contains("ylwfx")) {
                // Removes every ylwfx: occurrence, so ylwfx:brandlist becomes brandlist. A
                // parameter containing ylwfx without the colon keeps its text and then matches no
                // prefix.
                action_param = action_param.replace("ylwfx:", "");
                if (action_param.startsWith("enthome")) {
                    hostBean.cls = EnterpriseFragment.class;
                    hostBean.bundle = new Bundle();
                } else if (action_param.startsWith("brandlist")) {
                    hostBean.cls = BrandFragment.class;
                    hostBean.bundle = BrandFragment.getBrandBundle(true, supplier_id, null, false);
                }else if (action_param.startsWith("topicindex")) {
                    hostBean.cls = PostFragment.class;
                    // When isBaseEnterprise or isBaseMengmeng holds, MMZLPostFragment replaces
                    // PostFragment but still gets PostFragment's bundle.
                    if (EnterpriseTypeUtil.isBaseEnterprise() || JalvaDorConstant.isBaseMengmeng())
                        hostBean.cls = MMZLPostFragment.class;
                    hostBean.bundle = PostFragment.getPostFragmentBundle(true, false, false);
                }else if(action_param.startsWith("entmy")){
                    hostBean.cls = EnterpriseMineListFragment.class;
                    hostBean.bundle = new Bundle();
                }
                else if(action_param.startsWith("brandproductlist")){
                    // brandproductlist and allgoods produce the same fragment and arguments.
                    hostBean.cls = ProductAllFragment.class;
                    hostBean.bundle = ProductAllFragment.getProductAllBundle(true,false,"","");
                }else if(action_param.startsWith("allgoods")){
                    hostBean.cls = ProductAllFragment.class;
                    hostBean.bundle = ProductAllFragment.getProductAllBundle(true,false,"","");
                }

            }
            // Only matched actions get a bundle, so only they receive the cache flag.
            if (hostBean.bundle != null) {
                hostBean.bundle.putBoolean("key_is_loadcache", true);
            }
        }

        return hostBean;
    }
}
