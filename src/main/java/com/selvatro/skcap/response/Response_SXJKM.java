/*
 * Turns health-code service replies into fields of a caller-supplied JKMResultStatus through two
 * entry points. responseNew reads one flat reply that carries the color level, identity data, a
 * nucleic test array, a vaccination array and a travel code. response reads a composite reply and
 * hands its healthyInfo, provinceNucleicAcid, provinceVaccine and XCMInfo parts each to a private
 * parser. The color parsers write straight into status, while the nucleic, vaccination and travel
 * parsers return a new info object or null, which response then stores. For the nucleic and
 * vaccination arrays, each parser keeps the entry with the latest date it can convert.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMTravelPathInfo;
import com.selvatro.skcap.info.JKMVaccinationInfo;
import com.selvatro.skcap.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Response_SXJKM
{
    private static final Response_SXJKM instance = new Response_SXJKM();

    private Response_SXJKM()
    {
    }

    public static Response_SXJKM getInstance()
    {
        return instance;
    }

    /**
     * Pattern for timestamps with a fractional second, used by responseNucleic and
     * responseVaccination. The plain dateFormat below is used for the nucleic array in
     * responseNew.
     */
    private String dateFormatWithFraction = "yyyy-MM-dd HH:mm:ss.S";
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";

    public void responseNew(String content, JKMResultStatus status)
    {
        if (isTrimEmpty(content))
        {
            status.setStatus(false, "待解析字符串为空");
            return;
        }
        try
        {
            JSONObject root = new JSONObject(content);

            // retCode defaults to -1 when absent, so a reply without it takes the failure branch
            // and reports "-1" plus any message.
            int retCode = root.optInt("retCode", -1);
            if (retCode == 0)
            {
                // Status is set true before data is checked. Empty data turns it back to false
                // below, and an exception outside the inner try blocks sets false in the outer
                // catch.
                status.setStatus(true);
                String dataStr = root.optString("data");
                if (null != dataStr && dataStr.length() > 0)
                {
                    JSONObject dataRoot = new JSONObject(dataStr);
                    // Level is compared case-sensitively here, so "Green" falls to Other, and its
                    // text is stored in the color message.
                    String level = dataRoot.optString("level");
                    if ("green".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Green);
                    }
                    else if ("yellow".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                    }
                    else if ("red".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Red);
                    }
                    else
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Other);
                        // Other always carries a color message: the fixed empty-text note when
                        // level is missing, or the note followed by the raw level.
                        if (null == level || level.length() == 0)
                        {
                            status.setColorMsg("色码描述内容 为空");
                        }
                        else
                        {
                            status.setColorMsg("色码描述内容 " + level);
                        }
                    }

                    //jbxx
                    String jbxxStr = dataRoot.optString("jbxx");
                    if (null != jbxxStr && jbxxStr.length() > 0)
                    {
                        // Identity parsing has its own try, so a malformed jbxx only prints a
                        // trace and the color result stays in place.
                        try
                        {
                            JSONObject jbxxRoot = new JSONObject(jbxxStr);
                            String name = jbxxRoot.optString("name");
                            String numberID = jbxxRoot.optString("idcardNo");
                            String phone = jbxxRoot.optString("phone");
                            status.setName(name);
                            status.setNumberID(numberID);
                            status.setPhone(phone);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    //核酸检测
                    /**
                     * {
                     *       "jcjg": "阴性",
                     *       "jctime": "2020-06-03 15:42:06.44"
                     * }
                     */
                    String jsStr = dataRoot.optString("hs");//核酸检测  array
                    if (null != jsStr && jsStr.length() > 0)
                    {
                        // The nucleic array is isolated the same way: a bad array prints a trace,
                        // and no nucleic info is stored.
                        try
                        {
                            JSONArray  jsJSONArray = new JSONArray(jsStr);
                            if (jsJSONArray.length() > 0)
                            {
                                JKMNucleicInfo nucleicInfo = new JKMNucleicInfo();
                                // Keeps the entry with the latest jctime. With "2020-06-03
                                // 10:00:00" followed by "2020-06-05 09:00:00", the second wins,
                                // and equal times keep the first. A jctime for which convert2Date
                                // returns null gives t = 0, which never beats the starting 0, so
                                // such entries are never chosen.
                                long  currentMax = 0;
                                for (int i = 0; i < jsJSONArray.length(); i++)
                                {
                                    JSONObject jsJSON=jsJSONArray.getJSONObject(i);
                                    String jctime = jsJSON.optString("jctime");
                                    Date d = DateUtil.convert2Date(jctime,dateFormat);
                                    long t=0;
                                    if(null!=d)
                                       t= d.getTime();

                                    if (t > currentMax)
                                    {
                                        nucleicInfo.setNucleateCheckDate(jctime);
                                        String jcjg = jsJSON.optString("jcjg");
                                        // Negative text maps to result 1, positive text to 2, and
                                        // anything else to 0.
                                        if ("阴性".equals(jcjg))
                                        {
                                            nucleicInfo.setNucleateResult(1);
                                        }
                                        else if ("阳性".equals(jcjg))
                                        {
                                            nucleicInfo.setNucleateResult(2);
                                        }
                                        else
                                        {
                                            nucleicInfo.setNucleateResult(0);
                                        }
                                        String jcjgname=  jsJSON.optString("jcjgname");
                                        nucleicInfo.setNucleateOrganization(jcjgname);

                                        currentMax = t;
                                    }

                                }
                                // An array in which no entry has a time that converts still stores
                                // an empty JKMNucleicInfo.
                                status.setJkmNucleicInfo(nucleicInfo);
                            }
                        }
                        catch (Exception e)
                        {
                          e.printStackTrace();
                        }
                    }

                    /**
                     * B. "ym":[//array
                     *                 {//去最大的
                     *                     "jc":"1",
                     *                     "jzd":"临川区洪门镇尤前村卫生室",
                     *                     "jztt":"肌肉注射",
                     *                     "jzrq":"2020/11/13 8:00:00"
                     *                 },
                     *                 {
                     *                     "jc":"2",
                     *                     "jzd":"临川区洪门镇尤前村卫生室",
                     *                     "jztt":"肌肉注射",
                     *                     "jzrq":"2021/4/3 8:00:00"
                     *                 }
                     *             ]
                     */
                    String ymStr = dataRoot.optString("ym");//疫苗接种  array
                    if (null != ymStr && ymStr.length() > 0)
                    {
                        try
                        {
                            JSONArray  ymJSONArray = new JSONArray(ymStr);
                            if (ymJSONArray.length() > 0)
                            {
                                JKMVaccinationInfo vaccinationInfo = new JKMVaccinationInfo();
                                long  currentMax = 0;
                                for (int i = 0; i < ymJSONArray.length(); i++)
                                {
                                    JSONObject ymJSON=ymJSONArray.getJSONObject(i);
                                    String jzrq = ymJSON.optString("jzrq");
                                    // Vaccination dates use "yyyy/M/d H:mm:ss", which matches the
                                    // sample "2021/4/3 8:00:00". The latest entry's time, site, jc
                                    // value as needle number and whole JSON text are kept.
                                    Date d = DateUtil.convert2Date(jzrq,"yyyy/M/d H:mm:ss");
                                    long t=0;
                                    if(null!=d)
                                        t= d.getTime();

                                    if (t > currentMax)
                                    {
                                        String jzd = ymJSON.optString("jzd");
                                        String jc = ymJSON.optString("jc");
                                        vaccinationInfo.setVaccination_time(jzrq);
                                        vaccinationInfo.setVaccinationOrganization(jzd);
                                        vaccinationInfo.setNeedle_num(jc);
                                        vaccinationInfo.setReserved(ymJSON.toString());
                                        currentMax = t;
                                    }
                                }
                                // As with the nucleic data, an array whose dates all fail to
                                // convert still stores an empty vaccination object.
                                status.setJkmVaccinationInfo(vaccinationInfo);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    String xcm = dataRoot.optString("xcm");//行程卡
                    // A travel object is always stored once data is present. "1" maps to status 1
                    // and "2" to 2. "3" and a missing value both map to 0 with a prompt to check
                    // the travel card, and "21" maps to 21. Any other value stores the object
                    // without setting its status or text here.
                    JKMTravelPathInfo jkmTravelPathInfo = new JKMTravelPathInfo();
                    if (null != xcm && xcm.length() > 0)
                    {
                        if ("1".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(1);
                            jkmTravelPathInfo.setStopoverPath("14内未到访过中高风险区域");
                        }
                        else if ("2".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(2);
                            jkmTravelPathInfo.setStopoverPath("14内到访过中高风险区域");
                        }
                        else if ("3".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(0);
                            jkmTravelPathInfo.setStopoverPath("请核验行程卡(支付宝卡码融合小程序中上报行程记录)");
                        }
                        else if ("21".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(21);
                            jkmTravelPathInfo.setStopoverPath("用户验证码不正确。");
                        }
                    }
                    else
                    {
                        jkmTravelPathInfo.setStatus(0);
                        jkmTravelPathInfo.setStopoverPath("请核验行程卡(支付宝卡码融合小程序中上报行程记录)");
                    }
                    status.setJkmTravelPathInfo(jkmTravelPathInfo);

                }
                else
                {
                    status.setStatus(false, "data字段内容为空");
                }
            }
            else
            {
                // Failure text is the code and message separated by two spaces, for example "3
                // expired".
                String message = root.optString("message");
                status.setStatus(false, retCode + "  " + message);
            }
        }
        catch (Exception ex)
        {
            status.setStatus(false, "解析异常:" + ex.getMessage());
        }
    }

    public void response(String content, JKMResultStatus status)
    {
        if (isTrimEmpty(content))
        {
            status.setStatus(false, "待解析字符串为空");
            return;
        }
        try
        {
            JSONObject root = new JSONObject(content);

            // Chooses the parser with a plain substring test. Text containing "wbtjbdxx" anywhere
            // goes to the ID-card layout, and everything else goes to the QR layout, including an
            // empty string.
            String healthyInfo = root.optString("healthyInfo");
            if (healthyInfo.contains("wbtjbdxx"))
            {
                responseHCIDCard(healthyInfo, status);
            }
            else
            {
                // When healthyInfo is empty, both parsers return without touching status, so the
                // success flag and color stay as the caller left them.
                responseHCQr(healthyInfo, status);
            }

            // The three optional parts are parsed whatever the color outcome was. Each is stored
            // only when its text is non-empty, and a parser that returns null stores null.
            String nucleic = root.optString("provinceNucleicAcid");//核酸检测
            if (null != nucleic && nucleic.length() > 0)
            {
                JKMNucleicInfo jkmNucleicInfo = responseNucleic(nucleic);
                status.setJkmNucleicInfo(jkmNucleicInfo);
            }

            String vaccination = root.optString("provinceVaccine");//疫苗接种
            if (null != vaccination && vaccination.length() > 0)
            {
                JKMVaccinationInfo jkmVaccinationInfo = responseVaccination(vaccination);
                status.setJkmVaccinationInfo(jkmVaccinationInfo);
            }

            String travelPath = root.optString("XCMInfo");//行程卡
            if (null != travelPath && travelPath.length() > 0)
            {
                JKMTravelPathInfo jkmTravelPathInfo = responseTravelPath(travelPath);
                status.setJkmTravelPathInfo(jkmTravelPathInfo);
            }
        }
        catch (Exception ex)
        {
            // Each private parser catches its own errors, so this catch sees a top-level parse
            // failure or an exception from the status setters.
            status.setStatus(false, "解析异常:" + ex.getMessage());
        }
    }

    //返回绿码信息
    private void responseHCIDCard(String content, JKMResultStatus status)
    {
        try
        {
            if (null == content || content.length() <= 0)
            {
                return;
            }

            JSONObject root = new JSONObject(content);
            // errCode defaults to -1 when absent. On 0, the data object supplies level, reason,
            // phone, name and ID number, and reason becomes the color message.
            int errCode = root.optInt("errCode", -1);
            if (errCode == 0)
            {
                // Status is set true before data is checked, so an empty data field turns it to
                // false with the not-registered message below.
                status.setStatus(true);

                String dataStr = root.optString("data");
                if (null != dataStr && dataStr.length() > 0)
                {
                    JSONObject dataRoot = new JSONObject(dataStr);
                    String level = dataRoot.optString("level");
                    // Lower-casing lets "GREEN" or "Green" map to the green status.
                    level=level.toLowerCase(); //防止值有大写的时候
                    if ("green".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Green);
                    }
                    else if ("yellow".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                    }
                    else if ("red".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Red);
                    }
                    else
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Other);
                    }
                    String cityNo = dataRoot.optString("cityNo");
                    String reason = dataRoot.optString("reason");
                    String qrCode = dataRoot.optString("qrCode");
                    String phone = dataRoot.optString("phone");//电话号
                    String wbtjbdxx = dataRoot.optString("wbtjbdxx");
                    String refreshTime = dataRoot.optString("refreshTime");//时间
                    String name = dataRoot.optString("name");//姓名
                    String idcardType = dataRoot.optString("idcardType");//卡的类型
                    String qrCodeText = dataRoot.optString("qrCodeText");
                    String numberID = dataRoot.optString("idcardNo");//身份证号
                    String souce = dataRoot.optString("source");

                    status.setColorMsg(reason);
                    status.setPhone(phone);
                    status.setName(name);
                    status.setNumberID(numberID);
                }
                else
                {
                    status.setStatus(false, "用户未注册山西健康码");
                }
            }
            else
            {
                String errMsg = root.optString("errMsg");
                status.setStatus(false, errCode + "  " + errMsg);
            }
        }
        catch (Exception ex)
        {
            status.setStatus(false, "解析异常:" + ex.getMessage());
        }
    }

    /**
     * Parses the QR layout. Like the ID-card parser, a parse failure is reported as a failure.
     */
    private void responseHCQr(String content, JKMResultStatus status)
    {
        try
        {
            if (null == content || content.length() <= 0)
            {
                return;
            }
            JSONObject root = new JSONObject(content);
            int errCode = root.optInt("errCode", -1);
            // Follows the same flow as the ID-card layout for errCode 0, but stores no color
            // message.
            if (errCode == 0)
            {
                status.setStatus(true);
                String dataStr = root.optString("data");
                if (null != dataStr && dataStr.length() > 0)
                {
                    JSONObject dataRoot = new JSONObject(dataStr);

                    String level = dataRoot.optString("level");
                    level=level.toLowerCase(); //防止值有大写的时候
                    if ("green".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Green);
                    }
                    else if ("yellow".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                    }
                    else if ("red".equals(level))
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Red);
                    }
                    else
                    {
                        status.setColorStatus(JKMResultStatus.ColorStatus.Other);
                    }

                    String qrCode = dataRoot.optString("qrCode");
                    String cityNo = dataRoot.optString("cityNo");
                    String phone = dataRoot.optString("phone");//电话号
                    String name = dataRoot.optString("name");//姓名
                    String idcardType = dataRoot.optString("idcardType");//卡的类型
                    String idcardNo = dataRoot.optString("idcardNo");//身份证号

                    status.setPhone(phone);
                    status.setName(name);
                    status.setNumberID(idcardNo);

                    String isExpired = dataRoot.optString("isExpired");//todo 是否过期
                    String gmtCreate = dataRoot.optString("gmtCreate");//todo 创建时间

                }
                else
                {
                    status.setStatus(false, "用户未注册山西健康码");
                }
            }
            else
            {
                String errMsg = root.optString("errMsg");
                //todo   {"error":"无效token","code":-1,"msg":"无效token"}
                //todo   {"errCode":-1,"errMsg":"无效token"}

                if (-1 == errCode)
                {
                    try
                    {
                        errCode = root.optInt("code", -1);
                        if (-1 == errCode)
                        {
                            errMsg += root.optString("error");
                        }
                        else
                        {
                            errMsg += root.optString("msg");
                        }
                    }
                    catch (Exception innerEx)
                    {
                    }
                }
                status.setStatus(false, errCode + "  " + errMsg);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            status.setStatus(false, "解析异常:" + ex.getMessage());
        }
    }


    private JKMNucleicInfo responseNucleic(String content)
    {
        // Returns null unless errCode is "0", successNum is above 0 and data holds a non-empty
        // array. getInt throws when successNum is missing; that exception is caught and printed,
        // and it also gives null.
        JKMNucleicInfo jkmNucleicInfo = null;
        try
        {
            if (null == content || content.length() <= 0)
            {
                return jkmNucleicInfo;
            }
            JSONObject root = new JSONObject(content);
            String errCode = root.optString("errCode");
            if ("0".equals(errCode))
            {
                int successNum = root.getInt("successNum");
                if (successNum > 0)
                {
                    String json_data = root.optString("data");
                    if (null != json_data && json_data.length() > 0)
                    {
                        JSONArray jsonArray = new JSONArray(json_data);
                        if (jsonArray.length() > 0)
                        {
                            jkmNucleicInfo = new JKMNucleicInfo();
                            long currentMax = 0;//存储当前最新的

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String jctime = item.optString("jctime");
                                // Uses the fraction pattern. Entries whose time converts to null
                                // get t = 0 and are never chosen.
                                Date d = DateUtil.convert2Date(jctime,dateFormatWithFraction);
                                long t=0;
                                if(null!=d)
                                    t= d.getTime();
                                // currentMax moves forward even when the newer entry has no jcjg.
                                // In that case the result, date and organization already taken
                                // from an older entry stay in place. A jcjg other than the two
                                // known texts updates the date and organization but leaves the
                                // result as it was.
                                if (t > currentMax) //获取最新的
                                {
                                    String jcjg = item.optString("jcjg");
                                    if (null != jcjg && jcjg.length() > 0)
                                    {
                                        if ("阴性".equals(jcjg))
                                        {
                                            jkmNucleicInfo.setNucleateResult(1);
                                        }
                                        else if ("阳性".equals(jcjg))
                                        {
                                            jkmNucleicInfo.setNucleateResult(2);
                                        }
                                        jkmNucleicInfo.setNucleateCheckDate(jctime);
                                        String jcjgname = item.optString("jcjgname");
                                        jkmNucleicInfo.setNucleateOrganization(jcjgname);
                                    }
                                    currentMax = t;
                                }
                            }

                            // An object is returned even when no entry was chosen, and then it
                            // holds no fields set here.
                            return jkmNucleicInfo;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    private JKMVaccinationInfo responseVaccination(String content)
    {
        JKMVaccinationInfo vaccinationInfo = null;
        try
        {
            if (null == content || content.length() <= 0)
            {
                return vaccinationInfo;
            }
            JSONObject root = new JSONObject(content);
            String errCode = root.optString("errCode");
            if ("0".equals(errCode))
            {
                String json_data = root.optString("data");
                if (null != json_data && json_data.length() > 0)
                {
                    JSONArray jsonArray = new JSONArray(json_data);
                    if (jsonArray.length() > 0)
                    {
                        vaccinationInfo = new JKMVaccinationInfo();

                        long currentMax = 0;//存储当前最新的
                        // needleCount ends equal to the array length, so two entries give needle
                        // number "2" whatever their dates are.
                        int needleCount = 0;
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            needleCount++;
                            JSONObject item = jsonArray.getJSONObject(i);
                            String jzrq = item.optString("jzrq");//接种时间
                            Date d = DateUtil.convert2Date(jzrq,dateFormatWithFraction);
                            long t=0;
                            if(null!=d)
                                t= d.getTime();

                            // Only the time and site of the latest entry with a convertible date
                            // are kept, and ties keep the earlier entry.
                            if (t > currentMax)
                            {
                                vaccinationInfo.setVaccination_time(jzrq);
                                String jzdwmc = item.optString("jzdwmc");
                                vaccinationInfo.setVaccinationOrganization(jzdwmc);
                                currentMax = t;
                            }

                        }
                        vaccinationInfo.setNeedle_num(needleCount + "");

                        return vaccinationInfo;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private JKMTravelPathInfo responseTravelPath(String content)
    {
        // Returns null when code is not "0", when data is empty, or when the data text fails to
        // parse. Otherwise xcm maps exactly as in responseNew, including leaving the status unset
        // for unknown non-empty values.
        JKMTravelPathInfo jkmTravelPathInfo = null;
        try
        {
            if (null == content || content.length() <= 0)
            {
                return jkmTravelPathInfo;
            }

            JSONObject root = new JSONObject(content);
            String code = root.optString("code");
            if ("0".equals(code))
            {
                String json_data = root.optString("data");
                if (null != json_data && json_data.length() > 0)
                {
                    JSONObject data_json = new JSONObject(json_data);
                    jkmTravelPathInfo = new JKMTravelPathInfo();
                    String xcm = data_json.optString("xcm");//行程卡
                    if (null != xcm && xcm.length() > 0)
                    {
                        if ("1".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(1);
                            jkmTravelPathInfo.setStopoverPath("14内未到访过中高风险区域");
                        }
                        else if ("2".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(2);
                            jkmTravelPathInfo.setStopoverPath("14内到访过中高风险区域");
                        }
                        else if ("3".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(0);
                            jkmTravelPathInfo.setStopoverPath("请核验行程卡(支付宝卡码融合小程序中上报行程记录)");
                        }
                        else if ("21".equals(xcm))
                        {
                            jkmTravelPathInfo.setStatus(21);
                            jkmTravelPathInfo.setStopoverPath("用户验证码不正确。");
                        }
                    }
                    else
                    {
                        jkmTravelPathInfo.setStatus(0);
                        jkmTravelPathInfo.setStopoverPath("请核验行程卡(支付宝卡码融合小程序中上报行程记录)");
                    }

                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return jkmTravelPathInfo;
    }

    private boolean isTrimEmpty(String value)
    {
        // True for null, empty or whitespace-only text. The private parsers test only null and
        // length, so a whitespace-only part reaches JSON parsing and fails there.
        if (null == value || value.trim().length() == 0)
        {
            return true;
        }
        return false;
    }
}
