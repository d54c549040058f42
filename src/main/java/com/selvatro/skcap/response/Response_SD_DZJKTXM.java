/*
 * Reads three independent sections of a JSON reply into a JKMResultStatus: health-code color,
 * nucleic test, and the most recent vaccination. Each section is itself a JSON string. Sections
 * run in fixed order, each in its own try. A success sets status true and a failure sets it false
 * with a "解析异常:" message, so the final status reflects the last section that wrote one. An absent
 * or untested section writes no status; a missing healthInfo only sets Other with a message. A
 * non-JSON top-level reply throws to the caller.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMVaccinationInfo;
import com.selvatro.skcap.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理返回的结果信息
 */
public class Response_SD_DZJKTXM {

    /**
     * 单例
     */
    private static final Response_SD_DZJKTXM instance = new Response_SD_DZJKTXM();


    /**
     * 独立向外提供的静态函数
     */
    public static Response_SD_DZJKTXM getInstance() {
        return instance;
    }

    /**
     * 私有化构造函数
     */
    private Response_SD_DZJKTXM() {
    }

    /**
     * 解析SD_DZJKMTX的结果
     */
    public void response(String json, JKMResultStatus hcStatus) throws Exception {
        if (isTrimEmpty(json)) {
            hcStatus.setStatus(false, "待解析字符串为空");
            return;
        }

        // Unlike the sections below, a parse failure here is not caught and propagates out of
        // response.
        JSONObject jo = new JSONObject(json);
        // 解析health字段
        try {
            String healthInfoStr = jo.optString("healthInfo");
            if (null != healthInfoStr && healthInfoStr.length() > 0) {
                JSONObject joHealthInfoStr = new JSONObject(healthInfoStr);
                // getBoolean throws when the flag is missing, and the catch below reports the
                // parse failure.
                boolean isHaveHealthCode = joHealthInfoStr.getBoolean("isHaveHealthCode");

                // 如果存在这个字段，则表示正常的
                hcStatus.setStatus(true);

                // With a health code, state 0, 1 and 2 map to Green, Yellow and Red, and any other
                // number maps to Other. A missing or non-numeric state throws from getInt after
                // status was already set true, and the catch then records failure.
                if (isHaveHealthCode) {
                    // 解析state状态：0绿码、1黄码、2红码
                    int state = joHealthInfoStr.getInt("state");
                    if (0 == state) {
                        hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                    } else if (1 == state) {
                        hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                    } else if (2 == state) {
                        hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                    } else {
                        hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
                    }

                } else {
                    // 没有健康码信息，表示未注册
                    hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
                    hcStatus.setColorMsg("用户未注册山东健康电子码");
                }
            } else {
                // An absent healthInfo is not treated as a failure: status is left as is, and only
                // color Other with a message is set.
                hcStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
                hcStatus.setColorMsg("用户无山东健康电子码信息");
            }
        } catch (Exception ex) {
            hcStatus.setStatus(false, "解析异常:" + ex.getMessage());
        }

        // 解析checkNucleinDataExt字段
        try {

            String checkNucleinDataExt = jo.optString("checkNucleinDataExt");
            if (null != checkNucleinDataExt && checkNucleinDataExt.length() > 0) {
                JSONObject joCheckNucleinDataExt = new JSONObject(checkNucleinDataExt);
                // isTest is required once the section exists. Any value other than 1 means not
                // tested and attaches nothing.
                int isTest = joCheckNucleinDataExt.getInt("isTest");
                if (1 == isTest) {
                    // 1：已检测
                    String testTime = joCheckNucleinDataExt.getString("testTime"); // 检测时间
                    String testResult = joCheckNucleinDataExt.getString("testResult"); // 1：阳性 ；2：阴性

                    JKMNucleicInfo nucleicInfo = new JKMNucleicInfo();
                    nucleicInfo.setNucleateCheckDate(testTime);
                    // The reply codes 1 as positive and 2 as negative; this swaps them to the
                    // stored convention of 2 for positive and 1 for negative. Anything else is
                    // stored as 0.
                    if ("1".equals(testResult)) {
                        nucleicInfo.setNucleateResult(2);
                    } else if("2".equals(testResult) ) {
                        nucleicInfo.setNucleateResult(1);
                    } else {
                        nucleicInfo.setNucleateResult(0);
                    }
                    hcStatus.setStatus(true);
                    hcStatus.setJkmNucleicInfo(nucleicInfo);
                }
            }
        } catch (Exception ex) {
            hcStatus.setStatus(false, "解析异常:" + ex.getMessage());
        }

        // 解析vaccineRecordExt字段
        try {
            String vaccineRecordExt = jo.optString("vaccineRecordExt");
            if (null != vaccineRecordExt && vaccineRecordExt.length() > 0) {
                JSONObject joVaccineRecordExt = new JSONObject(vaccineRecordExt);
                String vaccineList = joVaccineRecordExt.getString("vaccineList");
                JSONArray vaccineListAry = new JSONArray(vaccineList);

                if (vaccineListAry.length() > 0) {
                    JKMVaccinationInfo vaccinationInfo = new JKMVaccinationInfo();
                    // Starting at 0 means a record whose date converts to null (counted as 0)
                    // never wins. If no date converts, the attached info stays empty.
                    long latestTick = 0;
                    // 取接种时间最新的一条记录
                    for (int index = 0; index < vaccineListAry.length(); ++index) {
                        JSONObject joVcc = vaccineListAry.getJSONObject(index);
                        // inoculateDate is required in every record, and the other two keys are
                        // required in any record that wins. A missing key throws and fails the
                        // whole vaccination section.
                        String strVcDte = joVcc.getString("inoculateDate");
                        Date date = DateUtil.convert2Date(strVcDte, "yyyy-MM-dd HH:mm:ss");
                        long entryTick = null == date ? 0 : date.getTime();
                        // The strict comparison keeps the first of two records with equal times;
                        // for example, ticks 100, 300, 200 select the second record.
                        if (entryTick > latestTick) {
                            vaccinationInfo.setVaccination_time(strVcDte);
                            vaccinationInfo.setNeedle_num(joVcc.getString("vaccineCount"));
                            vaccinationInfo.setVaccinationOrganization(joVcc.getString("lastStationName"));

                            latestTick = entryTick;
                        }
                    }
                    hcStatus.setStatus(true);
                    hcStatus.setJkmVaccinationInfo(vaccinationInfo);
                }
            }
        } catch (Exception ex) {
            hcStatus.setStatus(false, "解析异常:" + ex.getMessage());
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
