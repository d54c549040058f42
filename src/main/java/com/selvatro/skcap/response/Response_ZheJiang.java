/*
 * Reads a single JSON reply object into a JKMResultStatus through the singleton's response method.
 * The top-level retCode or success field decides the first status. The "data" object is then read
 * for the color code, identity, travel, nucleic test and vaccination fields, each section guarded
 * by its own search-status field equal to 1. Any exception during parsing ends in a false status,
 * and fields written before the failure stay in place.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMTravelPathInfo;
import com.selvatro.skcap.info.JKMVaccinationInfo;

import org.json.JSONObject;

public class Response_ZheJiang {
    private static final Response_ZheJiang instance = new Response_ZheJiang();
    private Response_ZheJiang(){}
    public static Response_ZheJiang getInstance(){return instance;}

    /**
     * Throws nothing: all parsing errors are caught at the end and turned into a false status.
     */
    public void response(String content, JKMResultStatus rtJkm) {
        if (isTrimEmpty(content)) {
            rtJkm.setStatus(false, "待解析字符串为空");
            return;
        }

        try {
            // 解析主要数据
            JSONObject mainObj = new JSONObject(content);
            String retCode = mainObj.optString("retCode");
            boolean ret = mainObj.optBoolean("success");
            // Either condition suffices: retCode "200" with success false, or success true with
            // any retCode, both count as success.
            if ("200".equals(retCode) || ret) {
                rtJkm.setStatus(true);
            } else {
                String message = mainObj.optString("message");
                // The failure message packs code, flag and message. For example, retCode "500",
                // success false and message "x" give "500(false),msg:x".
                rtJkm.setStatus(false, String.format("%s(%s),msg:%s", retCode, ret, message));
                return;
            }

            // 解析下一级数据节点(健康数据)
            String datas = mainObj.optString("data");
            // optString returns the object's JSON text, which is parsed again here. A missing data
            // key yields an empty string, whose parse throws and ends in the exception status.
            JSONObject childObj = new JSONObject(datas);
            int jkmSearchStatus = childObj.optInt("jkmSearchStatus", -1);
            // A search status other than 1 turns the earlier true status back to false. Parsing
            // still goes on, so name, ID and the other sections are filled anyway.
            if (1 == jkmSearchStatus) {
                String jkmStatus = childObj.optString("jkmStatus");
                if ("green".equals(jkmStatus)) {
                    rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Green);
                } else if ("yellow".equals(jkmStatus)) {
                    rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                } else if ("red".equals(jkmStatus)) {
                    rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Red);
                } else {
                    rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Other);
                    // An unknown color value keeps its raw text in colorMsg.
                    rtJkm.setColorMsg("健康码状态码：" + jkmStatus);
                }
            } else if (jkmSearchStatus == 0) {
                rtJkm.setStatus(false, "健康码查询失败");
            } else if (2 == jkmSearchStatus) {
                rtJkm.setStatus(false, "健康码查询无记录");
            } else {
                rtJkm.setStatus(false, "健康码查询异常：" + jkmSearchStatus);
            }

            String idCardNo = childObj.optString("idCardNo");
            rtJkm.setName(childObj.optString("idCardName"));
            rtJkm.setNumberID(idCardNo);

            // 提取行程码信息
            int xcmSearchStatus = childObj.optInt("xcmSearchStatus", -1);
            // Travel statuses 1 and 2 also set a path text; any other xcmStatus value stores 0
            // with no path text.
            if (1 == xcmSearchStatus) {
                String xcmStatus = childObj.optString("xcmStatus");
                JKMTravelPathInfo jkmTravelPathInfo = new JKMTravelPathInfo();
                if ("1".equals(xcmStatus)) {
                    jkmTravelPathInfo.setStatus(1);
                    jkmTravelPathInfo.setStopoverPath("用户未到过中高风险地区");
                } else if ("2".equals(xcmStatus)) {
                    jkmTravelPathInfo.setStatus(2);
                    jkmTravelPathInfo.setStopoverPath("用户到过中高风险地区");
                } else {
                    jkmTravelPathInfo.setStatus(0);
                }
                rtJkm.setJkmTravelPathInfo(jkmTravelPathInfo);
            }

            // 提取核酸检测数据
            int hsjcSearchStatus = childObj.optInt("hsjcSearchStatus", -1);
            if (1 == hsjcSearchStatus) {
                String hsjcStatus = childObj.optString("hsjcStatus");
                String hsjcJgmc = childObj.optString("hsjcJgmc");
                String hsjcSampledescribe = childObj.optString("hsjcSampledescribe");
                String hsjcQuestTime = childObj.optString("hsjcQuestTime");

                // 1: 阴性, 2: 阳性, 0: 未知
                JKMNucleicInfo jkmNucleicInfo = new JKMNucleicInfo();
                // Matching is exact; anything else, including a missing status, stores 0.
                if ("阴性".equals(hsjcStatus)) {
                    jkmNucleicInfo.setNucleateResult(1);
                } else if ("阳性".equals(hsjcStatus)) {
                    jkmNucleicInfo.setNucleateResult(2);
                } else {
                    jkmNucleicInfo.setNucleateResult(0);
                }
                jkmNucleicInfo.setNucleateOrganization(hsjcJgmc);
                jkmNucleicInfo.setNucleateCheckDate(hsjcQuestTime);
                jkmNucleicInfo.setReserved(hsjcSampledescribe);
                rtJkm.setJkmNucleicInfo(jkmNucleicInfo);
            }

            // 提取疫苗接种数据
            int ymjzSearchStatus = childObj.optInt("ymjzSearchStatus", -1);
            if (1 == ymjzSearchStatus) {
                // The dose count comes from ymjzStatus and defaults to 0 when absent or not
                // numeric.
                int ymjzStatus = childObj.optInt("ymjzStatus", 0);
                String ymjzName = childObj.optString("ymjzName");
                String ymjzQuestTime = childObj.optString("ymjzQuestTime");

                JKMVaccinationInfo jkmVaccinationInfo = new JKMVaccinationInfo();
                jkmVaccinationInfo.setNeedle_num(String.valueOf(ymjzStatus));
                jkmVaccinationInfo.setVaccination_time(ymjzQuestTime);
                jkmVaccinationInfo.setReserved(ymjzName);
                rtJkm.setJkmVaccinationInfo(jkmVaccinationInfo);
            }

        } catch (Exception e) {
            // Catches JSON errors and any failure in the setters; fields set before the failure
            // stay on rtJkm.
            rtJkm.setStatus(false, "异常：" + e.getMessage());
        }
    }

    private boolean isTrimEmpty(String content) {
        if (content == null)
            return true;

        return (content.trim().length() == 0);
    }
}
