/*
 * Turns a two-part health-code reply into fields of a caller-supplied JKMResultStatus. The
 * "health" part supplies the color, name, ID number and nucleic test result, and the "antigen"
 * part, read by responseAntigen, adds antibody fields when it is present. Each nested level
 * arrives as JSON text that is parsed again, and each level must pass a status code or success
 * flag. The first check that fails writes false and a message to status. The class is an eager
 * singleton with no per-call state, so each call writes only to the status it is given.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;

import org.json.JSONObject;

public class Response_SSM_SHSL
{
    private static final Response_SSM_SHSL instance = new Response_SSM_SHSL();

    private Response_SSM_SHSL()
    {
    }

    public static Response_SSM_SHSL getInstance()
    {
        return instance;
    }

    /**
     * The health part must pass status "200", have non-empty data, have success true and have a
     * non-empty result before status is set true. A JSON error at any level lands in the catch,
     * which sets false with the exception message. An empty "health" string that cannot be parsed
     * is one such error.
     */
    public void responseColor(String content, JKMResultStatus status)
    {
        try
        {
            if (isTrimEmpty(content))
            {
                status.setStatus(false, "待解析字符串为空");
                return;
            }

            JSONObject root = new JSONObject(content);
            String healthStr = root.optString("health");
            JSONObject healthRoot = new JSONObject(healthStr);
            String info_status = healthRoot.optString("status");
            if ("200".equals(info_status))
            {
                String json_data = healthRoot.optString("data");
                if (null != json_data && json_data.length() > 0)
                {
                    JSONObject data_content = new JSONObject(json_data);
                    boolean success = data_content.optBoolean("success");
                    if (success)
                    {
                        String json_search_result = data_content.optString("result");
                        if (null != json_search_result && json_search_result.length() > 0)
                        {
                            JSONObject result_root = new JSONObject(json_search_result);
                            // Success is set before the fields below are read, so an exception
                            // after this point still turns it back to false in the catch.
                            status.setStatus(true);
                            String type = result_root.optString("type");
                            // Type "00" maps to green, "01" to yellow and "02" to red. A missing
                            // type reads as an empty string and falls to Other.
                            if ("00".equals(type))//绿色
                            {
                                status.setColorStatus(JKMResultStatus.ColorStatus.Green);
                            }
                            else if ("01".equals(type))//黄色
                            {
                                status.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                            }
                            else if ("02".equals(type))//红色
                            {
                                status.setColorStatus(JKMResultStatus.ColorStatus.Red);
                            }
                            else//未知
                            {
                                status.setColorStatus(JKMResultStatus.ColorStatus.Other);
                            }
                            String name = result_root.optString("xm");
                            String numberID = result_root.optString("zjhm");
                            String uuid = result_root.optString("uuid");

                            status.setName(name);
                            status.setNumberID(numberID);

                            String nucleic = result_root.optString("result");
                            JKMNucleicInfo jkmNucleicInfo = new JKMNucleicInfo();
                            // Nucleic code "0" maps to result 1, "1" to 2 and "99" to 3. Anything
                            // else, including a missing field, maps to 0.
                            if ("0".equals(nucleic))
                            {
                                jkmNucleicInfo.setNucleateResult(1);
                            }
                            else if ("1".equals(nucleic))
                            {
                                jkmNucleicInfo.setNucleateResult(2);
                            }
                            else if ("99".equals(nucleic))
                            {
                                jkmNucleicInfo.setNucleateResult(3);
                            }
                            else
                            {
                                jkmNucleicInfo.setNucleateResult(0);
                            }
                            String simpletime = result_root.optString("simpletime");
                            jkmNucleicInfo.setNucleateCheckDate(simpletime);
                            // Antigen parsing is independent of the health part: any failure there
                            // gives null and leaves the nucleic values set above as they are.
                            String antigen = root.optString("antigen");
                            JKMNucleicInfo nucleicInfo = responseAntigen(antigen);
                            // Only the three antibody fields are copied, so the nucleic result and
                            // date already set survive the merge.
                            if (null != nucleicInfo)
                            {
                                jkmNucleicInfo.setAntibodyResult(nucleicInfo.getAntibodyResult());
                                jkmNucleicInfo.setAntibodyCheckDate(nucleicInfo.getAntibodyCheckDate());
                                jkmNucleicInfo.setAntibodyOrganization(nucleicInfo.getAntibodyOrganization());
                            }
                            status.setJkmNucleicInfo(jkmNucleicInfo);
                        }
                        else//在json字段里没有找到搜索到的结果
                        {
                            status.setStatus(false, "result字符内容为空");
                        }
                    }
                    else
                    {
                        String errorCode = data_content.optString("errorCode");
                        String errorMsg = data_content.optString("errorMsg");
                        // success is always false on this branch, so errorCode "E01" gives a
                        // message like "false_E01_some text".
                        status.setStatus(false, String.format("%s_%s_%s", success, errorCode, errorMsg));
                    }
                }
                else
                {
                    status.setStatus(false, "data字符内容为空");
                }
            }
            else
            {
                String msg = healthRoot.optString("msg");
                // A non-200 reply is reported as the code and message joined by an underscore, for
                // example "500_busy".
                status.setStatus(false, info_status + "_" + msg);
            }

        }
        catch (Exception ex)
        {
            status.setStatus(false, "异常:" + ex.getMessage());
        }
    }


    //返回抗体信息
    private JKMNucleicInfo responseAntigen(String content)
    {
        // Returns null unless the reply passes status "200", success true and code "000", and its
        // antigenCode is anything other than "0". Parse errors are swallowed and also give null.
        JKMNucleicInfo jkmNucleicInfo = null;
        try
        {
            if (isTrimEmpty(content))
            {
                return jkmNucleicInfo;
            }

            JSONObject root = new JSONObject(content);
            String status = root.optString("status");
            if ("200".equals(status))
            {
                String json_data = root.optString("data");
                if (null != json_data && json_data.length() > 0)
                {
                    JSONObject data_content = new JSONObject(json_data);
                    boolean success = data_content.optBoolean("success");
                    if (success)
                    {
                        String json_result = data_content.optString("result");
                        if (null != json_result && json_result.length() > 0)
                        {
                            JSONObject result_root = new JSONObject(json_result);
                            String code = result_root.optString("code");
                            if ("000".equals(code))
                            {
                                //todo 还有什么用处?
                                String name = result_root.optString("xm");
                                String numberID = result_root.optString("zjhm");
                                String uuid = result_root.optString("uuid");

                                String antigen_result = result_root.optString("antigenCode");
                                // antigenCode "0" creates no object, so the caller does not touch
                                // its antibody fields.
                                if (!"0".equals(antigen_result))
                                {
                                    String createdTime = result_root.optString("createdTime");//todo 时间可能要转换
                                    jkmNucleicInfo = new JKMNucleicInfo();
                                    // "1" maps to antibody result 2 and "-1" maps to 1. Any other
                                    // code except "0" still returns an object with the check date
                                    // set but no antibody result assigned here.
                                    if ("1".equals(antigen_result))//todo 各位置的参数？
                                    {
                                        jkmNucleicInfo.setAntibodyResult(2);
                                    }
                                    else if ("-1".equals(antigen_result))//todo 各位置的参数？
                                    {
                                        jkmNucleicInfo.setAntibodyResult(1);
                                    }
                                    jkmNucleicInfo.setAntibodyCheckDate(createdTime);
                                }
                            }
                        }
                    }
                    else
                    {
                        String errorCode = data_content.optString("errorCode");
                        String errorMsg = data_content.optString("errorMsg");
                    }
                }
            }
            else
            {
                String msg = root.optString("msg");
            }

        }
        catch (Exception ex)
        {
        }
        return jkmNucleicInfo;
    }

    /**
     * True for null, empty or whitespace-only input, so "  " is rejected before any JSON parsing.
     */
    private boolean isTrimEmpty(String value)
    {
        if (null == value || value.trim().length() == 0)
        {
            return true;
        }
        return false;
    }
}
