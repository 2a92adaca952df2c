/*
 * Serializable group-buy item with start and end times, participant count and a status code.
 * getTime formats a timestamp given in seconds for display.
 */
package com.cyneren.wfx.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupCombinationBean implements Serializable {

    /**
     * Named codes for the three stages of a group buy: 1 ready, 2 started, 3 ended.
     */
    public static final int STATUS_READY = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_ENDED = 3;
	private static final long serialVersionUID = -1077648641682043732L;

	public String shop_id;
	public String tuan_list_url;
	public String img;
	public String title;
	public String price;
	public String team_id;
	public long start_time;
	public long end_time;
	public long join_num;
	public String ori_product_id;
	public String product_id;
	public String pt_product_id;
	public String supplier_id;
	public int created_at;
	public int status;

	/**
	 * Excluded from fastjson so the method is not treated as a JSON property. The input is in
	 * seconds and is multiplied by 1000; for example 86400 becomes Jan 2 00:00 UTC, shown in the
	 * device's default time zone. A new formatter is created on every call, and the pattern has
	 * two spaces between the date and the time.
	 */
	@JSONField(serialize=false,deserialize=false)
	public String getTime(long time){
		SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
		return format.format(new Date(time * 1000)) ;
	}


}
