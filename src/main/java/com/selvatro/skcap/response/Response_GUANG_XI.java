/*
 * Parses a combined health reply whose "healthy", "nucleic", "vaccination" and "travelPath" fields
 * each hold a separate JSON reply with its own "code" and "data". response passes each section to
 * its own parser in that order. Only the health section writes the success flag, colour and
 * identity fields; the other three each return an info object, or null, which response stores as
 * given. The shared instance keeps no state between calls. Every nested reply counts as successful
 * only when its code is "0000".
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMTravelPathInfo;
import com.selvatro.skcap.info.JKMVaccinationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Response_GUANG_XI
{
    private Response_GUANG_XI()
    {
    }

    private static final Response_GUANG_XI instance = new Response_GUANG_XI();

    public static Response_GUANG_XI getInstance()
    {
        return instance;
    }

    /**
     * optString returns a nested object's JSON text, so each section is handled the same way
     * whether it arrives as a string or as an object. Only a failure to parse the top-level body
     * reaches the catch here; it is printed and leaves resultStatus unchanged.
     */
    public void response(String body, JKMResultStatus resultStatus)
    {
        if (isTrimEmpty(body)) {
            resultStatus.setStatus(false, "待解析字符串为空");
            return ;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // 健康信息
            String healthy = jsonObject.optString("healthy");
            responseHealthy(healthy, resultStatus);
            // 核酸
            String nucleic = jsonObject.optString("nucleic");
            JKMNucleicInfo jkmNucleicInfo = responseNucleic(nucleic);
            // A null from the nucleic parser is stored as is, so a missing or failed section
            // leaves the info field null rather than empty. The same holds for vaccination and
            // travel path below.
            resultStatus.setJkmNucleicInfo(jkmNucleicInfo);
            // 接种
            String vaccination = jsonObject.optString("vaccination");
            JKMVaccinationInfo jkmVaccinationInfo = responseVaccination(vaccination);
            resultStatus.setJkmVaccinationInfo(jkmVaccinationInfo);
            // 行程
            String travelPath = jsonObject.optString("travelPath");
            JKMTravelPathInfo jkmTravelPathInfo = responseTravelPath(travelPath);
            resultStatus.setJkmTravelPathInfo(jkmTravelPathInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the success flag before reading "data", so if the nested data fails to parse, the catch
     * replaces it with false and the exception message.
     */
    private void responseHealthy(String healthy, JKMResultStatus resultStatus)
    {
        // Checks length without trimming, so a whitespace-only section passes this test, fails in
        // the JSON parse and ends up in the catch.
        if (healthy == null || healthy.length() == 0){
            resultStatus.setStatus(false, "待解析字符串内容为空" + getClass().getSimpleName());
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(healthy);
                String code = jsonObject.optString("code");
                if ("0000".equals(code))
                {
                    resultStatus.setStatus(true);
                    // 健康码数据
                    String data = jsonObject.optString("data");
                    JSONObject healthDataJSON = new JSONObject(data);
                    String queryStatus = healthDataJSON.optString("queryStatus");
                    // The data's queryStatus decides the outcome: "0" fills in colour and
                    // identity, "1" and "2" fail with fixed messages, and any other value fails
                    // with the reply's own queryStatusMsg.
                    if ("0".equals(queryStatus))
                    {
                        String level = healthDataJSON.optString("level");
                        if ("GREEN".equals(level))
                            resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                        else if ("YELLOW".equals(level))
                            resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                        else if ("RED".equals(level))
                            resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                        else resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);
                        String reason = healthDataJSON.optString("reason");
                        resultStatus.setColorMsg(reason);
                        String name = healthDataJSON.optString("name");
                        resultStatus.setName(name);
                        String idcardNo = healthDataJSON.optString("idcardNo");
                        resultStatus.setNumberID(idcardNo);
                        // Falls back to the "idCardNo" spelling when "idcardNo" is missing or
                        // empty.
                        if (idcardNo == null || idcardNo.length() == 0){
                            idcardNo = healthDataJSON.optString("idCardNo");
                            resultStatus.setNumberID(idcardNo);
                        }
                        String phone = healthDataJSON.optString("phone");
                        resultStatus.setPhone(phone);
                    }
                    else if ("1".equals(queryStatus)){
                        resultStatus.setStatus(false, "未注册，无健康码信息返回");
                    }
                    else if ("2".equals(queryStatus)){
                        resultStatus.setStatus(false, "异常，无健康码信息返回");
                    }
                    else {
                        String msg = healthDataJSON.optString("queryStatusMsg");
                        resultStatus.setStatus(false, msg);
                    }
                }
                else {
                    String msg = jsonObject.optString("codeMsg");
                    // Puts two spaces between code and message, so code "1001" with message "x"
                    // gives "1001  x".
                    resultStatus.setStatus(false, code + "  " + msg);
                }
            } catch (Exception e) {
                resultStatus.setStatus(false, "异常: " + e.getMessage());
            }
        }
    }

    /**
     * Returns info only when the code is "0000" and the data's queryStatus is "200"; every other
     * case, parse errors included, returns null. A negative result is encoded as 1 and a positive
     * one as 2, the same as the antibody and nucleic encoding in the other response class; any
     * other text becomes 0.
     */
    private JKMNucleicInfo responseNucleic(String nucleic)
    {
        if (nucleic == null || nucleic.length() == 0)
            return null;
        try
        {
            JSONObject jsonObject = new JSONObject(nucleic);
            String code = jsonObject.optString("code");
            if ("0000".equals(code))
            {
                // 核酸数据
                JKMNucleicInfo jkmNucleicInfo = new JKMNucleicInfo();
                String data = jsonObject.optString("data");
                JSONObject healthDataJSON = new JSONObject(data);
                String queryStatus = healthDataJSON.optString("queryStatus");
                if ("200".equals(queryStatus))
                {
                    String hsjcjg = healthDataJSON.optString("hsjcjg");
                    if ("阴性".equals(hsjcjg))
                        jkmNucleicInfo.setNucleateResult(1);
                    else if ("阳性".equals(hsjcjg))
                        jkmNucleicInfo.setNucleateResult(2);
                    else jkmNucleicInfo.setNucleateResult(0);

                    jkmNucleicInfo.setNucleateCheckDate(healthDataJSON.optString("hsjcsj"));
                    jkmNucleicInfo.setNucleateOrganization(healthDataJSON.optString("hsjcjgmc"));
                    return jkmNucleicInfo;
                }
            }
        }
        catch (Exception e){
           e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns info whenever the code is "0000", with no queryStatus check. The raw "flag" text is
     * stored as the dose count and "text" as the reserved value, so both may be empty strings.
     */
    private JKMVaccinationInfo responseVaccination(String vaccination)
    {
        if (vaccination == null || vaccination.length() == 0)
            return null;
        try
        {
            JSONObject jsonObject = new JSONObject(vaccination);
            String code = jsonObject.optString("code");
            if ("0000".equals(code))
            {
                // 接种数据
                JKMVaccinationInfo jkmVaccinationInfo = new JKMVaccinationInfo();
                String data = jsonObject.optString("data");
                JSONObject healthDataJSON = new JSONObject(data);
                // 接种
                String flag = healthDataJSON.optString("flag");
                jkmVaccinationInfo.setNeedle_num(flag);
                String text = healthDataJSON.optString("text");
                jkmVaccinationInfo.setReserved(text);
                return jkmVaccinationInfo;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns info only when the code is "0000", the data's queryStatus is "0" and travelStatus is
     * one of the four known values; anything else gives null.
     */
    private JKMTravelPathInfo responseTravelPath(String travelPath)
    {
        if (travelPath == null || travelPath.length() == 0)
            return null;
        try
        {
            JSONObject jsonObject = new JSONObject(travelPath);
            String code = jsonObject.optString("code");
            if ("0000".equals(code))
            {
                // 行程数据
                JKMTravelPathInfo jkmTravelPathInfo = new JKMTravelPathInfo();
                // Unlike optString, getString throws when "data" is missing; the catch below then
                // prints the exception and the method returns null.
                String data = jsonObject.getString("data");
                if (data != null)
                {
                    JSONObject healthDataJSON = new JSONObject(data);
                    String queryStatus = healthDataJSON.optString("queryStatus");
                    if ("0".equals(queryStatus))
                    {
                        String travelStatus = healthDataJSON.optString("travelStatus");
                        // Status values 1 and 2 pass through as the same numbers, while 3 (no
                        // records) and 0 (needs checking) both become 0 and differ only in their
                        // message. An unknown travelStatus makes the method return null.
                        if ("1".equals(travelStatus))
                        {
                            jkmTravelPathInfo.setStatus(1);
                            jkmTravelPathInfo.setStopoverPath("14天内未到过中高风险地区");
                        }
                        else if ("2".equals(travelStatus))
                        {
                            jkmTravelPathInfo.setStatus(2);
                            jkmTravelPathInfo.setStopoverPath("14天内到过中高风险地区");
                        }
                        else if ("3".equals(travelStatus))
                        {
                            jkmTravelPathInfo.setStatus(0);
                            jkmTravelPathInfo.setStopoverPath("用户没有行程记录");
                        }
                        else if ("0".equals(travelStatus))
                        {
                            jkmTravelPathInfo.setStatus(0);
                            jkmTravelPathInfo.setStopoverPath("请核验行程信息");
                        }
                        else return null;

                        // The update time is set only on the four recognised paths, after the
                        // status and message.
                        jkmTravelPathInfo.setDate(healthDataJSON.optString("travelUpdateTime"));
                        return jkmTravelPathInfo;
                    }
                    else {
                        String msg = healthDataJSON.optString("queryStatusMsg");
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Treats null, empty and whitespace-only text alike as empty; only the top-level body is
     * checked this way.
     */
    private boolean isTrimEmpty(String in) {
        if (in == null){
            return true;
        }
        in = in.trim();
        if (in.length() == 0) {
            return true;
        }
        return false;
    }
}
