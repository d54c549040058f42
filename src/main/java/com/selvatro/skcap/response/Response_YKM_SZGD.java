/*
 * Turns a JSON reply whose "data" field holds an array of result nodes into values on a
 * JKMResultStatus, through the singleton's response method. Each node is read in turn. A node may
 * carry identity fields, a color code section chosen by userType, two nucleic test sections with
 * different key names, and a vaccination section. All results build up on the caller's rtJkm:
 * later nodes overwrite name, ID, color and vaccination. Nucleic data is replaced only by a newer
 * test time, so the record kept is the latest across both test sections and all nodes.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMVaccinationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response_YKM_SZGD {
    /**
     * Eager singleton; the class keeps no other fields, so the shared instance carries no state
     * between calls and every result goes into the rtJkm passed in.
     */
    private static final Response_YKM_SZGD instance = new Response_YKM_SZGD();
    private Response_YKM_SZGD(){}
    public static Response_YKM_SZGD getInstance(){return instance;}

    /**
     * Fills rtJkm in place and returns nothing. Malformed top-level JSON, or a "data" value that
     * cannot be parsed as a JSON array, throws out of this method because neither constructor call
     * sits inside a try; only a failing getString is turned into a false status.
     */
    public void response(int userType, String dataContent, JKMResultStatus rtJkm) throws Exception {
        // Null, empty or whitespace-only input stops here with a false status before any JSON
        // parsing.
        if (isTrimEmpty(dataContent)) {
            rtJkm.setStatus(false, "待解析字符串为空");
            return;
        }

        JSONObject mainObj = new JSONObject(dataContent);

        String resultData = "";
        try {
            // When getString fails, for example because "data" is absent, the catch reports the
            // whole reply, re-serialized by toString, as the failure message.
            resultData = mainObj.getString("data");
        } catch (JSONException error) {
            rtJkm.setStatus(false, mainObj.toString());
            return;
        }
        // The "data" string is parsed a second time as an array, so it must contain JSON array
        // text.
        JSONArray dataArray = new JSONArray(resultData);
        for (int index = 0; index < dataArray.length(); index++) {
            JSONObject node = dataArray.optJSONObject(index);
            // Entries that are not objects are skipped, and an empty array leaves rtJkm untouched.
            if (node == null) continue;

            // 获取基本信息
            JSONObject jsonObject = node.optJSONObject("sqfydsry_result");
            if (jsonObject != null) {
                String userName = jsonObject.optString("name");
                // A name equal to the literal "YKM" is stored as empty.
                if (userName.equals("YKM")) {
                    userName = "";
                }

                String userCard = jsonObject.optString("identityNum");
                // The ID is kept when it is exactly 18 characters or contains an asterisk;
                // anything else, including a missing value, becomes empty. For example, a
                // 15-character value without "*" is cleared, while a 10-character value with "*"
                // is kept.
                if (userCard.length() != 18 && !userCard.contains("*")) {
                    userCard = "";
                }

                // Each node with this section overwrites the name and ID set by an earlier node.
                rtJkm.setName(userName);
                rtJkm.setNumberID(userCard);
            }

            // userType 1 and 3 read ykm_result, which names the color in text; every other value
            // reads skm_result, which codes it as a number.
            if (userType == 1 || userType == 3) {
                JSONObject ykmSection = node.optJSONObject("ykm_result");
                if (ykmSection != null) {
                    // errcode defaults to -1, so a missing code counts as failure; on failure the
                    // status is left as it was rather than set false.
                    int errCode = ykmSection.optInt("errcode", -1);
                    if (errCode == 0) {
                        // Status becomes true as soon as errcode is 0, even if the nested data
                        // then yields no color.
                        rtJkm.setStatus(true);

                        JSONObject ykmResult = ykmSection.optJSONObject("data");
                        if (ykmResult != null) {
                            // 健康状态码数据
                            JSONArray jkmData = ykmResult.optJSONArray("data");
                            if (jkmData != null && jkmData.length() > 0) {
                                JSONObject jkmDataObject = jkmData.optJSONObject(0);
                                if (jkmDataObject != null) {
                                    // Text other than the three color words, including an empty
                                    // value, maps to Other.
                                    String jkmYS = jkmDataObject.optString("JKMYS", "");
                                    if (jkmYS != null && jkmYS.equals("绿")) rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Green);
                                    else if (jkmYS != null && jkmYS.equals("红")) rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Red);
                                    else if (jkmYS != null && jkmYS.equals("黄")) rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                                    else rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Other);

                                    if (jkmYS != null && (jkmYS.equals("红") || jkmYS.equals("黄"))) {
                                        String reason = jkmDataObject.optString("HMYY", "");
                                        String description = jkmDataObject.optString("XXHMYY", "");
                                        // The message is written as reason(description) when at
                                        // least one part is non-empty. For example, reason "A"
                                        // with an empty description gives "A()". Otherwise any
                                        // earlier colorMsg stays.
                                        if ((reason != null && reason.length() > 0) || (description != null && description.length() > 0)) {
                                            rtJkm.setColorMsg(String.format("%s(%s)", reason == null ? "": reason, description == null ? "" : description));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                JSONObject skmSection = node.optJSONObject("skm_result");
                if (skmSection != null) {
                    int errCode = skmSection.optInt("errcode", -1);
                    if (errCode == 0) {
                        rtJkm.setStatus(true);

                        JSONObject skmResult = skmSection.optJSONObject("data");
                        if (skmResult != null) {
                            // State 0 is Green, 1 Red, 2 Yellow; a missing state defaults to -1
                            // and, like any other number, maps to Other.
                            int colorStatus = skmResult.optInt("state", -1);
                            if (colorStatus == 0)  rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Green);
                            else if (colorStatus  ==  1) rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Red);
                            else if (colorStatus  ==  2) rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                            else rtJkm.setColorStatus(JKMResultStatus.ColorStatus.Other);

                            // Same reason(description) message rule as the ykm branch, applied
                            // only for states 1 and 2.
                            if (colorStatus == 1 || colorStatus == 2) {
                                String reason = skmResult.optString("reason", "");
                                String description = skmResult.optString("description", "");
                                if ((reason != null && reason.length() > 0) || (description != null && description.length() > 0)) {
                                    rtJkm.setColorMsg(String.format("%s(%s)", reason == null ? "": reason, description == null ? "" : description));
                                }
                            }
                        }
                    }
                }
            }

            // 获取核酸检测信息
            JSONObject hs1Section = node.optJSONObject("hs1_result");
            if (hs1Section != null) {
                int errCode = hs1Section.optInt("errcode", -1);
                // A nonzero or missing errcode, a missing data object or a missing array all lead
                // to null and skip the section.
                JSONObject nucleicResult = errCode == 0 ? hs1Section.optJSONObject("data") : null;
                JSONArray nucleicData = nucleicResult != null ? nucleicResult.optJSONArray("data") : null;
                if (nucleicData != null && nucleicData.length() > 0) {
                    JSONObject nucleicLastObject = null;
                    // lastTs starts at 0, so a time at or before the epoch is never chosen. The
                    // loop keeps the item with the greatest parsed time, and on a tie the earlier
                    // index wins because the comparison is strict.
                    long lastTs = 0;
                    for (int itemIndex = 0; itemIndex < nucleicData.length(); itemIndex++) {
                        JSONObject jsonItem = nucleicData.optJSONObject(itemIndex);
                        if (jsonItem == null) {
                            continue;
                        }

                        String jc_rq = jsonItem.optString("jc_rq", "");
                        if (jc_rq == null || jc_rq.length() == 0) {
                            continue;
                        }

                        // An unparseable jc_rq throws ParseException, which is printed and the
                        // item skipped, so one bad date does not stop the scan. Parsing uses the
                        // default time zone and SimpleDateFormat's default leniency.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date parserDate = sdf.parse(jc_rq);
                            if (parserDate == null) {
                                continue;
                            }

                            long pt = parserDate.getTime();
                            if (pt > lastTs) {
                                lastTs = pt;
                                nucleicLastObject = jsonItem;
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }

                    // Nothing is written when no item had a usable date.
                    if (nucleicLastObject != null && lastTs > 0) {
                        boolean needWriteNew = false;
                        // Merges with nucleic info already on rtJkm from an earlier node or
                        // section. A new object is made when none exists. An existing one is
                        // overwritten only when its date is missing, unparseable or strictly
                        // earlier than lastTs, so an equal time keeps the existing record.
                        JKMNucleicInfo jkmNucleicInfo = rtJkm.getJkmNucleicInfo();
                        if (jkmNucleicInfo == null) {
                            jkmNucleicInfo = new JKMNucleicInfo();
                            needWriteNew = true;
                        } else {
                            String nucleateCheckDate = jkmNucleicInfo.getNucleateCheckDate();
                            if (nucleateCheckDate != null && nucleateCheckDate.length() > 0) {
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date parserDate = sdf.parse(nucleateCheckDate);
                                    if (parserDate.getTime() < lastTs) {
                                        needWriteNew = true;
                                    }
                                } catch (Exception error) {
                                    error.printStackTrace();
                                    needWriteNew = true;
                                }
                            } else {
                                needWriteNew = true;
                            }
                        }

                        if (needWriteNew) {
                            // The raw date string is stored, not a reformatted copy.
                            jkmNucleicInfo.setNucleateCheckDate(nucleicLastObject.optString("jc_rq", ""));
                            jkmNucleicInfo.setNucleateOrganization(nucleicLastObject.optString("jc_jg", ""));

                            // 1: 阴性, 2: 阳性, 0: 未知
                            String detectionResult = nucleicLastObject.optString("jcjg", "");
                            // Comparison is exact, so extra spaces or any other text fall to 0.
                            if (detectionResult.equals("阴性")) {
                                jkmNucleicInfo.setNucleateResult(1);
                            } else if (detectionResult.equals("阳性")) {
                                jkmNucleicInfo.setNucleateResult(2);
                            } else {
                                jkmNucleicInfo.setNucleateResult(0);
                            }

                            // Needed for a newly created object, which is not yet on rtJkm.
                            rtJkm.setJkmNucleicInfo(jkmNucleicInfo);
                        }
                    }
                }
            }


            // 获取核酸检测信息
            JSONObject hsSection = node.optJSONObject("hs_result");
            // Same selection and merge as hs1_result, but with upper-case keys: JCRQ for the test
            // time, CYJGMC for the organization and JCJG for the result. Because it runs after
            // hs1_result on the same node, it replaces that record only when its own latest time
            // is strictly newer.
            if (hsSection != null) {
                int errCode = hsSection.optInt("errcode", -1);
                JSONObject nucleicResult = errCode == 0 ? hsSection.optJSONObject("data") : null;
                JSONArray nucleicData = nucleicResult != null ? nucleicResult.optJSONArray("data") : null;
                if (nucleicData != null && nucleicData.length() > 0) {
                    JSONObject nucleicLastObject = null;
                    long lastTs = 0;
                    for (int itemIndex = 0; itemIndex < nucleicData.length(); itemIndex++) {
                        JSONObject jsonItem = nucleicData.optJSONObject(itemIndex);
                        if (jsonItem == null) {
                            continue;
                        }

                        String jc_rq = jsonItem.optString("JCRQ", "");
                        if (jc_rq == null || jc_rq.length() == 0) {
                            continue;
                        }

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date parserDate = sdf.parse(jc_rq);
                            if (parserDate == null) {
                                continue;
                            }

                            long pt = parserDate.getTime();
                            if (pt > lastTs) {
                                lastTs = pt;
                                nucleicLastObject = jsonItem;
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }

                    if (nucleicLastObject != null && lastTs > 0) {
                        boolean needWriteNew = false;
                        JKMNucleicInfo jkmNucleicInfo = rtJkm.getJkmNucleicInfo();
                        if (jkmNucleicInfo == null) {
                            jkmNucleicInfo = new JKMNucleicInfo();
                            needWriteNew = true;
                        } else {
                            String nucleateCheckDate = jkmNucleicInfo.getNucleateCheckDate();
                            if (nucleateCheckDate != null && nucleateCheckDate.length() > 0) {
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date parserDate = sdf.parse(nucleateCheckDate);
                                    if (parserDate.getTime() < lastTs) {
                                        needWriteNew = true;
                                    }
                                } catch (Exception error) {
                                    error.printStackTrace();
                                    needWriteNew = true;
                                }
                            } else {
                                needWriteNew = true;
                            }
                        }

                        if (needWriteNew) {
                            jkmNucleicInfo.setNucleateCheckDate(nucleicLastObject.optString("JCRQ", ""));
                            jkmNucleicInfo.setNucleateOrganization(nucleicLastObject.optString("CYJGMC", ""));

                            String detectionResult = nucleicLastObject.optString("JCJG", "");
                            if (detectionResult.equals("阴性")) {
                                jkmNucleicInfo.setNucleateResult(1);
                            } else if (detectionResult.equals("阳性")) {
                                jkmNucleicInfo.setNucleateResult(2);
                            } else {
                                jkmNucleicInfo.setNucleateResult(0);
                            }

                            rtJkm.setJkmNucleicInfo(jkmNucleicInfo);
                        }
                    }
                }
            }


            // 获取疫苗接种信息
            JSONObject ymSection = node.optJSONObject("ym_result");
            if (ymSection != null) {
                int errCode = ymSection.optInt("errcode", -1);
                JSONObject ymResult = errCode == 0 ? ymSection.optJSONObject("data") : null;
                JSONArray ymData = ymResult != null ? ymResult.optJSONArray("data") : null;
                // Vaccination picks the entry with the highest dose count instead of the latest
                // date.
                if (ymData != null && ymData.length() > 0) {
                    int ymTimes = 0;
                    JSONObject ymLastObject = null;
                    for (int itemIndex = 0; itemIndex  < ymData.length(); itemIndex++) {
                        JSONObject jsonItem = ymData.optJSONObject(itemIndex);
                        if (jsonItem == null) {
                            continue;
                        }
                        String ymItem = jsonItem.optString("needletimes", "");
                        if (ymItem == null || ymItem.length() == 0) {
                            continue;
                        }

                        int itemTimes = 0;
                        try {
                            // needletimes must parse as an integer; non-numeric text is silently
                            // skipped. Only counts above the current maximum replace it, so values
                            // of 0 or below never win and a tie keeps the earlier item. For
                            // example, counts "1", "x", "3", "3" select the first "3".
                            itemTimes = Integer.parseInt(ymItem);
                            if (itemTimes > ymTimes) {
                                ymTimes = itemTimes;
                                ymLastObject = jsonItem;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    // Unlike the nucleic data, a new vaccination object is built and replaces
                    // whatever an earlier node stored.
                    if (ymTimes > 0 && ymLastObject != null) {
                        // optString without a default yields an empty string for absent keys.
                        String inoculationDate = ymLastObject.optString("inoculationdate");
                        String inoculationInstituteName = ymLastObject.optString("inoculationinstitutionname");

                        JKMVaccinationInfo jkmVaccinationInfo = new JKMVaccinationInfo();
                        jkmVaccinationInfo.setNeedle_num(""+ymTimes);
                        jkmVaccinationInfo.setVaccination_time(inoculationDate);
                        jkmVaccinationInfo.setVaccinationOrganization(inoculationInstituteName);
                        rtJkm.setJkmVaccinationInfo(jkmVaccinationInfo);
                    }
                }
            }
        }
    }


    /**
     * Treats null as empty, so callers need no null check of their own before trim.
     */
    private boolean isTrimEmpty(String content) {
        if (content == null)
            return true;

        return (content.trim().length() == 0);
    }
}
