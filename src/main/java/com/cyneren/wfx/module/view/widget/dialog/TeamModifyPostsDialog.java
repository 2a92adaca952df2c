/*
 * Subclass of ModifyPostsDialog that passes all constructor arguments through unchanged and
 * overrides init only to call the parent's, so it behaves exactly like ModifyPostsDialog.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.BaseActivity;

public class TeamModifyPostsDialog extends ModifyPostsDialog {
    public TeamModifyPostsDialog(BaseActivity context, PostBean.Posts posts, boolean isChat, IDataResponse responseCallback, ModifyPostsDelegate managerDelegate) {
        super(context, posts, isChat, responseCallback, managerDelegate);
    }

    @Override
    protected void init() {
        super.init();
    }
}
