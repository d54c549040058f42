/*
 * Turns a JSON reply into a JKMResultStatus. response checks retCode, then fills name, ID number,
 * code color, a risk message and optional nucleic-test details; on failure it records a
 * "code:<retCode>  <message>" error. Two private parsers map other reply shapes onto the same
 * JKMResultStatus setters: a data object with levelData digits, or one with level color words. The
 * single shared instance keeps no fields, so a call changes only the JKMResultStatus passed in.
 * JSON parse errors in response are not caught and reach the caller.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;

import org.json.JSONObject;

/**
 * 解析响应的结果信息
 */
public class Response_HC_ONE {

    /**
     * 单例
     */
    private static final Response_HC_ONE instance = new Response_HC_ONE();


    /**
     * 独立向外提供的静态函数
     */
    public static Response_HC_ONE getInstance() {
        return instance;
    }

    /**
     * 私有化构造函数
     */
    private Response_HC_ONE() {
    }

    /**
     * Hex_Color_ONE: 绿码，黄码，红码，其它
     */
    public void response(String json, JKMResultStatus hcStatus) throws Exception {
        // Blank input is reported as a failure without parsing, so new JSONObject is never given
        // null or whitespace.
        if (isTrimEmpty(json)) {
            hcStatus.setStatus(false, "待解析字符串为空");
            return;
        }

        JSONObject jo = new JSONObject(json);
        // A missing or non-numeric retCode becomes -1 and takes the error branch; for example
        // retCode 7 with message "busy" yields "code:7  busy".
        int retCode = jo.optInt("retCode", -1);
        if (0 == retCode) {
            // 返回响应
            hcStatus.setStatus(true);
            String name = jo.optString("name");
            String card = jo.optString("idCard");
            hcStatus.setName(name);
            hcStatus.setNumberID(card);

            String healthStatus = jo.optString("healthStatus");
            // healthStatus text is matched exactly against three risk labels; any other value,
            // including an empty one, maps to Other.
            if ("未见异常".equals(healthStatus)) {
                hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
            } else if ("中风险".equals(healthStatus)) {
                hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
            } else if ("高风险".equals(healthStatus)) {
                hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
            } else {
                hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
            }
            // Yellow, Red and Other all get a risk message. The three parts are joined with two
            // spaces, so reason "R" with an empty address and date gives "R" followed by four
            // spaces.
            if (JKMResultStatus.ColorStatus.Green != hcStatus.getColorStatus()) {
                // 获取有风险的状态消息
                String riskReason = jo.optString("riskReason");
                String riskAddress = jo.optString("riskAddress");
                String riskDate = jo.optString("riskDate");
                String colorMsg = String.format("%s  %s  %s", riskReason, riskAddress, riskDate);
                hcStatus.setColorMsg(colorMsg);
            }

            // 获取核酸检测结果
            JSONObject covid19Testing = jo.optJSONObject("covid19Testing");
            if (null != covid19Testing) {
                String result = covid19Testing.optString("result");
                // Nucleic info is attached only for an explicit positive or negative result,
                // stored as 2 or 1. Any other result leaves the status without nucleic info.
                if ("阳性".equals(result) || "阴性".equals(result)) {
                    String organization = covid19Testing.optString("organization");
                    String testingTime = covid19Testing.optString("testingTime");
                    // 表示需要填充核酸信息
                    JKMNucleicInfo nucleicInfo = new JKMNucleicInfo();
                    nucleicInfo.setNucleateResult(("阳性".equals(result) ? 2 : 1));
                    nucleicInfo.setNucleateOrganization(organization);
                    nucleicInfo.setNucleateCheckDate(testingTime);
                    hcStatus.setJkmNucleicInfo(nucleicInfo);
                }
            }
        } else {
            String message = jo.optString("message");
            message = String.format("code:%s  %s", retCode, message);
            hcStatus.setStatus(false, message);
        }
    }


    /**
     * 解析skm信息返回（身份证查询），获取信息
     */
    private void responseSZSKMInfoIdCard(JSONObject jo, JKMResultStatus hcStatus) {
        // Uses the same retCode rule as response, but the error text comes from msg. With retCode
        // 0 and no data object, the status is success with nothing else filled.
        int retCode = jo.optInt("retCode", -1);
        String msg = jo.optString("msg");
        if (0 == retCode) {
            hcStatus.setStatus(true);
            JSONObject data = jo.optJSONObject("data");
            if (null != data) {
                hcStatus.setName(data.optString("name"));
                hcStatus.setNumberID(data.optString("userid"));
                String levelData = data.optString("levelData");
                // levelData is a digit string: "1", "2" and "3" map to Green, Yellow and Red. Any
                // other value leaves the color as it was.
                if ("1".equals(levelData)) { // 绿色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                } else if ("2".equals(levelData)) { // 黄色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                } else if ("3".equals(levelData)) { // 红色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                }
            }
        } else {
            msg = String.format("code:%s  %s", retCode, msg);
            hcStatus.setStatus(false, msg);
        }
    }

    /**
     * 解析skm信息返回（健康码查询），获取信息
     */
    private void responseSZSKMInfoJKMCode(JSONObject jo, JKMResultStatus hcStatus) {
        int retCode = jo.optInt("retCode", -1);
        String msg = jo.optString("msg");
        if (0 == retCode) {// 成功
            hcStatus.setStatus(true);
            JSONObject data = jo.optJSONObject("data");
            if (null != data) {
                hcStatus.setName(data.optString("name"));
                // tip is stored as the color message whatever the color, unlike response, which
                // sets a message only for non-green codes.
                hcStatus.setColorMsg(data.optString("tip"));
                hcStatus.setNumberID(data.optString("idcardNo"));
                hcStatus.setPhone(data.optString("phone"));
                data.optLong("createTime");

                String level = data.optString("level");

                // level uses lowercase English color words; an unmatched level leaves the color
                // unchanged, with no Other fallback.
                if ("green".equals(level))  { // 绿色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                } else if ("yellow".equals(level)) { // 黄色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                } else if ("red".equals(level)) { // 红色
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                }
            }
        } else {// 异常
            msg = String.format("code:%s  %s", retCode, msg);
            hcStatus.setStatus(false, msg);
        }
    }

    /**
     * 判断字符串是否为空
     */
    private boolean isTrimEmpty(String str) {
        // Whitespace-only strings count as empty, just like null.
        return null == str || str.trim().length() == 0;
    }
}
