/*
 * Builds the enterprise home screen's bottom tabs from the menu list in the cached init info, and
 * sends push-notification extras on to detail screens. onCreate asks for storage permission at
 * most once, then copies the notification extras into fields that processCustomMessage reads;
 * onNewIntent does the same for each later intent. initTabs fills the TabHost and the shared menus
 * list, which the tab-change listener uses to swap tab icons. requestAllProduct runs on init and
 * on every resume, and onResponseSuccess writes count1 into the badge on the second tab.
 */
package com.cyneren.wfx.module;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.TabHostBean;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.List;

public class EnterpriseMainTabHostActivity extends EnterpriseMainActivity {
    /**
     * Notification extras copied from the current intent; they are refreshed in onCreate and
     * onNewIntent just before processCustomMessage reads them.
     */
    private String notifyType;
    private String notifyMsgType;
    private String notifyMsgValue;
    private String notifyActionType;
    private String notifyActionParam;

    protected ShopProductController controller;
    /**
     * Filled by initTabs; index i of this list matches the tab id "" + i, which the tab-change
     * listener relies on.
     */
    private List<EntHome.Menus> menus;
    private HttpInfo httpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first-store-choice preference gates the storage prompt so it is shown at most once.
        PreferenceUtil instance = PreferenceUtil.getInstance();
        boolean firstStoreChoice = instance.getFirstStoreChoice();
        if (!firstStoreChoice) {
            boolean isAllow = Utils.checkPermission(EnterpriseMainTabHostActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!isAllow) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("\u4e70\u5356\u52a9\u7406\u9700\u8981\u7533\u8bf7\u5b58\u50a8\u6743\u9650\u4ee5\u4fbf\u60a8\u80fd\u6b63\u5e38\u4f7f\u7528\u89c6\u9891\u3001\u56fe\u7247\u4e0b\u8f7d\u7b49\u670d\u52a1\u3002\u62d2\u7edd\u4e0d\u5f71\u54cd\u4f7f\u7528\u5176\u4ed6\u670d\u52a1")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests read and write storage together; each result arrives as
                                // its own Permission in accept, which does nothing with it.
                                RxPermissions rxPermissions = new RxPermissions(EnterpriseMainTabHostActivity.this);
                                rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission response) {

                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                // Recorded before the user answers, so the prompt is never shown again even if it
                // is cancelled.
                instance.setFirstStoreChoice(true);
                alertDialog.show();
            }
        }

        // Read from the launching intent; any extra that is absent becomes null.
        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");
        com.jalvador.comm.MLog.e("EEEEEEEEE", "EEEEEEEnotifyType=" + notifyType);
        // Runs on every onCreate, so a notification that launched the activity is routed right
        // after setup.
        processCustomMessage();
    }

    /**
     * Public alias of requestAllProduct so callers outside this class can refresh the badge.
     */
    public void refreshNewProductCount() {
        requestAllProduct();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the request on each resume keeps the badge current after returning from other
        // screens.
        requestAllProduct();
    }

    @Override
    protected void initView() {
        super.initView();
        // requestAllProduct dereferences controller, so it must be created before the first
        // request just below.
        controller = new ShopProductController(this);

        setOnTabChangedListener();
        requestAllProduct();
    }


    protected void requestAllProduct() {
        // Asks for page 1 in descending order, filtered by the stored supplier and shop ids with
        // the "supplier" type; the other filters are empty or null.
        controller.getProductList1(1, "", "desc", PreferenceUtil.getInstance().getSupplierId(), PreferenceUtil.getInstance().getShopId(), "", "", "supplier", null, null, false);
    }

    @Override
    public void onResponseSuccess(int flag, String result) {
        super.onResponseSuccess(flag, result);
        switch (flag) {
            case 7101:
                // An empty JSON object carries no counts, so the badge keeps its previous state.
                if ("{}".equals(result)) {
                    return;
                }
                final OnsaleResult onsaleModel = JSON.parseObject(result, OnsaleResult.class);
                // Tab index 1 exists only when at least two menus were added; without this check
                // findViewById would be called on null. Example: one menu gives only child 0, so
                // the method stops here.
                if (mTabhost.getTabWidget().getChildTabViewAt(1) == null) {
                    break;
                }
                // Example: count1 = 3 shows "3" and makes the badge visible; count1 = 0 resets the
                // text to "0" and hides it.
                if (onsaleModel.count1 > 0) {
                    TextView tv = (TextView) mTabhost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tv_evaluate_num);
                    tv.setText("" + onsaleModel.count1);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    TextView tv = (TextView) mTabhost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tv_evaluate_num);
                    tv.setText("0");
                    tv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void initTabs() {
        // Init info is cached JSON; if it is empty or has no ent_homepage, no tabs are added.
        String string = PreferenceUtil.getInstance().getInitInfoStr();
        if (!TextUtils.isEmpty(string)) {
            httpInfo = JSON.parseObject(string, HttpInfo.class);
        }
        if (httpInfo != null && httpInfo.ent_homepage != null) {
            menus = httpInfo.ent_homepage.menus;
            // A homepage without menus is treated as an account problem: confirming clears login
            // info, disconnects RongIM if an instance exists, resets the esc-home flag and closes
            // this screen.
            if (menus == null) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EnterpriseMainTabHostActivity.this);
                builder.setTitle("系统提示");
                builder.setMessage("账号异常，请联系客服！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.getInstance().cleanLoginInfo();
                        if (null != RongIM.getInstance())
                            RongIM.getInstance().disconnect();
                        PreferenceUtil.getInstance().setEscHome(false);
                        finish();
                        EnterpriseMainTabHostActivity.this.handlerBackAnimation();
                    }
                });
                builder.show();
                return;
            }

            // Stores the tab count in the inherited count field.
            count = menus.size();

            for (int i = 0; i < menus.size(); i++) {
                EntHome.Menus menu = menus.get(i);
                // TabHostBean turns each menu's actions and label into the class and arguments
                // that back that tab.
                TabHostBean tabHostBean = TabHostBean.getTabHost(menu.actions, menu.label);
                // The tab id is the index as a string, which onTabChanged parses back with
                // Integer.parseInt.
                mTabhost.addTab(mTabhost.newTabSpec("" + i)
                                .setIndicator(getIndicatorView(menu.label,
                                        menu.img,
                                        menu.selected_img,
                                        i)),
                        tabHostBean.cls, tabHostBean.bundle);
            }
        }
    }


    protected void setOnTabChangedListener() {
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Repaints every tab icon: the tab whose index equals the new id gets
                // selected_img, and all the others get img. Example: switching to "2" with three
                // menus shows img on tabs 0 and 1 and selected_img on tab 2.
                for (int i = 0; i < menus.size(); i++) {
                    EntHome.Menus menu = menus.get(i);
                    SimpleDraweeView imageView = (SimpleDraweeView) mTabhost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.image);

                    if (Integer.parseInt(tabId) == i) {
                        imageView.setImageURI(menu.selected_img);
                    } else {
                        imageView.setImageURI(menu.img);
                    }
                }
            }
        });
    }

    /**
     * Inflates one tab indicator with its label, its icon and the tv_evaluate_num badge view that
     * onResponseSuccess later updates.
     */
    protected View getIndicatorView(String tabStr, String imageUrl, String selectedUrl, int i) {


        View view = getLayoutInflater().inflate(R.layout.layout_bottom_view, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        TextView txt_item = (TextView) view.findViewById(R.id.text);

        TextView tv = (TextView) view.findViewById(R.id.tv_evaluate_num);

        txt_item.setTextColor(SkinResourceUtil.getColorStateList(R.color.tab_color_state_list));
        txt_item.setText(tabStr);

        // Tab 0 starts with its selected icon and the rest with normal icons until onTabChanged
        // repaints them.
        if (i == 0) {
            imageView.setImageURI(Uri.parse(selectedUrl));
        } else {
            imageView.setImageURI(Uri.parse(imageUrl));
        }
        return view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras below come from it rather
        // than from the original launch.
        setIntent(intent);

        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");

        processCustomMessage();
    }

    /**
     * A "notice" opens a screen chosen by substring of msg_type, checked in the order trade,
     * withdraw, product, level, and the first match wins; for example "trade_withdraw" opens order
     * detail. msg_value is passed on as the id extra, and an unmatched type starts nothing.
     */
    private void processCustomMessage() {
        if ("notice".equals(notifyType)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (notifyMsgType.contains("trade")) {
                intent.setClass(EnterpriseMainTabHostActivity.this, OrderDetailActivity.class);
                intent.putExtra("trade_id", notifyMsgValue);
                startActivity(intent);
            } else if (notifyMsgType.contains("withdraw")) {
                intent.setClass(EnterpriseMainTabHostActivity.this, MyWithDrawRecordsActivity.class);
                startActivity(intent);
            } else if (notifyMsgType.contains("product")) {
                intent.setClass(EnterpriseMainTabHostActivity.this, ProductDetailActivity.class);
                intent.putExtra("key_product_id", notifyMsgValue);
                startActivity(intent);
            } else if (notifyMsgType.contains("level")) {
                intent.setClass(EnterpriseMainTabHostActivity.this, SupplierTeamHostActivity.class);
                intent.putExtra("supplier_id", notifyMsgValue);
                startActivity(intent);
            }
        } else if ("bridgesdk".equals(notifyType)) {
            // A "bridgesdk" message hands action_type and action_param to WebViewProcessHelper;
            // any other type does nothing.
            WebViewProcessHelper.processUrl(EnterpriseMainTabHostActivity.this, notifyActionType, notifyActionParam);
        }
    }

}
