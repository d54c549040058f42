/*
 * Maps a JSON reply with retCode and an info object onto a JKMResultStatus. Code 0 sets success,
 * takes the color from info.result, and takes name and ID from info.xm and info.gmsfhm; any other
 * code records a failure message. The shared instance keeps no fields, and malformed JSON is not
 * caught here.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMResultStatus;

import org.json.JSONObject;

/**
 * 处理返回的结果信息
 */
public class Response_SSM_SH {

	/**
	 * 单例
	 */
	private static final Response_SSM_SH instance = new Response_SSM_SH();

	/**
	 * 独立向外提供的静态函数
	 */
	public static Response_SSM_SH getInstance() {
		return instance;
	}

	/**
	 * 私有化构造函数
	 */
	private Response_SSM_SH() {
	}


	/**
	 * 解析的结果
	 */
	public void response(String json, JKMResultStatus hcStatus) throws Exception {
		if (isTrimEmpty(json)) {
			hcStatus.setStatus(false, "待解析字符串为空");
			return;
		}

		JSONObject jo = new JSONObject(json);

		// retCode为0表示调用正常
		int retCode = jo.optInt("retCode", -1);
		// A missing retCode defaults to -1 and is a failure.
		if (0 == retCode) {
			hcStatus.setStatus(true);
			JSONObject info = jo.optJSONObject("info");
			String result = info.optString("result");

			// 健康码颜色（绿色、黄色、红色，其它）：info.result

			if ("绿色".equals(result)) {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
			} else if ("黄色".equals(result)) {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
			} else if ("红色".equals(result)) {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
			} else {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
			}

			try {
				hcStatus.setName(info.optString("xm"));
				hcStatus.setNumberID(info.optString("gmsfhm"));
			} catch (Exception ex) {

			}
		} else {
			String message = jo.optString("message");
			String errorTmp = "";
			try {
				JSONObject info = jo.optJSONObject("info");
				if (null != info) {
					errorTmp = info.optString("result");
				}
			} catch (Exception ex) {

			}
			// For example, retCode 3 with message "m" and result "r" gives "code:3  m", a line
			// break, then "r". With no info object, the part after the line break is empty.
			hcStatus.setStatus(false, String.format("code:%s  %s", retCode, (message + "\n" + errorTmp)));
		}
	}

	/**
	 * 判断字符串是否为空
	 */
	private boolean isTrimEmpty(String str) {
		return null == str || str.trim().length() == 0;
	}
}
