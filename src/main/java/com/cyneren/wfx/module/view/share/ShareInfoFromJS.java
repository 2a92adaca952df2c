/*
 * Public fields holding share data as received from the page's JavaScript; ShareInfo.obatin copies
 * them into a ShareInfo.
 */
package com.cyneren.wfx.module.view.share;

import java.util.List;

/**
 * 从js 传过来的分享数据
 */
public class ShareInfoFromJS {

    public int share_uitype;

    public List<String> share_imageurls;
    /**
     * 内容
     */
    public String share_content;
    public String share_infourls;
    public String share_title;
    public String share_copy_content;
}
