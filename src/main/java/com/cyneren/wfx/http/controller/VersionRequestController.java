/*
 * Asks the version service about this build. It sends the platform name and the app's version name
 * to a version URL built for this client type, under request code 2120.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.Utils;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class VersionRequestController extends BaseRequestController {

	public VersionRequestController(IDataResponse IDataResponse) {
		super(IDataResponse);
	}

	/**
	 * 获取版本信息
	 */
	public void getVersionInfo(Context context) {
		Map<String, Object> data = new HashMap<>();
		data.put("platform", "android");
		data.put("version",
				Utils.getVersionName(context));
		// The URL is the version domain followed by the version path. The {$cli_type} placeholder
		// in that path is replaced with the value GetClientType returns.
		String url = ServerUrl.getDomainVersionUrl()
				+ ServerUrl.VERSION.getVersionUrl().replace("{$cli_type}",
						ServerUrl.VERSION.GetClientType());
		getSendRequest(url, data, 2120,
				false, "");
	}

}
