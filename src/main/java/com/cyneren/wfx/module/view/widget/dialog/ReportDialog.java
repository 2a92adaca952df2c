/*
 * Shows a bottom list of report reasons and passes the tapped one to ReportClickListener. Each
 * ReportBean pairs a display name from reports with the code at the same index in reportTypes.
 * show(String) can preselect the row whose name equals the given message by rebuilding the list
 * with only that entry flagged. Background, cancel and row taps all close the dialog through
 * dismissDialog, and a row tap does so before the listener runs.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ReportBean;
import com.cyneren.wfx.module.view.adapter.chat.ItemReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private Context context;
    private String[] reports = new String[] {"色情低俗", "政治敏感", "谣言", "欺诈骗钱", "虚假内容", "广告骚扰", "违法（暴力恐怖，违禁品等）", "侵权举报（抄袭,冒用）"};
    /**
     * Must match reports in length and order: parseArrToReport reads reportTypes[i] for each
     * reports entry, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private String[] reportTypes = new String[] {"porn", "political", "rumors", "fraud", "illusory", "ads", "illegal", "tort"};
    private ListView lv_report_list;
    private ItemReportAdapter reportAdapter;
    private List<ReportBean> reportBeanList = new ArrayList<>();

    private ReportClickListener reportClickListener;

    public ReportDialog(Context context) {
        super(context, R.layout.layout_report_dialog, R.style.MyDialog);
        this.context = context;

        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.anim_menu_bottombar;

        lv_report_list = (ListView) findViewById(R.id.lv_report_list);

        ViewGroup rl_bg = (ViewGroup)findViewById(R.id.rl_report_bg);
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        lv_report_list.setOnItemClickListener(this);

        parseArrToReport();
        reportAdapter = new ItemReportAdapter(context, reportBeanList);
        lv_report_list.setAdapter(reportAdapter);
    }

    /**
     * Dismisses only when the context is an Activity; otherwise it returns with the dialog still
     * showing.
     */
    private void dismissDialog() {
        if (!(context instanceof Activity)) {
            return;
        }
        View rl_content = ((Activity)context).findViewById(R.id.rl_content);
        dismiss();
    }

    public ReportClickListener getReportClickListener() {
        return reportClickListener;
    }

    public ReportDialog setReportClickListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
        return this;
    }

    /**
     * Example: a message equal to reports[2] rebuilds all beans unselected, flags bean 2 and
     * re-sets the adapter so the list redraws. An empty or unmatched message keeps the previous
     * selection and just shows.
     */
    public void show(String message) {
        int position = findPosition(message);
        if (position != -1) {
            parseArrToReport();
            reportBeanList.get(position).setIsSelect(true);
            lv_report_list.setAdapter(reportAdapter);
        }
        show();
    }

    /**
     * Exact, case-sensitive match against display names, not type codes; returns the first
     * matching index, or -1.
     */
    private int findPosition(String message) {
        int position = -1;
        if (TextUtils.isEmpty(message)) {
            return  position;
        }
        int i = 0;
        for (String report: reports) {
            if (report.equals(message)) {
                position = i;
                return position;
            }
            i++;
        }
        return position;
    }

    /**
     * Builds fresh beans each time, so earlier selections are dropped; the list is cleared in
     * place because the adapter holds this same list.
     */
    private void parseArrToReport() {
        reportBeanList.clear();
        int i = 0;
        for (String report : reports) {
            ReportBean bean = new ReportBean();
            bean.setName(report);
            bean.setType(reportTypes[i]);
            bean.setIsSelect(false);
            reportBeanList.add(bean);
            i++;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dismissDialog();
        if (reportClickListener != null) {
            // Position indexes reportBeanList directly, and the bean carries both name and code,
            // e.g. row 5 gives type "ads".
            reportClickListener.onReportClick(reportBeanList.get(i));
        }
    }

    public interface ReportClickListener {
        void onReportClick(ReportBean reportBean);
    }
}
