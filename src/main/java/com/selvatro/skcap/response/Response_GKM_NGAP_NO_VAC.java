/*
 * Parses the JSON text of a health-code status reply into a caller-supplied JKMResultStatus,
 * setting the success flag, name and ID, colour, colour message, vaccination and test results. A
 * single shared instance does the work and holds no state between calls, so one object serves all
 * callers. A retCode of 0 is read as success; any other value, or a missing one, records the
 * reply's message as a failure. When the caller asks for it, the reply's check-result text must
 * also match the pass value before any colour is set.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMVaccinationInfo;

import org.json.JSONObject;

public class Response_GKM_NGAP_NO_VAC
{
    private Response_GKM_NGAP_NO_VAC()
    {
    }

    private static final Response_GKM_NGAP_NO_VAC instance = new Response_GKM_NGAP_NO_VAC();

    public static Response_GKM_NGAP_NO_VAC getInstance()
    {
        return instance;
    }


    /**
     * checkResult turns on the extra pass-value test on the "checkResult" field; when it is false,
     * any retCode-0 reply is accepted. A body that is not valid JSON makes the JSONObject
     * constructor throw, and the exception reaches the caller because it is not caught here.
     */
    public void response(String body, JKMResultStatus resultStatus, boolean checkResult) throws Exception
    {
        /*
         {
            "retCode": 0,
            "name": "XXX",
            "idNum": "XXXXXXXX",
            "status": "未见异常",
            "date": "2021-01-10 16:12:14",
            "dataSource": "XXXX",
            "reason": "",
            "checkResult": "核验通过",
            "antibodyTesting": "{"result": "阳性", "testingTime": "2021-01-07", "organization": "XXXX"}",
            "covid19Testing": "{"result": "阴性", "testingTime": "2021-01-09", "organization": "XXXX"}",
            "vaccinesName": "XXXX",
            "count": "3",
            "explain": "已完成新冠病毒疫苗接种3剂"
        },

        {
            "retCode": null,
            "statusCode": "F1001",
            "statusText": "未查询到用户信息",
            "retData": null
            "message": "未查询到用户 XXXXXXXX ",
        }
        */
        if (isTrimEmpty(body))
        {
            resultStatus.setStatus(false, "待解析字符串为空");
            return ;
        }
        JSONObject jsonObject = new JSONObject(body);
        // The default of -1 sends a reply whose retCode is absent or JSON null down the failure
        // branch, as in the second sample above.
        int retCode = jsonObject.optInt("retCode",-1);
        if (retCode == 0)
        {
            String idNum = jsonObject.optString("idNum");
            resultStatus.setName(jsonObject.optString("name"));
            resultStatus.setNumberID(idNum);
            String cheResult = jsonObject.optString("checkResult");
            if (checkResult && !"核验通过".equals(cheResult))
            {
                resultStatus.setStatus(false, "核验结果 " + cheResult);
            }
            else
            {
                resultStatus.setStatus(true);
                String status = jsonObject.optString("status");

                // Maps the three known status texts to Green, Yellow and Red; any other text,
                // including an empty one, becomes Other.
                if ("未见异常".equals(status))
                    resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Green);
                else if ("中风险".equals(status))
                    resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                else if ("高风险".equals(status))
                    resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Red);
                else resultStatus.setColorStatus(JKMResultStatus.ColorStatus.Other);

                // Joins date, source and reason with single spaces; an empty reason still leaves a
                // trailing space, so date "D" and source "S" give "D S ".
                String message = jsonObject.optString("date") + " "
                                   + jsonObject.optString("dataSource") + " "
                                   + jsonObject.optString("reason");
                resultStatus.setColorMsg(message);

                // An empty or non-numeric "count" makes parseInt throw, and the empty catch drops
                // it, so no vaccination info is set and the overall status is left as it is. A
                // count of 0 also sets nothing.
                try {
                    // 疫苗接种
                    String count = jsonObject.optString("count");
                    int countInt = Integer.parseInt(count);
                    if (countInt > 0) {
                        String explain = jsonObject.optString("explain");
                        String vaccinesName = jsonObject.optString("vaccinesName");

                        JKMVaccinationInfo jkmVaccinationInfo = new JKMVaccinationInfo();
                        jkmVaccinationInfo.setNeedle_num(count);
                        jkmVaccinationInfo.setVaccinationOrganization(vaccinesName);
                        resultStatus.setJkmVaccinationInfo(jkmVaccinationInfo);
                    }
                }
                catch (Exception e){
                }

                try{
                    // 核酸信息
                    String antibodyTesting = jsonObject.optString("antibodyTesting");

                    // 抗体
                    JKMNucleicInfo jkmNucleicInfo = new JKMNucleicInfo();

                    if (!isTrimEmpty(antibodyTesting)) {
                        // antibodyTesting holds a JSON object as a string; an absent or empty field
                        // is skipped. getString throws on missing keys.
                        JSONObject ant = new JSONObject(antibodyTesting);
                        String result = ant.getString("result");

                        if (null != result && result.length() > 0)
                        {
                            if ("阳性".equals(result) || "阴性".equals(result))
                            {
                                String testingTime = ant.getString("testingTime");
                                String organization = ant.getString("organization");
                                // Encodes a positive result as 2 and a negative one as 1; any
                                // other result text leaves the antibody fields unset.
                                jkmNucleicInfo.setAntibodyResult("阳性".equals(result) ? 2 : 1);
                                jkmNucleicInfo.setAntibodyCheckDate(testingTime);
                                jkmNucleicInfo.setAntibodyOrganization(organization);
                            }
                        }
                    }

                    // 核酸
                    String covid19Testing = jsonObject.optString("covid19Testing");
                    if (!isTrimEmpty(covid19Testing)) {
                        JSONObject ant = new JSONObject(covid19Testing);
                        // optString returns an empty string for missing keys. A missing field here
                        // therefore only skips the nucleic-acid values, whereas in the antibody
                        // block a missing field throws.
                        String result = ant.optString("result");

                        if (null != result && result.length() > 0)
                        {
                            if ("阳性".equals(result) || "阴性".equals(result))
                            {
                                String testingTime = ant.optString("testingTime");
                                String organization = ant.optString("organization");
                                jkmNucleicInfo.setNucleateResult("阳性".equals(result) ? 2 : 1);
                                jkmNucleicInfo.setNucleateCheckDate(testingTime);
                                jkmNucleicInfo.setNucleateOrganization(organization);
                            }
                        }
                    }

                    // Set only when neither nested parse fails.
                    resultStatus.setJkmNucleicInfo(jkmNucleicInfo);
                }
                catch (Exception e)
                {
                    // Runs after the colour and message are already set, so a malformed nested
                    // test object turns the overall status to false while keeping the colour, and
                    // no nucleic info is attached.
                    resultStatus.setStatus(false, "异常：" + e.getMessage());
                }
            }
        }
        else
            resultStatus.setStatus(false, jsonObject.optString("message"));
    }


    /**
     * Treats null, empty and whitespace-only text alike as empty.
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
