/*
 * Parses a JSON reply into a JKMResultStatus. A success flag gates everything; then a nested data
 * payload supplies door-open permission, identity, code color with its reason, and nucleic,
 * vaccination and travel details. A closed door ends parsing early as a failure, so later sections
 * run only for permitted entries. Any exception, including a malformed payload, is caught and
 * recorded as a failure with the exception message, so response does not throw. The single shared
 * instance holds no fields.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMTravelPathInfo;
import com.selvatro.skcap.info.JKMVaccinationInfo;

import org.json.JSONObject;

/**
 * 解析宁波相关的信息
 */
public class Response_NINGBO {

    /**
     * 单例
     */
    private static final Response_NINGBO instance = new Response_NINGBO();

    /**
     * 独立向外提供的静态函数
     */
    public static Response_NINGBO getInstance() {
        return instance;
    }

    /**
     * 私有化构造函数
     */
    private Response_NINGBO() {
    }


    /**
     * 解析宁波通过二维码获取的响应
     *
     * @param json     原始的数据请求
     * @param hcStatus 需要填充的信息
     */
    public void response(String json, JKMResultStatus hcStatus) {
        // Blank input fails fast, before any parsing.
        if (isTrimEmpty(json)) {
            hcStatus.setStatus(false, "待解析字符串为空");
            return;
        }

        try {
            JSONObject response = new JSONObject(json);

            // 返回响应
            boolean success = response.optBoolean("success");
            // A missing success flag reads as false and takes the error branch.
            if (success) {
                // 解析返回的数据状态
                String vdata = response.optString("data");
                // optString returns a nested object as its JSON text and a string value as is, so
                // data parses either way. A missing data field gives an empty string, whose parse
                // throws into the outer catch.
                JSONObject data = new JSONObject(vdata);
                // 读取是否开门的信息
                try {
                    // A missing isOpen reads as false, so the reply fails with notOpenDoorReason
                    // (possibly empty) and no identity or color is written.
                    boolean opened = data.optBoolean("isOpen");
                    String error = data.optString("notOpenDoorReason");
                    if (!opened) {
                        hcStatus.setStatus(false, error);
                        return;
                    }
                } catch (Exception ex) {
                }

                hcStatus.setStatus(true);

                String name = data.optString("name");
                // Name and ID are written only when non-empty, so values already on hcStatus
                // survive an empty field.
                if (null != name && name.length() > 0) {
                    hcStatus.setName(name);
                }

                String personNumber = data.optString("personNumber");
                if (null != personNumber && personNumber.length() > 0) {
                    hcStatus.setNumberID(personNumber);
                }

                String codeStr = data.optString("codeStr");
                String redCodeReason = data.optString("redCodeReason");
                // codeStr is matched exactly against three code labels, and anything else becomes
                // Other. redCodeReason is stored as the message for every color, green included.
                if ("绿码".equals(codeStr)) {
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                } else if ("黄码".equals(codeStr)) {
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                } else if ("红码".equals(codeStr)) {
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                } else {
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
                }
                hcStatus.setColorMsg(redCodeReason);

                // 解析核酸信息
                try {
                    boolean isNucleic = data.optBoolean("isNucleicAcid");
                    if (isNucleic) {
                        String nucleicResult = data.optString("nucleicAcidResult");
                        String organization = data.optString("nucleicAcidUnitName");
                        String checkDate = data.optString("nucleicAcidDateTime");

                        JKMNucleicInfo nucleicInfo = new JKMNucleicInfo();
                        // Any result other than the negative label, including an empty one, is
                        // stored as 2, the positive value; negative is stored as 1.
                        nucleicInfo.setNucleateResult(("阴性".equals(nucleicResult) ? 1 : 2));
                        nucleicInfo.setNucleateCheckDate(checkDate);
                        nucleicInfo.setNucleateOrganization(organization);
                        hcStatus.setJkmNucleicInfo(nucleicInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 解析疫苗信息
                String vaccinationTime = data.optString("vaccinationTime");
                String vaccinationDateTime = data.optString("vaccinationDateTime");
                String vaccinationUnitName = data.optString("vaccinationUnitName");
                // Vaccination info is attached on every permitted successful reply, even when all
                // three fields are empty strings.
                JKMVaccinationInfo vaccinationInfo = new JKMVaccinationInfo();
                vaccinationInfo.setNeedle_num(vaccinationTime);
                vaccinationInfo.setVaccination_time(vaccinationDateTime);
                vaccinationInfo.setVaccinationOrganization(vaccinationUnitName);
                hcStatus.setJkmVaccinationInfo(vaccinationInfo);

                // 解析行程信息 isReachRiskArea  passCity
                String isReachRiskArea = data.optString("isReachRiskArea");
                // Travel info is added only when isReachRiskArea is non-empty: "1" gives status 1,
                // "2" gives 2, and any other value gives 0.
                if (null != isReachRiskArea && isReachRiskArea.length() > 0) {
                    // 表示需要填充行程信息
                    String passCity = data.optString("passCity");
                    JKMTravelPathInfo travelInfo = new JKMTravelPathInfo();
                    String message;
                    if ("1".equals(isReachRiskArea)) {
                        // 未到过中高风险地区
                        message = "未到访过中高风险区域";
                        travelInfo.setStatus(1);
                    } else if ("2".equals(isReachRiskArea)) {
                        // 到过中高风险地区
                        message = "到访过中高风险区域";
                        travelInfo.setStatus(2);
                    } else {
                        message = "暂无行程信息";
                        travelInfo.setStatus(0);
                    }

                    // 获取经过的城市信息
                    if (null != passCity && passCity.length() > 0 && !"null".equals(passCity)) {
                        travelInfo.setStopoverPath(passCity);
                    } else {
                        travelInfo.setStopoverPath(message);
                    }

                    // 更新行程信息
                    hcStatus.setJkmTravelPathInfo(travelInfo);
                }


            } else {
                // The error text appends message twice and then data, so message "m" and data "d"
                // give "msg=mmsg=mmsg=d".
                StringBuilder sbUr = new StringBuilder();


                try {
                    String msg = response.optString("message");
                    sbUr.append("msg=");
                    sbUr.append(msg);
                } catch (Exception ex) {
                }

                try {
                    String msg = response.optString("message");
                    sbUr.append("msg=");
                    sbUr.append(msg);
                } catch (Exception ex) {
                }

                try {
                    String msg = response.optString("data");
                    sbUr.append("msg=");
                    sbUr.append(msg);
                } catch (Exception ex) {
                }

                String errMessage = sbUr.toString();
                // success is false on this branch, so this records a failure.
                hcStatus.setStatus(success, errMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hcStatus.setStatus(false, e.getMessage());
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
