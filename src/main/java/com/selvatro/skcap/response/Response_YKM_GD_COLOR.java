/*
 * Turns a color-code reply into fields of a caller-supplied JKMResultStatus. On errcode 0 it maps
 * the JKMYS text to a color and copies name, id and reason; on any other code it reports errmsg as
 * the failure text.
 */
package com.selvatro.skcap.response;

import com.selvatro.skcap.info.JKMResultStatus;

import org.json.JSONObject;

public class Response_YKM_GD_COLOR
{
    private static final Response_YKM_GD_COLOR instance = new Response_YKM_GD_COLOR();

    private Response_YKM_GD_COLOR()
    {
    }

    public static Response_YKM_GD_COLOR getInstance()
    {
        return instance;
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
            // errcode defaults to -1, so a reply without it is a failure that carries errmsg,
            // which is empty when absent.
            int errcode = root.optInt("errcode", -1);
            if (errcode == 0)
            {
                status.setStatus(true);
                String data = root.optString("data");
                // A missing data field reads as an empty string, which fails to parse. The outer
                // catch then replaces the success set above with false.
                JSONObject dataRoot = new JSONObject(data);
                String s = dataRoot.optString("JKMYS");
                // Matches the exact green, yellow and red code labels. Anything else, including a
                // missing JKMYS, maps to Other.
                if ("绿码".equals(s))
                {
                    status.setColorStatus(JKMResultStatus.ColorStatus.Green);
                }
                else if ("黄码".equals(s))
                {
                    status.setColorStatus(JKMResultStatus.ColorStatus.Yellow);
                }
                else if ("红码".equals(s))
                {
                    status.setColorStatus(JKMResultStatus.ColorStatus.Red);
                }
                else//未知
                {
                    status.setColorStatus(JKMResultStatus.ColorStatus.Other);
                }

                try
                {
                    String name = dataRoot.optString("name");
                    String id = dataRoot.optString("id");
                    status.setName(name);
                    status.setNumberID(id);
                }
                catch (Exception e)
                {
                }

                try
                {
                    String reason = dataRoot.optString("reason");
                    String description = dataRoot.optString("description");
                    // The reason text becomes the color message.
                    status.setColorMsg(reason);
                }
                catch (Exception e)
                {
                }

            }
            else
            {
                status.setStatus(false, root.optString("errmsg"));
            }

        }
        catch (Exception ex)
        {
            status.setStatus(false, "解析异常:" + ex.getMessage());
        }
    }

    /**
     * True for null, empty or whitespace-only input.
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
