/*
 * Parses health-code query replies into a JKMResultStatus in two shapes. responseQR reads a status
 * code and risk reasons. It then makes a second call through Skcap.skcodeCall with the same QR
 * code to fetch name and ID, and stops as a failure if that lookup fails. response reads a state
 * code and a single reason text. When errcode is not 0, both take the error text from errmsg, then
 * detailErrMsg, then a fixed prefix plus the errcode.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.MethodMode;

import java.util.HashMap;

import net.sylaren.skcap.Skcap;
import net.sylaren.skcap.SkcapRuntimeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析广州相关的健康码
 */
public class Response_SKM_GZ {

	/**
	 * 单例
	 */
	private static final Response_SKM_GZ instance = new Response_SKM_GZ();

	/**
	 * 独立向外提供的静态函数
	 */
	public static Response_SKM_GZ getInstance() {
		return instance;
	}

	/**
	 * 私有化构造函数
	 */
	private Response_SKM_GZ() {
	}


	/**
	 * 通过二维码获取用户的idCard信息
	 */
	private HashMap<String, String> queryUserInfoByQRCode(String qrCode) throws Exception {
		// 处理获取的二维码信息
		JSONObject jsonRequest = new JSONObject();
		try {
			// A JSONException here is only logged, and the request is still sent.
			jsonRequest.put("code", qrCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String method = MethodMode.MODE_SKM_GZ_QR_INFO.getMode();// methodName
		String postData = jsonRequest.toString(); // params

		try {
			// Skcap failures arrive as SkcapRuntimeException and are rewrapped with a fixed
			// prefix; malformed reply JSON becomes a generic parse message.
			String json = Skcap.skcodeCall(method, postData);

			// 处理结果
			JSONObject joRet = new JSONObject(json);
			int errcode = joRet.optInt("errcode", -1);

			if (0 == errcode) {
				JSONObject joData = joRet.optJSONObject("data");
				if (null != joData) {
					// The null defaults keep a missing field null instead of empty, so the check
					// below can tell absent from blank.
					String identity = joData.optString("identity", null);
					String username = joData.optString("username", null);

					// It is an error only when both fields are missing. With one present, the map
					// still gets both keys, one of them holding null.
					if (null == username && null == identity) {
						throw new Exception("未查询到人员信息");
					}
					HashMap<String, String> hmRet = new HashMap<>();
					hmRet.put("idCard", identity);
					hmRet.put("name", username);

					return hmRet;
				}
			}

			// This is reached when errcode is not 0 or data is absent; for example, errcode 5 with
			// no messages gives the fixed text followed by 5.
			String errmsg = joRet.optString("errmsg");
			if (null == errmsg || errmsg.length() == 0) {
				errmsg = joRet.optString("detailErrMsg");
				if (null == errmsg || errmsg.length() == 0) {
					errmsg = "查询结果有误" + errcode;
				}
			}

			throw new Exception(errmsg);
		} catch (JSONException ex) {
			throw new Exception("人员信息数析有误");
		} catch (SkcapRuntimeException ex) {
			throw new Exception("查询人员信息失败：" + ex.getMessage());
		}

	}

	/**
	 * skm广州解析响应
	 */
	public void responseQR(String json, JKMResultStatus hcStatus, String qrCode) throws Exception {
		if (isTrimEmpty(json)) {
			hcStatus.setStatus(false, "待解析字符串为空");
			return;
		}

		JSONObject jo = new JSONObject(json);

		// 成功获取相关的信息
		int errcode = jo.optInt("errcode", -1);
		if (0 != errcode) {
			// 出现问题
			String errmsg = jo.optString("errmsg");
			if (errmsg.length() == 0) {
				errmsg = jo.optString("detailErrMsg");
				if (errmsg.length() == 0) {
					errmsg = "查询结果有误"  + errcode;
				}
			}

			hcStatus.setStatus(false, errmsg);
			return;
		}
		// Success is set before the identity lookup, which can still turn it into a failure.
		hcStatus.setStatus(true);
		JSONObject joData = jo.optJSONObject("data");
		if (null == joData) {
			return;
		}

		/**
		 * 再使用二维码信息获取idCard信息
		 */
		try {
			HashMap<String, String> hm = queryUserInfoByQRCode(qrCode);
			// A returned map always holds both keys, so a missing identity or name is written as
			// null.
			if (hm.containsKey("idCard")) {
				hcStatus.setNumberID(hm.get("idCard"));
			}
			if (hm.containsKey("name")) {
				hcStatus.setName(hm.get("name"));
			}
		} catch (Exception e) {
			hcStatus.setStatus(false, e.getMessage());
			return;
		}

		// 广州的健康码，只显示颜色
		int status = joData.optInt("status", -1);
		// Only 0, 10 and 20 are valid codes. Anything else, including a missing status read as -1,
		// becomes Other with no message.
		if (0 == status || 10 == status || 20 == status) {
		} else {
			// 表示异常
			hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
			return;
		}

		// 0：绿色；10黄色，20：红色
		if (0 == status) {
			hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
		} else {
			if (20 == status) {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
			}
			else if (10 == status) {
				hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
			}

			// Reasons are joined as title:content pairs separated by "; ", skipping entries that
			// are not objects or lack a title. For example, [{title A, content x}, {title B}]
			// gives "A:x; B".
			StringBuilder sb = new StringBuilder();
			// 处理返回的结果
			JSONArray aryReasons = joData.optJSONArray("reasons"); // 返回的有效数据reasons
			if (null != aryReasons && aryReasons.length() > 0) {
				for (int i = 0; i < aryReasons.length(); ++i) {
					JSONObject joReason = aryReasons.optJSONObject(i);
					if (null == joReason) {
						continue;
					}

					String title = joReason.optString("title");
					if (null == title || title.length() == 0) {
						continue;
					}

					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(title);

					String content = joReason.optString("content");
					if (null != content && content.length() > 0) {
						sb.append(":");
						sb.append(content);
					}
				}
			}

			// An empty result leaves any existing color message untouched.
			if (sb.length() > 0) {
				hcStatus.setColorMsg(sb.toString());
			}
		}
	}

	/**
	 * skm广州解析响应
	 */
	public void response(String json, JKMResultStatus hcStatus) {
		if (isTrimEmpty(json)) {
			hcStatus.setStatus(false, "待解析字符串为空");
			return;
		}

		try {
			JSONObject jo = new JSONObject(json);

			// 成功获取相关的信息
			int errcode = jo.optInt("errcode", -1);
			if (0 == errcode) {
				hcStatus.setStatus(true);
				JSONObject joData = jo.optJSONObject("data");
				if (null == joData) {
					return;
				}

				// This reply uses a different code set: a missing state defaults to 3, which falls
				// outside 0, 1 and 2 and maps to Other.
				int state = joData.optInt("state", 3);
				if (0 == state || 1 == state || 2 == state) {
				} else {
					// 表示异常
					hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
					return;
				}

				// 0：绿色；1红色，2：黄色
				if (0 == state) {
					hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
				} else {
					if (1 == state) {
						hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
					}
					else if (2 == state) {
						hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
					}
					// 处理返回的结果
					String errMessage = joData.optString("reason", null);
					// A blank reason, or the literal text "null", counts as absent, so no message
					// is written.
					if (null != errMessage && (errMessage.length() <= 0 || errMessage.equals("null"))) {
						errMessage = null;
					}

					if (null != errMessage) {
						hcStatus.setColorMsg(errMessage);
					}
				}
			}
			else {
				// 出现问题
				String errmsg = jo.optString("errmsg");
				if (null == errmsg || errmsg.length() == 0) {
					errmsg = jo.optString("detailErrMsg");
					if (null == errmsg || errmsg.length() == 0) {
						errmsg = "查询结果有误"  + errcode;
					}
				}

				hcStatus.setStatus(false, errmsg);
			}
		} catch (Exception ex) {
			// Any exception, such as malformed JSON, is recorded as a failure with its message, so
			// response does not throw.
			hcStatus.setStatus(false, ex.getMessage());
			return;
		}
	}

	/**
	 * 判断字符串是否为空
	 */
	private boolean isTrimEmpty(String str) {
		// Null, empty and whitespace-only strings all count as empty.
		return null == str || str.trim().length() == 0;
	}
}
