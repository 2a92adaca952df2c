/*
 * Lists and creates invoices for the passport id stored in PreferenceUtil, using the same
 * ServerUrl.INVOICE URL builder for both. Listing is a GET with an empty map under code 3240, and
 * creation is a POST carrying the invoice as a fastjson string under code 3250.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发票请求控制器
 */
public class InvoiceController extends BaseRequestController {
    public InvoiceController(IDataResponse iDataResponse) {
        super(iDataResponse);
    }

    public InvoiceController(IDataResponse iDataResponse, Context context) {
        super(iDataResponse, context);
    }

    /***
     * 获取发票列表
     */
    public void getInvoiceList(boolean isLoading) {
        // The map stays empty, so the passport id reaches the server only through the URL.
        Map<String, Object> Request_params = new HashMap<String, Object>();
        getSendRequest(ServerUrl.INVOICE.GetInvoiceListURL(PreferenceUtil.getInstance().getPassport_id()),
                Request_params, 3240,
                isLoading, "");
    }


    /**
     * 创建发票
     *
     * @param invoiceDetail 发票详情
     */
    public void createInvoice(InvoiceDetail invoiceDetail) {
        // Fields that fastjson omits, such as nulls by default, are absent from the data string.
        String requestParams = JSON.toJSONString(invoiceDetail);
        Map<String, Object> Request_params = new TreeMap<String, Object>();
        // The passport id is read from PreferenceUtil twice, once for the body and once for the
        // URL.
        Request_params.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        Request_params.put("data", requestParams);
        postSendRequest(ServerUrl.INVOICE.GetInvoiceListURL(PreferenceUtil.getInstance().getPassport_id()), Request_params, 3250, true, "");

    }


}
