/*
 * Wraps the Skcap native library to look up health-code status on Android, either from an ID card
 * (number, name, optional photo) or from scanned QR text. init registers the device's physical
 * address, device id and a JSON device description, then authorizes it from a local licence or
 * online through aups, setting the static initStatus flag. Each query runs judgeParams validation,
 * getParamMode to pick a method-mode string, and the judgeIntervalTime throttle. It then builds a
 * per-type JSON request, calls Skcap.skcodeCall with returnBufferSize, and hands the reply to a
 * per-type Response parser that fills a JKMResultStatus. The public query and init methods are
 * synchronized on the single instance and share context, secretKey, dirPathData, the cached snCode
 * and returnBufferSize, which init and the queries set or grow. Failed queries append a record to
 * skcap_err.txt under dirPathData, so init must run before any query.
 */
package com.selvatro.skcap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.sylalor.jt.signjar.JtSignUtil;
import com.selvatro.skcap.info.AKExceptionType;
import com.selvatro.skcap.info.HealthCodeType;
import com.selvatro.skcap.info.InitInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.MethodMode;
import com.selvatro.skcap.response.Response_GKM_NGAP_NO_VAC;
import com.selvatro.skcap.response.Response_GUANG_XI;
import com.selvatro.skcap.response.Response_HC_ONE;
import com.selvatro.skcap.response.Response_NINGBO;
import com.selvatro.skcap.response.Response_SD_DZJKTXM;
import com.selvatro.skcap.response.Response_SKM_GZ;
import com.selvatro.skcap.response.Response_SSM_SH;
import com.selvatro.skcap.response.Response_SXJKM;
import com.selvatro.skcap.response.Response_YKM_GD_COLOR;
import com.selvatro.skcap.response.Response_YKM_SZGD;
import com.selvatro.skcap.response.Response_ZheJiang;
import com.selvatro.skcap.util.BinaryUtils;
import com.selvatro.skcap.util.FileIOUtil;
import com.selvatro.skcap.util.MacUtil;
import com.selvatro.skcap.util.UniqueCodeUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import net.sylaren.skcap.Skcap;
import net.sylaren.skcap.SkcapRuntimeException;
import net.sylaren.skcap.jna.SkcapLibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant to be used only through getInstance, which hands out one shared object; all mutable fields
 * below belong to that object except initStatus.
 */
public class HC_SKCAP {
    /**
     * Static and volatile, so once set it is seen by every caller; it becomes true only after a
     * valid local licence or a successful aups, and then later init calls skip Skcap setup
     * entirely.
     */
    private volatile static boolean initStatus = false;
    private Context context;
    /**
     * secretKey comes from the first extra init argument and stays null otherwise, which makes
     * getSNCodeStatus fail; dirPathData is both the Skcap work directory and the folder of
     * skcap_err.txt.
     */
    private String secretKey, dirPathData;
    /**
     * Passed as the reply capacity to every skcodeCall; getParamMode raises it for the Shenzhen
     * type and getBufferSize resets it after an insufficient-buffer error, so it persists across
     * queries.
     */
    private int returnBufferSize = 5 * 1024; //默认设置5k
    private boolean debug = false;
    /**
     * Empty means not fetched yet; getSNCodeStatus fills it once and then returns the cached value
     * on every later call.
     */
    private String snCode = "";
    /**
     * Scratch buffer for the QR text; judgeParams may replace its contents with an extracted
     * codeId, which is why each QR query clears and refills it first.
     */
    private StringBuilder qrTextBuild = new StringBuilder();

    /**
     * Initialization-on-demand holder: the instance is created when CodeInstance is first loaded,
     * which happens on the first call here.
     */
    public static HC_SKCAP getInstance() {
        return CodeInstance.CODE_HEALTH_SKM;
    }

    /**
     * @param context   内容上下文
     * @param appID     appID
     * @param appKey    appKey
     * @param appSecret appSecret
     * @param dirPath   授权证书及日志、工作目录(注意公有目录下需要申请读写权限)
     * @param debug     是否日志输出
     * @param strings   秘钥、安装位置、经度、纬度
     * @return 初始化状态
     */
    public synchronized InitInfo init(Context context, String appID, String appKey, String appSecret, String dirPath, boolean debug, String... strings) {
        // Runs before the initStatus check, so every init call tries to switch Wi-Fi on, even when
        // the device is already authorized.
        judgeWifi(context);
        this.context = context;
        this.debug = debug;
        // Extra arguments are positional: index 0 is the secret key, 1 the install location, 2
        // longitude, 3 latitude; only the key is taken here, the rest are used when building the
        // device description.
        if (strings != null && strings.length > 0) {
            this.secretKey = strings[0];
        }
        // A blank dirPath falls back to the app's external files directory.
        if (isTrimEmpty(dirPath)) {
            this.dirPathData = context.getExternalFilesDir(null).getPath();
        } else {
            this.dirPathData = dirPath;
        }
        //初始化
        InitInfo resultStatus = new InitInfo();
        // The fields above are already overwritten at this point, so a repeated init can change
        // debug, secretKey and dirPathData without reinitializing Skcap.
        if (initStatus) {
            resultStatus.setStatus(true, "健康码已经授权!");
            return resultStatus;
        }
        try {
            // Both retry flags are combined with bitwise OR so they apply together; if init
            // throws, no flags are set and the method returns a failure built from the error code.
            Skcap.init(0, 0, 0, dirPathData, debug, appID, appKey, appSecret);
            Skcap.globalFlags(SkcapLibrary.AP_AUPS_AND_RETRY_ON_REJECT_MULTI_ADDR | SkcapLibrary.AP_AUPS_AND_RETRY_ON_INVALID_TOKEN);
        } catch (SkcapRuntimeException e) {
            e.printStackTrace();
            final int excepCode = e.getError();
            String errorDes = AKExceptionType.getDes(excepCode);
            resultStatus.setStatus(false, String.format("%s , %s  \n%s", excepCode, errorDes, "健康码授权信息初始化失败,请重启应用  "));
            return resultStatus;
        }
        try {
            // 首先设置设备Id和设备描述信息(用于授权注册的第一步, 附加信息以便后台更好统计管理授权设备)
            String physicalAddress = "";
            // On Android R and later the identifier is a serial from UniqueCodeUtil; Skcap
            // receives its lowercase MD5 hex tagged "UUIDMD5", while physicalAddress keeps the raw
            // serial that later becomes the device id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                physicalAddress = UniqueCodeUtil.getSerial();
                if (physicalAddress != null && physicalAddress.length() > 0) {
                    Skcap.setPhysicalAddress(BinaryUtils.getMD5String(physicalAddress.getBytes()).toLowerCase(), "UUIDMD5");
                }
            } else {
                // Below Android R the MAC is used: Skcap gets it with colons, while the device id
                // is the same MAC with colons removed and upper-cased, for example
                // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
                String mac = MacUtil.getMAC();
                if (mac != null && mac.length() > 0) {
                    // A MAC equal to this fixed value is skipped, leaving physicalAddress empty so
                    // init stops just below.
                    if (!"02:00:00:00:00:00".equals(mac)) {
                        physicalAddress = mac.replace(":", "").toUpperCase();
                        Skcap.setPhysicalAddress(mac, "MAC");
                    }
                }
            }
            // Either branch can leave the identifier empty; init then fails, reporting the Android
            // release and SDK level, and no device id is set.
            if (physicalAddress == null || physicalAddress.length() == 0) {
                resultStatus.setStatus(false, String.format("序列号获取失败:Android-%s(%s)  %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, physicalAddress));
                return resultStatus;
            }
            Skcap.setDeviceId(physicalAddress);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceName", "HC_" + android.os.Build.MODEL);
            // Model text is PRODUCT_RELEASE(SDK)_ID; at 32 characters or more it is cut to the
            // first 30, so a 35-character value becomes 30 characters while a 31-character one is
            // kept whole.
            String model = String.format("%s_%s(%s)_%s", Build.PRODUCT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.ID);
            jsonObject.put("model", model.length() >= 32 ? model.substring(0, 30) : model);
            jsonObject.put("vendor", android.os.Build.MANUFACTURER);
            jsonObject.put("manufacturer", "示例电子集团");
            jsonObject.put("location", "");
            jsonObject.put("coordinate", "");
            // Location and coordinate stay empty strings unless at least four extra arguments were
            // given; the coordinate needs both longitude and latitude non-blank and is stored as
            // serialized JSON text, not a nested object.
            if (strings != null && strings.length >= 4) {
                JSONObject coordinate = new JSONObject();
                String longitude = strings[2];
                String latitude = strings[3];
                if (!isTrimEmpty(longitude) && !isTrimEmpty(latitude)) {
                    coordinate.put("longitude", strings[2]);
                    coordinate.put("latitude", latitude);
                    jsonObject.put("coordinate", coordinate.toString());
                }
                if (!isTrimEmpty(strings[1])) {
                    jsonObject.put("location", strings[1]);
                }
            }
            Skcap.defineDeviceInfo(jsonObject.toString());
        } catch (JSONException jsex) {
            resultStatus.setStatus(false, "JSON 解析异常");
            return resultStatus;
        } catch (SkcapRuntimeException e) {
            final int excepCode = e.getError();
            String errorDes = AKExceptionType.getDes(excepCode);
            resultStatus.setStatus(false, String.format("%s , %s  \n%s", excepCode, errorDes, "健康码设备描述信息定义失败"));
            return resultStatus;
        }
        //联网向服务器验证
        try {
            // Any exception from the local licence check is printed and treated as "not valid",
            // which sends the flow to the online aups request.
            boolean isValid = false;
            try {
                isValid = Skcap.isValidLicence();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValid) {
                //这里其实是本地已经初始化好了。
                initStatus = true;
                resultStatus.setStatus(true, "本地初始化成功");
            } else {
                // If aups throws SkcapRuntimeException, initStatus stays false and the catch below
                // reports the failure; other exception types are not caught here and leave init.
                Skcap.aups();
                initStatus = true;
                resultStatus.setStatus(true, "在线初始化成功");
            }
        } catch (SkcapRuntimeException e) {
            final int excepCode = e.getError();
            String errorDes = AKExceptionType.getDes(excepCode);
            resultStatus.setStatus(false, String.format("%s , %s  \n%s", excepCode, errorDes, "健康码授权失败"));
        }
        return resultStatus;
    }

    /**
     * 方法调用获取SNCode
     */
    private InitInfo getSNCodeStatus() {
        // Returns the snCode in the message on success and an error text on failure, so callers
        // that read getMsg must check isStatus first to know which one they got.
        InitInfo initInfo = new InitInfo();
        try {
            // The key is checked before the cache, so without a secret key even an already fetched
            // snCode is not returned.
            if (secretKey == null || secretKey.length() <= 0) {
                initInfo.setStatus(false, "秘钥内容为空，需要在初始化的时候配置秘钥");
                return initInfo;
            }
            if (this.snCode != null && this.snCode.length() != 0) {
                initInfo.setStatus(true, snCode);
                return initInfo;
            }
            // A fresh code has CR, LF and spaces removed before caching, for example "AB CD\r\n"
            // becomes "ABCD"; the masked value is then printed and appended with time and MAC to
            // skcap_err.txt.
            String snCode = JtSignUtil.getSnCode(context, secretKey);
            if (snCode != null && snCode.length() > 0) {
                this.snCode = snCode.replaceAll("\r|\n", "").replaceAll(" ", "");
                System.out.println("snCode = " + maskText(this.snCode));
                String curString = currentString();
                String errMsg = String.format("%s    %s\n%s\n", curString, MacUtil.getMAC(), maskText(this.snCode));
                String filePath = dirPathData + "/skcap_err.txt";
                FileIOUtil.writeFileFromString(filePath, errMsg, true);
                initInfo.setStatus(true, this.snCode);
                return initInfo;
            } else {
                initInfo.setStatus(false, "方法获取SNCode内容为空");
                return initInfo;
            }
        } catch (Exception e) {
            // Any exception during the fetch becomes a failure status carrying its message; the
            // cache stays empty, so the next call tries again.
            e.printStackTrace();
            initInfo.setStatus(false, "异常信息:" + e.getMessage());
            return initInfo;
        }

    }


    //===================================================================================================================

    /**
     * 查询健康状态 从 身份证
     *
     * @param type          当使用本方法时需要具体区分接口类型,然后再获取健康状态的结果响应的时候要根据具体接口类型调用相应方法来解析处理结果
     * @param numberID      身份证号
     * @param name          姓名
     * @param headPhotoData 测温人脸图片的内容, 其实其就是byte[] , 只是方便数据流传输 有的业务流程会用来做校验
     * @return JKMResultStatus 状态内容及结果集
     */
    public synchronized JKMResultStatus queryFromIdCard(HealthCodeType type, String numberID, String name, String headPhotoData) {
        // Steps run in order: validate parameters, pick the mode, throttle, normalize name and
        // number, build the request, call Skcap, parse the reply, and on failure log to
        // skcap_err.txt.
        JKMResultStatus resultStatus = new JKMResultStatus();
        // Mode 1 is the ID-card path in judgeParams, which never reads the StringBuilder, so
        // passing null is acceptable there.
        if (!judgeParams(1, type, null, headPhotoData, resultStatus)) {
            return resultStatus;
        }
        // getParamMode uses the opposite numbering: 0 selects the ID-card mode here.
        String methodMode = getParamMode(0, type);
        // The throttle is per mode string: a second ID-card query of the same type within 1100 ms
        // is rejected before any request is built.
        if (!judgeIntervalTime(methodMode)) {
            resultStatus.setStatus(false, "请勿频繁刷身份证");
            return resultStatus;
        }
        // Blank values become "" and others are trimmed; these normalized values are also the ones
        // stored in the result and written to the error log.
        if (isTrimEmpty(numberID)) {
            numberID = "";
        } else {
            numberID = numberID.trim();
        }
        if (isTrimEmpty(name)) {
            name = "";
        } else {
            name = name.trim();
        }
        // 准备待请求的数据
        JSONObject jsonData = new JSONObject();
        try {
            // Field names differ by type: Guangzhou sends identityType 1 with "identity", Shenzhen
            // sends identityType 1 with "id", the listed provinces send only id and name, and the
            // rest add the photo as "xp".
            if (HealthCodeType.HC_SKM_GZ == type) {
                //广州市
                jsonData.put("identityType", 1);
                jsonData.put("identity", numberID);
                jsonData.put("name", name);
            } else if (HealthCodeType.HC_YKM_SZGD == type) {
                //深圳市
                jsonData.put("identityType", 1);
                jsonData.put("id", numberID);
                jsonData.put("name", name);
            } else if (HealthCodeType.HC_DZJKTXM_SD == type || HealthCodeType.HC_SXJKM_SX == type
                    || HealthCodeType.HC_NINGBO == type || HealthCodeType.HC_ZHEJIANG == type || HealthCodeType.HC_FUJIAN == type
                    || HealthCodeType.HC_GUANGXI == type) {
                jsonData.put("id", numberID);
                jsonData.put("name", name);
            } else if (HealthCodeType.HC_GKM_NGAP_NO_VAC == type) {
                jsonData.put("id", numberID);
                jsonData.put("name", name);
                // judgeParams has already confirmed the snCode fetch succeeded for this type, so
                // getMsg here yields the code itself rather than an error text.
                jsonData.put("SNToken", getSNCodeStatus().getMsg());
                jsonData.put("xp", headPhotoData);
            } else {
                jsonData.put("id", numberID);
                jsonData.put("name", name);
                jsonData.put("xp", headPhotoData);
            }

        } catch (JSONException e) {
            resultStatus.setStatus(false, e.getMessage());
            resultStatus.setReserved(e);
            return resultStatus;
        }
        String requestData = jsonData.toString();
        try {
            // The raw reply is stored as source code before the emptiness check, so even an empty
            // reply is kept on the result.
            String resultCode = Skcap.skcodeCall(methodMode, requestData, returnBufferSize);
            resultStatus.setName(name);
            resultStatus.setNumberID(numberID);
            resultStatus.setSourceCode(resultCode);
            if (isTrimEmpty(resultCode)) {
                resultStatus.setStatus(false, "接口返回内容为空");
                return resultStatus;
            }
            // Types without a branch here get name, number and source code set but no parsed
            // status from any Response parser.
            if (HealthCodeType.HC_SKM_GZ == type) {
                //广州市
                Response_SKM_GZ.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_GKM_NGAP_NO_VAC == type) {
                //广州市
                Response_GKM_NGAP_NO_VAC.getInstance().response(resultCode, resultStatus, true);
            } else if (HealthCodeType.HC_SKM_JS == type || HealthCodeType.HC_XKM_HN == type || HealthCodeType.HC_BMM_FJ == type) {
                //江苏省、新冠卡（海南）、（福建康码）
                Response_HC_ONE.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_YKM_GD == type) {
                //广东
                Response_YKM_GD_COLOR.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_DZJKTXM_SD == type) {
                Response_SD_DZJKTXM.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_SXJKM_SX == type) {
                Response_SXJKM.getInstance().responseNew(resultCode, resultStatus);
            } else if (HealthCodeType.HC_YKM_SZGD == type) {
                // Variant 3 is the ID-card form of the Shenzhen parser; the QR path uses 1 or 2
                // depending on the request version.
                Response_YKM_SZGD.getInstance().response(3, resultCode, resultStatus);
            } else if (HealthCodeType.HC_NINGBO == type) {
                Response_NINGBO.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_GUANGXI == type) {
                //广西
                Response_GUANG_XI.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_ZHEJIANG == type || HealthCodeType.HC_FUJIAN == type) {
                Response_ZheJiang.getInstance().response(resultCode, resultStatus);
            }
        } catch (SkcapRuntimeException e) {
            // Besides returning the reported size, this call may grow returnBufferSize for the
            // next query; the current query still fails.
            int newBuffSize = getBufferSize(e, returnBufferSize);
            final int excepCode = e.getError();
            String errorDes = AKExceptionType.getDes(excepCode);
            //缓冲区不足
            String msg = excepCode != AKExceptionType.INSUFFICIENT_BUFFER_SIZE.getType() ? String.format("%s , %s", excepCode, errorDes) : String.format("%s , %s \n%s--%s", excepCode, errorDes, newBuffSize, returnBufferSize);
            resultStatus.setStatus(false, msg);
            resultStatus.setReserved(e);
        } catch (Exception e) {
            resultStatus.setStatus(false, e.getMessage());
            resultStatus.setReserved(e);
        }
        // The failure record holds time, licence device id, masked number and name, only the photo
        // text length, the snCode status and the error; building it may trigger a first snCode
        // fetch, which writes its own line to the same file.
        if (!resultStatus.isStatus()) {
            String curString = currentString();
            String deviceId = Skcap.valueOfLicense("device/id");
            String errMsg = String.format("%s    deviceId=%s\nNO=%s ; name=%s ; headPhoto=%s\n%s\n%s\n\n", curString, deviceId, maskText(numberID), maskText(name), headPhotoData == null ? 0 : headPhotoData.length(), snCodeLogText(), resultStatus.getErrMsg());
            String filePath = dirPathData + "/skcap_err.txt";
            FileIOUtil.writeFileFromString(filePath, errMsg, true);
        }
        return resultStatus;
    }

    /**
     * 查询健康状态 从 二维码
     *
     * @param type   接口类型
     * @param skmStr 二维码内容
     * @return JKMResultStatus 状态内容及结果集
     */
    public synchronized JKMResultStatus queryFromJKMCodeId(HealthCodeType type, String skmStr) {
        // Clearing first matters because the buffer is shared across calls and judgeParams may
        // already have rewritten its contents during the previous QR query.
        JKMResultStatus resultStatus = new JKMResultStatus();
        qrTextBuild.delete(0, qrTextBuild.length());
        qrTextBuild.append(skmStr);
        // Mode 0 is the QR path; for Guangzhou and Guangxi the buffer may come back holding only
        // the extracted codeId.
        if (!judgeParams(0, type, qrTextBuild, "", resultStatus)) {
            return resultStatus;
        }
        // Here 1 selects the QR mode, matching getParamMode's numbering.
        String methodMode = getParamMode(1, type);
        if (!judgeIntervalTime(methodMode)) {
            resultStatus.setStatus(false, "请勿频繁扫二维码");
            return resultStatus;
        }
        // skmCode reflects any codeId rewrite done by judgeParams, while the Shenzhen branch below
        // parses the original skmStr instead.
        final String skmCode = qrTextBuild.toString();
        try {
            JSONObject jsonData = new JSONObject();
            if (HealthCodeType.HC_SKM_GZ == type) {
                //广州市
                jsonData.put("code", skmCode);
            } else if (HealthCodeType.HC_NINGBO == type) {
                //宁波
                jsonData.put("xp", skmCode);
            } else if (type == HealthCodeType.HC_ZHEJIANG || HealthCodeType.HC_FUJIAN == type) {
                //浙江  福建
                jsonData.put("xp", skmCode);
            } else if (HealthCodeType.HC_GUANGXI == type) {
                //广西
                jsonData.put("xp", skmCode);
            } else if (HealthCodeType.HC_YKM_SZGD == type) {
                //广东省 深圳市 新版本支持版本号传入
                String version = "1.10";
                // Shenzhen: JSON text with a non-blank codeId, such as {"codeId":"X1"}, sends "X1"
                // with version 1.11; text that is not JSON or lacks codeId is sent whole with
                // version 1.10.
                String codeId = null;
                try {
                    JSONObject object = new JSONObject(skmStr);
                    codeId = object.optString("codeId");
                } catch (Exception ignored) {

                }
                //如果codeId 内容为空；说明需要使用低版本 传入整个二维码内容即可
                if (isTrimEmpty(codeId)) {
                    jsonData.put("xp", skmStr);
                } else {
                    //如果检测到二维码中有codeId 字段；使用新版本进行验证
                    version = "1.11";
                    jsonData.put("xp", codeId);
                }
                jsonData.put("version", version);
                jsonData.put("name", "YKM");
            } else if (HealthCodeType.HC_GKM_NGAP_NO_VAC == type) {
                //广东省  疫苗码
                jsonData.put("SNToken", getSNCodeStatus().getMsg());
                jsonData.put("xp", skmCode);
            } else {
                jsonData.put("xp", skmCode);
            }
            String resultCode = Skcap.skcodeCall(methodMode, jsonData.toString(), returnBufferSize);
            resultStatus.setSourceCode(resultCode);
            if (isTrimEmpty(resultCode)) {
                resultStatus.setStatus(false, "接口返回内容为空");
                return resultStatus;
            }
            // Shanghai has a parser only on this path because judgeParams rejects it for ID-card
            // queries.
            if (HealthCodeType.HC_SKM_GZ == type) {
                //广州市
                Response_SKM_GZ.getInstance().responseQR(resultCode, resultStatus, skmCode);
            } else if (HealthCodeType.HC_GKM_NGAP_NO_VAC == type) {
                //广东无疫苗码
                Response_GKM_NGAP_NO_VAC.getInstance().response(resultCode, resultStatus, false);
            } else if (HealthCodeType.HC_SKM_JS == type || HealthCodeType.HC_XKM_HN == type || HealthCodeType.HC_BMM_FJ == type) {
                //江苏省、新冠卡（海南）、（福建康码）
                Response_HC_ONE.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_SSM_SH == type) {
                //上海
                Response_SSM_SH.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_YKM_GD == type) {
                //广东
                Response_YKM_GD_COLOR.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_DZJKTXM_SD == type) {
                Response_SD_DZJKTXM.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_SXJKM_SX == type) {
                Response_SXJKM.getInstance().responseNew(resultCode, resultStatus);
            } else if (HealthCodeType.HC_YKM_SZGD == type) {
                // The parser variant is chosen by reading the version back from the request JSON:
                // "1.10" uses variant 1 and any other value uses variant 2.
                if (jsonData.optString("version").equals("1.10")) {
                    Response_YKM_SZGD.getInstance().response(1, resultCode, resultStatus);
                } else {
                    Response_YKM_SZGD.getInstance().response(2, resultCode, resultStatus);
                }

            } else if (HealthCodeType.HC_NINGBO == type) {
                Response_NINGBO.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_GUANGXI == type) {
                //广西
                Response_GUANG_XI.getInstance().response(resultCode, resultStatus);
            } else if (HealthCodeType.HC_ZHEJIANG == type || HealthCodeType.HC_FUJIAN == type) {
                Response_ZheJiang.getInstance().response(resultCode, resultStatus);
            }
        } catch (SkcapRuntimeException e) {
            int newBuffSize = getBufferSize(e, returnBufferSize);
            final int excepCode = e.getError();
            String errorDes = AKExceptionType.getDes(excepCode);
            //缓冲区不足
            String msg = excepCode != AKExceptionType.INSUFFICIENT_BUFFER_SIZE.getType() ? String.format("%s , %s", excepCode, errorDes) : String.format("%s , %s \n%s--%s", excepCode, errorDes, newBuffSize, returnBufferSize);
            resultStatus.setStatus(false, msg);
            resultStatus.setReserved(e);

        } catch (Exception e) {
            resultStatus.setStatus(false, e.getMessage());
            resultStatus.setReserved(e);
        }
        // QR failure records carry time, MAC, the masked code actually sent, the snCode status and
        // the error text.
        if (!resultStatus.isStatus()) {
            String curString = currentString();
            String errMsg = String.format("%s    %s\nskmCode=%s\n%s\n%s\n\n", curString, MacUtil.getMAC(), maskText(skmCode), snCodeLogText(), resultStatus.getErrMsg());
            String filePath = dirPathData + "/skcap_err.txt";
            FileIOUtil.writeFileFromString(filePath, errMsg, true);
        }
        return resultStatus;
    }

    /**
     * 判断请求参数是否有误
     *
     * @param infoMode   信息类别 ( 0==二维码; 1==身份证 )
     * @param codeType   接口类型
     * @param codeString 二维码内容
     * @param photoData  base64照片内容
     * @return true: 参数无误
     */
    private boolean judgeParams(int infoMode, HealthCodeType codeType, StringBuilder codeString, String photoData, JKMResultStatus resultStatus) {
        // Returns false after writing the reason into resultStatus; it may also rewrite codeString
        // in place, which the caller relies on.
        if (infoMode == 0) {
            //二维码
            final String qrCode = codeString.toString();
            if (isTrimEmpty(qrCode)) {
                resultStatus.setStatus(false, "健康码内容长度不能为空!");
                return false;
            }
            // Guangzhou QR text must be JSON with a codeId, which replaces the buffer; if parsing
            // throws the buffer is unchanged but codeId stays "" and the query is rejected.
            if (HealthCodeType.HC_SKM_GZ == codeType) {
                String codeId = "";
                try {
                    JSONObject object = new JSONObject(qrCode);
                    codeId = object.optString("codeId");
                    codeString.delete(0, codeString.length());
                    codeString.append(codeId);
                } catch (Exception ignored) {

                }
                if (isTrimEmpty(codeId)) {
                    resultStatus.setStatus(false, "获取穗康码的codeId字段内容失败");
                    return false;
                }
            }

            // Trimmed copy is used only for the Guangxi "codeId" check below; the buffer itself is
            // not trimmed.
            String codeStr = codeString.toString().trim();
            //广西无感二维码处理
            if (HealthCodeType.HC_GUANGXI == codeType && codeStr.contains("codeId")) {
                try {
                    JSONObject object = new JSONObject(codeStr);
                    String codeId = object.optString("codeId");
                    if (!isTrimEmpty(codeId)) {
                        codeString.delete(0, codeString.length());
                        codeString.append(codeId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Requiring the snCode here also fetches and caches it, so the request builder can
            // read it afterwards without failing.
            if (HealthCodeType.HC_GKM_NGAP_NO_VAC == codeType) {
                InitInfo initInfo = getSNCodeStatus();
                if (!initInfo.isStatus()) {
                    resultStatus.setStatus(false, initInfo.getMsg());
                    return false;
                }
            }

        } else if (1 == infoMode) {
            //身份证
            if (HealthCodeType.HC_SSM_SH == codeType) {
                resultStatus.setStatus(false, codeType.getDes() + "不支持身份证信息查询");
                return false;
            }
            if (HealthCodeType.HC_GKM_NGAP_NO_VAC == codeType) {
                InitInfo initInfo = getSNCodeStatus();
                if (!initInfo.isStatus()) {
                    resultStatus.setStatus(false, initInfo.getMsg());
                    return false;
                }
            }
            // These types need the photo text; a blank photo fails validation before any request
            // is made.
            if (HealthCodeType.HC_GKM_NGAP_NO_VAC == codeType
                    || HealthCodeType.HC_SKM_JS == codeType || HealthCodeType.HC_XKM_HN == codeType || HealthCodeType.HC_SSM_SH == codeType || HealthCodeType.HC_BMM_FJ == codeType) {
                if (isTrimEmpty(photoData)) {
                    resultStatus.setStatus(false, "base64照片内容不能为空!");
                    return false;
                }
            }
        }
        // Checked for both QR and ID-card queries: the query fails if any of the three licence
        // values is blank.
        if (codeType == HealthCodeType.HC_ZHEJIANG || HealthCodeType.HC_FUJIAN == codeType) {
            String location = Skcap.valueOfLicense("device/props/location");
            String longitude = Skcap.valueOfLicense("device/props/coordinate/longitude");
            String latitude = Skcap.valueOfLicense("device/props/coordinate/latitude");
            if (isTrimEmpty(location) || isTrimEmpty(longitude) || isTrimEmpty(latitude)) {
                resultStatus.setStatus(false, "当前接口未配置设备安装位置信息或经纬度");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取接口参数方法
     *
     * @param infoMode 信息类别 ( 0==身份证; 1==二维码 )
     * @param type     接口类型
     * @return 接口参数
     */
    private String getParamMode(int infoMode, HealthCodeType type) {
        // infoMode 0 means ID card and 1 means QR; Shanghai ID cards map to an empty mode, and any
        // type not listed falls back to the Guangzhou modes.
        String mode;
        if (HealthCodeType.HC_SKM_GZ == type) {
            //广州市
            mode = infoMode == 0 ? MethodMode.MODE_SKM_GZ_ID_CARD.getMode() : MethodMode.MODE_SKM_GZ_QR.getMode();
        } else if (HealthCodeType.HC_GKM_NGAP_NO_VAC == type) {
            //广州市（无疫苗）
            mode = infoMode == 0 ? MethodMode.MODE_GKM_NO_VOC_ID_CARD.getMode() : MethodMode.MODE_GKM_NO_VOC_QR.getMode();
        } else if (HealthCodeType.HC_SKM_JS == type) {
            //江苏省
            mode = infoMode == 0 ? MethodMode.MODE_SKM_JS_ID_CARD.getMode() : MethodMode.MODE_SKM_JS_QR.getMode();
        } else if (HealthCodeType.HC_XKM_HN == type) {
            //新冠卡（海南）
            mode = infoMode == 0 ? MethodMode.MODE_XKM_HN_ID_CARD.getMode() : MethodMode.MODE_XKM_HN_QR.getMode();
        } else if (HealthCodeType.HC_SSM_SH == type) {
            //上海
            mode = infoMode == 0 ? "" : MethodMode.MODE_SSM_SH_QR.getMode();
        } else if (HealthCodeType.HC_BMM_FJ == type) {
            //福建
            mode = infoMode == 0 ? MethodMode.MODE_BMM_FJ_ID_CARD.getMode() : MethodMode.MODE_BMM_FJ_QR.getMode();
        } else if (HealthCodeType.HC_YKM_GD == type) {
            //广东
            mode = infoMode == 0 ? MethodMode.MODE_YKM_GD_ID_CARD.getMode() : MethodMode.MODE_YKM_GD_QR.getMode();
        } else if (HealthCodeType.HC_DZJKTXM_SD == type) {
            //山东
            mode = infoMode == 0 ? MethodMode.MODE_DZJKTXM_SD_ID_CARD.getMode() : MethodMode.MODE_DZJKTXM_SD_QR.getMode();
        } else if (HealthCodeType.HC_SXJKM_SX == type) {
            //山西
            mode = infoMode == 0 ? MethodMode.MODE_HC_SX_ID_CARD.getMode() : MethodMode.MODE_HC_SX_QR.getMode();
        } else if (HealthCodeType.HC_NINGBO == type) {
            //宁波
            mode = infoMode == 0 ? MethodMode.MODE_HC_ZJ_NB_ID_CARD.getMode() : MethodMode.MODE_HC_ZJ_NB_QR.getMode();
        } else if (HealthCodeType.HC_YKM_SZGD == type) {
            //广东省 深圳市
            if (returnBufferSize <= 5 * 1024) {
                // The Shenzhen type raises the default 5120-byte buffer to 81920 bytes; a buffer
                // already above 5120, for example after getBufferSize, is left as is.
                returnBufferSize = 80 * 1024;
            }
            mode = infoMode == 0 ? MethodMode.MODE_YKM_SZGD_ID_CARD.getMode() : MethodMode.MODE_YKM_SZGD_QR.getMode();
        } else if (HealthCodeType.HC_GUANGXI == type) {
            //广西
            mode = infoMode == 0 ? MethodMode.MODE_GUANGXI_ID_CARD.getMode() : MethodMode.MODE_GUANGXI_QR.getMode();
        } else if (HealthCodeType.HC_ZHEJIANG == type) {
            //浙江
            mode = infoMode == 0 ? MethodMode.MODE_ZHEJIANG_ZL_ID_CARD.getMode() : MethodMode.MODE_ZHEJIANG_ZL_QR.getMode();
        } else if (HealthCodeType.HC_FUJIAN == type) {
            //福建
            mode = infoMode == 0 ? MethodMode.MODE_FUJIAN_ZL_ID_CARD.getMode() : MethodMode.MODE_FUJIAN_ZL_QR.getMode();
        } else {
            //广州市  默认
            mode = infoMode == 0 ? MethodMode.MODE_SKM_GZ_ID_CARD.getMode() : MethodMode.MODE_SKM_GZ_QR.getMode();
        }
        return mode;
    }

    /**
     * Returns true when the file was deleted or did not exist; a null or empty path, a directory,
     * a failed delete or an exception all give false.
     */
    public boolean deleteFile(String filePath) {
        boolean flag = false;
        if (filePath != null && filePath.length() > 0) {
            try {
                final File file = new File(filePath);
                if (file.exists()) {
                    if (file.isFile()) {
                        if (file.delete()) {
                            flag = true;
                        }
                    }
                } else {
                    flag = true;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 接口请求间隔时间差
     *
     * @param methodStr 接口参数
     * @return true: 与上次请求间隔>1100ms
     */
    private boolean judgeIntervalTime(String methodStr) {
        // Passes only when more than 1100 ms have elapsed since Skcap's last hit for this mode:
        // last at 10000 and now 11100 gives 1100 and is rejected, 11101 passes; any exception also
        // rejects.
        try {
            final long millis = System.currentTimeMillis();
            final long lasthitMillsOf = Skcap.lasthitMillsOf(methodStr);
            long value = millis - lasthitMillsOf;
            mLogE(String.format("时间差: %s     当前时间:%s    接口上次调用的时间:%s    mode=%s", value, millis, lasthitMillsOf, methodStr));
            if (value > 1100) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries to turn Wi-Fi on when it is off; any exception is printed and ignored, so init carries
     * on either way.
     */
    private void judgeWifi(Context context) {
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断内容是否为null或者全为空格
     *
     * @param string
     * @return true:是null或者全为空格
     */
    private boolean isTrimEmpty(String string) {
        return (string == null || string.trim().length() == 0);
    }

    /**
     * 日志输出时对内容做部分遮挡
     */
    private String maskText(String value) {
        // keep is min(4, length/4) with integer division: 18 characters keep 4 at each end around
        // "****", 6 characters keep 1, and under 4 characters only "****" remains.
        if (value == null || value.length() == 0) {
            return "";
        }
        int keep = Math.min(4, value.length() / 4);
        return value.substring(0, keep) + "****" + value.substring(value.length() - keep);
    }

    /**
     * 日志中输出的SNCode状态信息
     */
    private String snCodeLogText() {
        // Going through getSNCodeStatus means building a log line can itself fetch the snCode and
        // append to skcap_err.txt.
        InitInfo info = getSNCodeStatus();
        return info.isStatus() ? "snCode=" + maskText(info.getMsg()) : info.getMsg();
    }

    /**
     * 当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    private String currentString() {
        // A new formatter per call avoids sharing SimpleDateFormat between threads; the result is
        // null only if formatting throws.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = null;
        try {
            Date curDate = new Date();
            dateString = formatter.format(curDate);
        } catch (Exception e) {
        }
        return dateString;
    }

    /**
     * 获取设备唯一序列号
     */
    private String getUUID() {
        // Returns null below SDK 18 or on any Throwable; otherwise the property bytes are rendered
        // with Arrays.toString, giving text like "[12, -3, ...]".
        String myUniqueID = null;
        try {
            int version_sdk = (Integer) Class.forName("android.os.Build$VERSION")
                    .getField("SDK_INT").get(null);
            if (version_sdk < 18)
                return myUniqueID;

            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            Class<?> mediaDrmClass = Class.forName("android.media.MediaDrm");
            Object drmObject = mediaDrmClass.getConstructor(UUID.class).newInstance(WIDEVINE_UUID);
            Method getPropertyByteArrayMethod = mediaDrmClass.getMethod("getPropertyByteArray", String.class);
            Object wvId = mediaDrmClass.getField("PROPERTY_DEVICE_UNIQUE_ID").get(null);
            byte[] widevineId = (byte[]) getPropertyByteArrayMethod.invoke(drmObject, wvId);
            myUniqueID = Arrays.toString(widevineId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return myUniqueID;
    }

    /**
     * 获取授权时的信息字段内容
     */
    public synchronized String getAuthorizationInfo() {
        // Reads ids and physical address from the licence and reports status from initStatus; the
        // snCode slot formats the InitInfo object itself, and the trailing value is the licence
        // authCode.
        String ownerId = Skcap.valueOfLicense("device/ownerId");
        String deviceId = Skcap.valueOfLicense("device/id");
        String physical_address = Skcap.valueOfLicense("device/physical_address");
        String authCode = getAuthorization_AuthCode();
        String authStatus = initStatus ? "授权成功" : "未授权或授权失败";
        return String.format("ownerId=%s  ,deviceId=%s  ,physical_address=%s  ,\nstatus=%s  ,\nsnCode=%s\nsecretKey=%s", ownerId, deviceId, physical_address, authStatus, getSNCodeStatus(), authCode);

    }

    /**
     * 获取授权码
     */
    private String getAuthorization_AuthCode() {
        String authCode = Skcap.valueOfLicense("permit/props/authCode");
        return authCode;
    }

    /**
     * 设置系统Log输出内容
     */
    private void mLogE(String msg) {
        // Output depends on the debug flag, which is set only by init.
        if (debug) {
            Log.e("hwwFace", "CodeHealth_SKCAP   " + msg);
        }
    }

    /**
     * 判断缓冲区是否过小并设置新指定的值
     *
     * @return 异常信息中解析出的缓冲区大小, 非缓冲区不足时为-1
     */
    private int getBufferSize(SkcapRuntimeException e, int nowBufferSize) {
        // Only messages containing "INSUFFICIENT" are handled; the text after the last space is
        // parsed, and it must be at least four characters long and not start the message,
        // otherwise the size stays 0.
        String msgString = e.getMessage();
        if (msgString != null && msgString.contains("INSUFFICIENT")) {
            int reportedSize = 0;
            int index = msgString.lastIndexOf(" ");
            if (index > 0 && index < msgString.length() - 4) {
                String sizeText = msgString.substring(index + 1, msgString.length());
                String sizeDigits = sizeText;
                if (sizeText.endsWith("\n")) {
                    sizeDigits = sizeText.replace("\n", "");
                }
                if (sizeDigits.endsWith("\r\n")) {
                    sizeDigits = sizeDigits.replace("\r\n", "");
                }
                try {
                    reportedSize = Integer.parseInt(sizeDigits.trim());
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
            // A size that failed to parse or is below the current buffer is replaced by 100000.
            if (reportedSize < nowBufferSize) {
                reportedSize = 100 * 1000;
            }
            // The new capacity adds the remainder modulo 1024: 100000 gives 100000 + 672 = 100672;
            // the value returned is the reported or replacement size, not this capacity.
            returnBufferSize = (reportedSize % 1024 + reportedSize);
            return reportedSize;
        }
        return -1;
    }

    /**
     * Holder class whose static field is created once, when the class is first loaded by
     * getInstance.
     */
    private static class CodeInstance {
        private static final HC_SKCAP CODE_HEALTH_SKM = new HC_SKCAP();
    }
}
