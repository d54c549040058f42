/*
 * Drives the object from HC_SKCAP.getInstance through init, queries, authorization info and file
 * deletion under Robolectric, where every authorization ends in the REFUSED text. setUp pins the
 * device serial and creates a fresh RSA private key for each test; the init helper passes that
 * key, together with a temporary folder that receives skcap_err.txt. The tests cover init
 * outcomes, the checks that reject bad parameters before the native call, the per-mode repeat
 * interval, the masking of ID numbers, names and QR text in that log, and deleteFile on a file and
 * on a folder.
 */
package com.selvatro.skcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.selvatro.skcap.info.HealthCodeType;
import com.selvatro.skcap.info.InitInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.response.Response_SKM_GZ;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;

import net.sylaren.skcap.SKCAP_INIT;
import net.sylaren.skcap.SkcapRuntimeException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * HC_SKCAP's jobs run through the native stand-in, whose licence server always refuses. The
 * stand-in keeps each mode's last call for the whole run, so every test queries modes of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class HC_SKCAPTest {
    /**
     * The exact refusal text the native layer returns, code -74 followed by its message; queries
     * report it unchanged, while init appends its own suffix.
     */
    private static final String REFUSED = "-74 , 设备没有指定产品的授权";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HC_SKCAP skcap = HC_SKCAP.getInstance();
    private Context context;
    private String privateKey;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A readable serial lets the SN token be built; authorizationNeedsAReadableSerial sets
        // unknown instead, which UniqueCodeUtil turns into an empty string.
        ShadowBuild.setSerial("SN20260001");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key whose PKCS#8 bytes from getEncoded are Base64-encoded without line
        // breaks, then passed to init as secretKey.
        generator.initialize(1024);
        privateKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Every init uses the same fixed strings and the temporary folder, so secretKey is the only
     * thing that differs between calls.
     */
    private InitInfo init(String secretKey) {
        return skcap.init(context, "app", "key", "secret", folder.getRoot().getPath(), false,
                secretKey, "location", "113.26", "23.13");
    }

    private String errorLog() throws Exception {
        // Reads the whole log as UTF-8; if the SDK never wrote it, readAllBytes throws and the
        // test fails.
        return new String(Files.readAllBytes(new File(folder.getRoot(), "skcap_err.txt").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void authorizationEndsInTheLicenceServersRefusal() {
        InitInfo info = init(privateKey);
        assertFalse(info.isStatus());
        // init appends two spaces, a newline and its own authorization-failure text after the
        // refusal.
        assertEquals(REFUSED + "  \n健康码授权失败", info.getMsg());
    }

    @Test
    public void authorizationNeedsAReadableSerial() {
        ShadowBuild.setSerial("unknown");
        InitInfo info = init(privateKey);
        assertFalse(info.isStatus());
        // The message doubles as the assertion text, so a failure shows what init actually
        // returned.
        assertTrue(info.getMsg(), info.getMsg().startsWith("序列号获取失败"));
    }

    @Test
    public void initWithAMissingFolderThrowsInvalidTmpFolder() {
        File missing = new File(folder.getRoot(), "missing");
        SkcapRuntimeException e = assertThrows(SkcapRuntimeException.class,
                () -> SKCAP_INIT.init("localhost", 0, 0, 0, missing.getPath(), false, "app", "key", "secret"));
        // SKCAP_INIT reports a folder that does not exist by throwing, with -50 as the error code
        // rather than a return value.
        assertEquals(-50, e.getError());
    }

    @Test
    public void queryByIdCardReachesTheNativeCallAndLogsMaskedEntry() throws Exception {
        init(privateKey);
        JKMResultStatus status = skcap.queryFromIdCard(HealthCodeType.HC_SKM_GZ, "110101199003071234", "欧阳小明", "");
        assertFalse(status.isStatus());
        assertEquals(REFUSED, status.getErrMsg());
        String log = errorLog();
        // Worked masking: the 18-digit number keeps its first four and last four digits, 1101 and
        // 1234, and the name keeps its first and last characters, with **** in place of the rest
        // in both.
        assertTrue(log, log.contains("NO=1101****1234 ; name=欧****明"));
        // The full number must not appear anywhere in the log.
        assertFalse(log.contains("110101199003071234"));
    }

    @Test
    public void queryByQrTextReachesTheNativeCallAndLogsMaskedEntry() throws Exception {
        init(privateKey);
        JKMResultStatus status = skcap.queryFromJKMCodeId(HealthCodeType.HC_YKM_GD, "QR0123456789ABCD");
        assertFalse(status.isStatus());
        assertEquals(REFUSED, status.getErrMsg());
        String log = errorLog();
        // The 16-character QR text is masked the same way, keeping four characters at each end:
        // QR01****ABCD.
        assertTrue(log, log.contains("skmCode=QR01****ABCD"));
        assertFalse(log.contains("QR0123456789ABCD"));
    }

    @Test
    public void queriesCheckTheirParametersBeforeTheNativeCall() {
        init(privateKey);
        // Each of these calls is stopped by a parameter check, so the SDK's own texts come back
        // instead of REFUSED: blank QR text, a Guangzhou code without an id field, an ID-card
        // query on a mode that has none, a blank photo where one is required, and two modes that
        // report missing location settings.
        assertEquals("健康码内容长度不能为空!", skcap.queryFromJKMCodeId(HealthCodeType.HC_SKM_JS, " ").getErrMsg());
        assertEquals("获取穗康码的codeId字段内容失败", skcap.queryFromJKMCodeId(HealthCodeType.HC_SKM_GZ, "{\"id\":1}").getErrMsg());
        assertEquals("上海随申码不支持身份证信息查询", skcap.queryFromIdCard(HealthCodeType.HC_SSM_SH, "1", "n", "").getErrMsg());
        assertEquals("base64照片内容不能为空!", skcap.queryFromIdCard(HealthCodeType.HC_SKM_JS, "1", "n", " ").getErrMsg());
        assertEquals("当前接口未配置设备安装位置信息或经纬度", skcap.queryFromIdCard(HealthCodeType.HC_ZHEJIANG, "1", "n", "").getErrMsg());
        assertEquals("当前接口未配置设备安装位置信息或经纬度", skcap.queryFromJKMCodeId(HealthCodeType.HC_FUJIAN, "qr").getErrMsg());

        // After init with an empty key, this mode refuses before the native call and asks for a
        // key at init.
        init("");
        assertEquals("秘钥内容为空，需要在初始化的时候配置秘钥",
                skcap.queryFromIdCard(HealthCodeType.HC_GKM_NGAP_NO_VAC, "1", "n", "photo").getErrMsg());
    }

    @Test
    public void theSameModeAgainWithinTheIntervalIsRefused() {
        init(privateKey);
        // The first query of a mode passes the interval check and reaches the native refusal,
        // while an immediate second query of the same mode gets the interval message, worded for
        // ID cards or for QR scans. These modes appear in no other test, because the last call per
        // mode is remembered across tests.
        assertEquals(REFUSED, skcap.queryFromIdCard(HealthCodeType.HC_DZJKTXM_SD, "1", "n", "").getErrMsg());
        assertEquals("请勿频繁刷身份证", skcap.queryFromIdCard(HealthCodeType.HC_DZJKTXM_SD, "1", "n", "").getErrMsg());
        assertEquals(REFUSED, skcap.queryFromJKMCodeId(HealthCodeType.HC_NINGBO, "qr").getErrMsg());
        assertEquals("请勿频繁扫二维码", skcap.queryFromJKMCodeId(HealthCodeType.HC_NINGBO, "qr").getErrMsg());
    }

    @Test
    public void guangzhouQrReplyNeedsTheRefusedPersonQuery() throws Exception {
        init(privateKey);
        JKMResultStatus status = new JKMResultStatus();
        // An errcode 0 QR reply is not enough on its own: the parser goes on to a person query,
        // which is refused, so the status fails with the person-query failure prefix.
        Response_SKM_GZ.getInstance().responseQR("{\"errcode\":0,\"data\":{\"status\":0}}", status, "code-id");
        assertFalse(status.isStatus());
        assertTrue(status.getErrMsg(), status.getErrMsg().startsWith("查询人员信息失败："));
    }

    @Test
    public void authorizationInfoReportsStatusAndSnToken() {
        init(privateKey);
        String info = skcap.getAuthorizationInfo();
        // The text holds both parts: an unauthorized status, and snCode as the toString of the SN
        // step's InitInfo, whose status is true even though authorization failed.
        assertTrue(info, info.contains("status=未授权或授权失败"));
        assertTrue(info, info.contains("snCode=InitInfo{status=true"));
    }

    @Test
    public void deleteFileRemovesTheErrorLogButNoFolder() throws Exception {
        File log = folder.newFile("skcap_err.txt");
        assertTrue(skcap.deleteFile(log.getPath()));
        assertFalse(log.exists());
        // deleteFile returns false for a folder path, so it only removes plain files.
        assertFalse(skcap.deleteFile(folder.getRoot().getPath()));
    }
}
