/*
 * Collects a report about a chat target and submits it. The caller supplies the target id and
 * relation type in the bundle. The user picks a reason in ReportDialog, which calls back
 * onReportClick to store the chosen ReportBean, and may type extra feedback. Submitting fills that
 * bean with the id, type and feedback and sends it through ReportRequestController; the reply
 * either closes the screen or shows a toast.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.http.controller.ReportRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.ReportDialog;

public class ReportActivity extends BaseActivity implements ReportDialog.ReportClickListener {
    private RelativeLayout rl_choose_report_reason;
    private EditText et_report_reason;
    private ReportDialog reportDialog;
    private String defaultReport;
    private TextView tv_report_reason;
    private ReportRequestController reportRequestController;

    private String target_id;
    private String rel_type;

    //选中的举报原因
    private ReportBean reportBean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_report);
        rl_choose_report_reason = (RelativeLayout) findViewById(R.id.rl_choose_report_reason);
        et_report_reason = (EditText) findViewById(R.id.ed_report_dec);

        rl_choose_report_reason.setOnClickListener(this);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_report_reason = (TextView) findViewById(R.id.tv_report_reason);

        // The title bar's right text becomes the submit button and the back text reads cancel.
        tv_bar_right_title.setText("提交");
        tv_back_title.setText("取消");
        tv_bar_right_title.setOnClickListener(this);
        ColorDrawable drawable = new ColorDrawable();
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // The back title's compound drawables are cleared, leaving only its text.
        tv_back_title.setCompoundDrawables(null,null,null,null);
        setTitleRes(R.string.str_title_report);

        reportRequestController = new ReportRequestController(this);
        getDataByBundle();
    }

    /**
     * Without extras, target_id and rel_type stay null and are sent as null.
     */
    private void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        rel_type = bundle.getString("rel_type");
        target_id = bundle.getString("key_sender_user_id"); //举报对象
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        // Any successful reply counts as done: the screen shows a toast and closes.
        super.onResponseSuccess(requestCode, result);
        hideLoadingDialog();
        showToast("举报成功");
        finishActivity();
    }

    @Override
    public void onResponseFail(String errorCode, int requestCode, String msg) {
        super.onResponseFail(errorCode, requestCode, msg);
        hideLoadingDialog();
        // The server message "report exists" is replaced with a local explanation. Any other
        // message is shown as it is.
        if (msg.equals("report exists")) {
            showToast("此贴已有人举报过了，您不能再次举报");
        }else {
            showToast(msg);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_choose_report_reason:
                reportDialog = new ReportDialog(this);
                reportDialog.setReportClickListener(this);
                // Passes the last chosen reason name, which is null before any choice.
                reportDialog.show(defaultReport);
                break;

            case R.id.tv_bar_right_title:
                // Submission needs both checks to pass: the label must differ from the prompt
                // text, and a bean must have been chosen.
                if (tv_report_reason.getText().toString().equals("请选择举报原因") || reportBean == null ) {
                    showToast("请选择举报原因");
                    return;
                }

                reportBean.setRel_id(target_id);
                reportBean.setRel_type(rel_type);
                reportBean.setFeedback(et_report_reason.getText().toString());
                reportRequestController.report(reportBean);

                break;
        }

    }

    @Override
    public void onReportClick(ReportBean bean) {
        // Keeps the chosen bean for submission, and its name for the label and for the next
        // opening of the dialog.
        defaultReport = bean.getName();
        this.reportBean = bean;
        tv_report_reason.setText(bean.getName());
    }
}
