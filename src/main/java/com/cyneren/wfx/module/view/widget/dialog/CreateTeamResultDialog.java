/*
 * Result dialog for team creation. A close icon dismisses it, and an invite view calls the
 * delegate's invitation method when one was supplied. The delegate is kept in a public field, but
 * the click handler uses the constructor argument, so reassigning the field does not change which
 * delegate is called.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;

public class CreateTeamResultDialog extends BaseDialog {

    public CreateTeamDialogDelegate createTeamDialogDelegate;
    public CreateTeamResultDialog(Context context, final CreateTeamDialogDelegate createTeamDialogDelegate) {
        super(context, R.layout.dialog_create_team_result, R.style.MyDialog);
        setWindowAnimation(R.style.anim_zoom);
        this.createTeamDialogDelegate = createTeamDialogDelegate;
        View view = findViewById(R.id.tv_invitation_friend);
        findViewById(R.id.iv_dia_create_team_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(createTeamDialogDelegate != null){
                    createTeamDialogDelegate.invitation();
                }
            }
        });
    }



    public interface CreateTeamDialogDelegate{
        void invitation();
    }
}
