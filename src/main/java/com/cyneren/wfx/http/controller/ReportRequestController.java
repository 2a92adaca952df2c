/*
 * Posts a report to the manager reports endpoint, copying the related id, the related type and the
 * report type from a ReportBean.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.chat.ReportBean;

import java.util.HashMap;
import java.util.Map;

public class ReportRequestController extends BaseRequestController {

    public ReportRequestController(IDataResponse dataResponse) {
        super(dataResponse);
    }

    public void report(ReportBean reportBean) {

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("rel_id",reportBean.getRel_id());
        params.put("rel_type",reportBean.getRel_type());
        params.put("type",reportBean.type);
        // feedback and screenshot are optional: when the value is null, the key is left out
        // instead of being sent as null.
        if(reportBean.getFeedback()!=null) {
            params.put("feedback", reportBean.getFeedback());
        }
        if(reportBean.getScreenshot()!=null) {
            params.put("screenshot", reportBean.getScreenshot());
        }

        postSendRequest("/api/manager/reports/add" ,
                params, 2129, true, "");

    }
}
