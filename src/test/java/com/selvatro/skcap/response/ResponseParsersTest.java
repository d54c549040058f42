/*
 * Feeds each region's response parser a hand-built JSON reply and checks what it writes into a
 * JKMResultStatus: the success flag, colour, person, nucleic, vaccination and travel details, or
 * the failure text. obj and arr build the replies; in many layouts a section is nested as a JSON
 * string rather than as an object, matching what that parser reads. Each case starts from a new
 * status so no field carries over, and the failure cases pin the exact text each parser builds
 * from the reply's code and message fields.
 */
package com.selvatro.skcap.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvatro.skcap.info.JKMNucleicInfo;
import com.selvatro.skcap.info.JKMResultStatus;
import com.selvatro.skcap.info.JKMResultStatus.ColorStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Each platform's parser fed a reply in its own layout, made up with the fields it reads.
 */
public class ResponseParsersTest {

    /** A JSON object from key, value pairs. */
    private static JSONObject obj(Object... keyValues) throws Exception {
        JSONObject object = new JSONObject();
        // Steps by two, taking even positions as String keys and odd positions as their values; an
        // odd number of arguments runs past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    private static JSONArray arr(Object... items) {
        // Items keep the order given, so parsers that pick the newest or the highest entry meet
        // the out-of-order lists the tests write.
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.put(item);
        }
        return array;
    }

    private static void assertFailed(JKMResultStatus status, String errMsg) {
        assertFalse(status.isStatus());
        // Failure cases compare the whole composed text, so any change to separators or field
        // order breaks them.
        assertEquals(errMsg, status.getErrMsg());
    }

    private static void assertPerson(JKMResultStatus status, ColorStatus color, String name, String id) {
        // errMsg is the assertion message, so a failed parse shows its reason.
        assertTrue(status.getErrMsg(), status.isStatus());
        assertEquals(color, status.getColorStatus());
        assertEquals(name, status.getName());
        assertEquals(id, status.getNumberID());
    }

    private static void assertNucleic(JKMNucleicInfo info, int result, String date, String organization) {
        // In these replies a negative result (阴性) is expected as 1 and a positive one (阳性) as 2;
        // Shandong's own codes map differently.
        assertEquals(result, info.getNucleateResult());
        assertEquals(date, info.getNucleateCheckDate());
        assertEquals(organization, info.getNucleateOrganization());
    }

    @Test
    public void skmGuangzhouIdCardReplyGivesColourAndReason() {
        JKMResultStatus status = new JKMResultStatus();
        // state 1 gives Red, and the reason field becomes the colour message.
        Response_SKM_GZ.getInstance().response("{\"errcode\":0,\"data\":{\"state\":1,\"reason\":\"密接\"}}", status);
        assertTrue(status.isStatus());
        assertEquals(ColorStatus.Red, status.getColorStatus());
        assertEquals("密接", status.getColorMsg());

        status = new JKMResultStatus();
        // With a non-zero errcode and an empty errmsg, the reported text is detailErrMsg.
        Response_SKM_GZ.getInstance().response("{\"errcode\":5,\"errmsg\":\"\",\"detailErrMsg\":\"超时\"}", status);
        assertFailed(status, "超时");
    }

    @Test
    public void nationalPlatformReplyGivesColourNucleicAndVaccination() throws Exception {
        // antibodyTesting and covid19Testing are JSON strings inside the reply; count becomes the
        // needle number, and vaccinesName ends up in the vaccination organization field.
        JSONObject reply = obj("retCode", 0, "name", "张三", "idNum", "110101199003071234",
                "status", "未见异常", "date", "2021-01-10 16:12:14", "dataSource", "卫健委", "reason", "",
                "checkResult", "核验通过",
                "antibodyTesting", obj("result", "阳性", "testingTime", "2021-01-07", "organization", "甲医院").toString(),
                "covid19Testing", obj("result", "阴性", "testingTime", "2021-01-09", "organization", "乙医院").toString(),
                "vaccinesName", "新冠疫苗", "count", "3");
        JKMResultStatus status = new JKMResultStatus();
        Response_GKM_NGAP_NO_VAC.getInstance().response(reply.toString(), status, true);
        assertPerson(status, ColorStatus.Green, "张三", "110101199003071234");
        // The colour message is date, dataSource and reason joined by single spaces, so the empty
        // reason leaves a trailing space.
        assertEquals("2021-01-10 16:12:14 卫健委 ", status.getColorMsg());
        // The positive antibody result gives 2, while the negative covid test gives nucleate
        // result 1.
        assertEquals(2, status.getJkmNucleicInfo().getAntibodyResult());
        assertNucleic(status.getJkmNucleicInfo(), 1, "2021-01-09", "乙医院");
        assertEquals("3", status.getJkmVaccinationInfo().getNeedle_num());
        assertEquals("新冠疫苗", status.getJkmVaccinationInfo().getVaccinationOrganization());

        // The ID-card query demands a passed check; the QR query takes any check result.
        reply.put("checkResult", "核验不通过");
        status = new JKMResultStatus();
        Response_GKM_NGAP_NO_VAC.getInstance().response(reply.toString(), status, true);
        // The ID-card failure text is 核验结果, a space, then the checkResult value.
        assertFailed(status, "核验结果 核验不通过");
        status = new JKMResultStatus();
        Response_GKM_NGAP_NO_VAC.getInstance().response(reply.toString(), status, false);
        assertTrue(status.isStatus());

        // Without antibody testing the reply still succeeds with its nucleic test.
        reply.remove("antibodyTesting");
        status = new JKMResultStatus();
        Response_GKM_NGAP_NO_VAC.getInstance().response(reply.toString(), status, false);
        assertTrue(status.getErrMsg(), status.isStatus());
        // With antibodyTesting removed, the nucleic values still come from covid19Testing
        // unchanged.
        assertNucleic(status.getJkmNucleicInfo(), 1, "2021-01-09", "乙医院");

        status = new JKMResultStatus();
        // A null retCode counts as failure, and message is reported as it stands.
        Response_GKM_NGAP_NO_VAC.getInstance().response("{\"retCode\":null,\"message\":\"未查询到用户\"}", status, true);
        assertFailed(status, "未查询到用户");
    }

    @Test
    public void hcOneReplyGivesRiskMessageAndNucleic() throws Exception {
        // Unlike the national layout, covid19Testing is a nested object here, not a string; 中风险 is
        // expected to map to Yellow.
        JSONObject reply = obj("retCode", 0, "name", "李四", "idCard", "320101199001011111",
                "healthStatus", "中风险", "riskReason", "途经", "riskAddress", "某地", "riskDate", "2022-01-01",
                "covid19Testing", obj("result", "阴性", "organization", "丙医院", "testingTime", "2022-01-02"));
        JKMResultStatus status = new JKMResultStatus();
        Response_HC_ONE.getInstance().response(reply.toString(), status);
        assertPerson(status, ColorStatus.Yellow, "李四", "320101199001011111");
        // The colour message joins riskReason, riskAddress and riskDate with two spaces between
        // each.
        assertEquals("途经  某地  2022-01-01", status.getColorMsg());
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-01-02", "丙医院");

        status = new JKMResultStatus();
        Response_HC_ONE.getInstance().response("{\"retCode\":5,\"message\":\"无记录\"}", status);
        // Failure text: code:, the retCode, two spaces, then message.
        assertFailed(status, "code:5  无记录");
    }

    @Test
    public void shanghaiReplyGivesColourAndPerson() throws Exception {
        JKMResultStatus status = new JKMResultStatus();
        Response_SSM_SH.getInstance().response(obj("retCode", 0,
                "info", obj("result", "红色", "xm", "王五", "gmsfhm", "310101199001011111")).toString(), status);
        // result 红色 gives Red, while xm and gmsfhm supply the name and ID number.
        assertPerson(status, ColorStatus.Red, "王五", "310101199001011111");

        status = new JKMResultStatus();
        Response_SSM_SH.getInstance().response(obj("retCode", 3, "message", "m", "info", obj("result", "r")).toString(), status);
        // On failure the parser adds a newline and info.result after code:, retCode, two spaces
        // and message.
        assertFailed(status, "code:3  m\nr");
    }

    @Test
    public void shanghaiScanReplyGivesColourNucleicAndAntigen() throws Exception {
        JSONObject result = obj("type", "01", "xm", "赵六", "zjhm", "310101199002022222", "result", "0", "simpletime", "2022-03-01 09:00:00");
        JSONObject antigenResult = obj("code", "000", "antigenCode", "-1", "createdTime", "2022-03-02 10:00:00");
        // Two levels of string-encoded JSON: health and antigen are strings, and inside each, data
        // and then result are strings again.
        JSONObject reply = obj(
                "health", obj("status", "200", "data", obj("success", true, "result", result.toString()).toString()).toString(),
                "antigen", obj("status", "200", "data", obj("success", true, "result", antigenResult.toString()).toString()).toString());
        JKMResultStatus status = new JKMResultStatus();
        Response_SSM_SHSL.getInstance().responseColor(reply.toString(), status);
        // type 01 is expected to give Yellow; xm and zjhm supply the person.
        assertPerson(status, ColorStatus.Yellow, "赵六", "310101199002022222");
        // Nucleic result 0 gives 1, simpletime becomes the check date, and with no organization in
        // the reply the organization stays null.
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-03-01 09:00:00", null);
        // antigenCode -1 gives antibody result 1, with createdTime as the antibody check date.
        assertEquals(1, status.getJkmNucleicInfo().getAntibodyResult());
        assertEquals("2022-03-02 10:00:00", status.getJkmNucleicInfo().getAntibodyCheckDate());

        status = new JKMResultStatus();
        Response_SSM_SHSL.getInstance().responseColor(obj("health", obj("status", 500, "msg", "err").toString()).toString(), status);
        // A numeric status of 500 with msg is reported as status, an underscore, then msg.
        assertFailed(status, "500_err");
        status = new JKMResultStatus();
        Response_SSM_SHSL.getInstance().responseColor(obj("health", obj("status", "200",
                "data", obj("success", false, "errorCode", "E1", "errorMsg", "denied").toString()).toString()).toString(), status);
        // A data section with success false is reported as false, errorCode and errorMsg joined by
        // underscores.
        assertFailed(status, "false_E1_denied");
    }

    @Test
    public void guangdongColourReplyGivesColourAndReason() throws Exception {
        JKMResultStatus status = new JKMResultStatus();
        Response_YKM_GD_COLOR.getInstance().response(obj("errcode", 0,
                "data", obj("JKMYS", "黄码", "name", "孙七", "id", "440101199001011111", "reason", "弹窗").toString()).toString(), status);
        assertPerson(status, ColorStatus.Yellow, "孙七", "440101199001011111");
        assertEquals("弹窗", status.getColorMsg());

        status = new JKMResultStatus();
        Response_YKM_GD_COLOR.getInstance().response("{\"errcode\":40001,\"errmsg\":\"token过期\"}", status);
        // A non-zero errcode reports errmsg on its own.
        assertFailed(status, "token过期");
    }

    @Test
    public void shandongReplyGivesColourNucleicAndNewestVaccination() throws Exception {
        // state 2 is expected to give Red; isTest 1 with testResult 2 gives nucleate result 1,
        // since this platform's codes differ from the text results elsewhere.
        JSONObject reply = obj(
                "healthInfo", obj("isHaveHealthCode", true, "state", 2).toString(),
                "checkNucleinDataExt", obj("isTest", 1, "testTime", "2022-04-01 08:00:00", "testResult", "2").toString(),
                "vaccineRecordExt", obj("vaccineList", arr(
                        obj("inoculateDate", "2021-05-01 10:00:00", "vaccineCount", "1", "lastStationName", "一站"),
                        obj("inoculateDate", "2021-12-01 10:00:00", "vaccineCount", "3", "lastStationName", "三站"),
                        obj("inoculateDate", "2021-08-01 10:00:00", "vaccineCount", "2", "lastStationName", "二站")).toString()).toString());
        JKMResultStatus status = new JKMResultStatus();
        Response_SD_DZJKTXM.getInstance().response(reply.toString(), status);
        assertTrue(status.isStatus());
        assertEquals(ColorStatus.Red, status.getColorStatus());
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-04-01 08:00:00", null);
        // The vaccine list is out of date order, yet the third dose, the one with the newest
        // inoculateDate, supplies the needle number, time and station, not the last entry.
        assertEquals("3", status.getJkmVaccinationInfo().getNeedle_num());
        assertEquals("2021-12-01 10:00:00", status.getJkmVaccinationInfo().getVaccination_time());
        assertEquals("三站", status.getJkmVaccinationInfo().getVaccinationOrganization());

        status = new JKMResultStatus();
        Response_SD_DZJKTXM.getInstance().response(obj("healthInfo", obj("isHaveHealthCode", false).toString()).toString(), status);
        // A reply without a registered health code still succeeds in setting colour Other with an
        // explanatory message.
        assertEquals(ColorStatus.Other, status.getColorStatus());
        assertEquals("用户未注册山东健康电子码", status.getColorMsg());

        status = new JKMResultStatus();
        Response_SD_DZJKTXM.getInstance().response(obj("checkNucleinDataExt", obj("testTime", "x").toString()).toString(), status);
        assertFalse(status.isStatus());
        // A reply with only a nucleic section whose testTime is not a date ends in failure with
        // the parse-error prefix.
        assertTrue(status.getErrMsg(), status.getErrMsg().startsWith("解析异常:"));
    }

    @Test
    public void shanxiNewLayoutGivesPersonNewestTestsAndTravel() throws Exception {
        // Here data is a nested object; the hs list has the newer test first, and ym dates use
        // slashes.
        JSONObject data = obj("level", "yellow",
                "jbxx", obj("name", "周八", "idcardNo", "140101199001011111", "phone", "13800000000"),
                "hs", arr(obj("jctime", "2022-05-02 10:00:00", "jcjg", "阴性", "jcjgname", "新检测所"),
                        obj("jctime", "2022-05-01 10:00:00", "jcjg", "阳性", "jcjgname", "旧检测所")),
                "ym", arr(obj("jzrq", "2020/11/13 8:00:00", "jzd", "卫生室", "jc", "1"),
                        obj("jzrq", "2021/4/3 8:00:00", "jzd", "卫生室", "jc", "2")),
                "xcm", "2");
        JKMResultStatus status = new JKMResultStatus();
        Response_SXJKM.getInstance().responseNew(obj("retCode", 0, "data", data).toString(), status);
        assertTrue(status.isStatus());
        assertEquals(ColorStatus.Yellow, status.getColorStatus());
        assertEquals("周八", status.getName());
        assertEquals("13800000000", status.getPhone());
        // The newer negative test and its lab are reported, not the older positive one.
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-05-02 10:00:00", "新检测所");
        assertEquals("2", status.getJkmVaccinationInfo().getNeedle_num());
        // xcm 2 maps straight to travel status 2, meaning a risk area was visited.
        assertEquals(2, status.getJkmTravelPathInfo().getStatus());

        status = new JKMResultStatus();
        Response_SXJKM.getInstance().responseNew("{\"retCode\":-1,\"message\":\"token invalid\"}", status);
        // Failure text: retCode, two spaces, then message.
        assertFailed(status, "-1  token invalid");
    }

    @Test
    public void shanxiSectionLayoutGivesIdCardColourAndEachSection() throws Exception {
        // Each section is a JSON string; the presence of wbtjbdxx, even empty, marks the ID-card
        // form of healthyInfo, and level RED gives Red.
        JSONObject reply = obj(
                "healthyInfo", obj("errCode", 0, "data", obj("level", "RED", "wbtjbdxx", "", "reason", "密接",
                        "name", "吴九", "idcardNo", "140101199002022222", "phone", "13900000000").toString()).toString(),
                "provinceNucleicAcid", obj("errCode", "0", "successNum", 1, "data", arr(
                        obj("jctime", "2022-06-01 10:00:00.0", "jcjg", "阳性", "jcjgname", "省检测所")).toString()).toString(),
                "provinceVaccine", obj("errCode", "0", "data", arr(
                        obj("jzrq", "2021-03-01 08:00:00.0", "jzdwmc", "一院"),
                        obj("jzrq", "2021-09-01 08:00:00.0", "jzdwmc", "二院")).toString()).toString(),
                "XCMInfo", obj("code", "0", "data", obj("xcm", "1").toString()).toString());
        JKMResultStatus status = new JKMResultStatus();
        Response_SXJKM.getInstance().response(reply.toString(), status);
        assertPerson(status, ColorStatus.Red, "吴九", "140101199002022222");
        assertEquals("密接", status.getColorMsg());
        // The positive test gives 2, and the check date is kept as given, including its trailing
        // .0.
        assertNucleic(status.getJkmNucleicInfo(), 2, "2022-06-01 10:00:00.0", "省检测所");
        assertEquals("2", status.getJkmVaccinationInfo().getNeedle_num());
        // With two vaccine entries the needle number is 2, and the later entry's jzdwmc is the
        // organization.
        assertEquals("二院", status.getJkmVaccinationInfo().getVaccinationOrganization());
        // XCMInfo's xcm 1 gives travel status 1, meaning no risk area.
        assertEquals(1, status.getJkmTravelPathInfo().getStatus());

        // The QR layout (no wbtjbdxx) reports the platform's own error text.
        status = new JKMResultStatus();
        Response_SXJKM.getInstance().response(obj("healthyInfo",
                obj("errCode", -1, "errMsg", "", "error", "无效token").toString()).toString(), status);
        // With errMsg empty, the text is errCode, two spaces, then the error field.
        assertFailed(status, "-1  无效token");
    }

    @Test
    public void shenzhenReplyTakesColourFromTheLayoutsOwnSection() throws Exception {
        // One node carries every section; hs1_result holds an older positive test and hs_result a
        // newer negative one, and the ym list starts with a plain string before the dose objects.
        JSONObject node = obj(
                "sqfydsry_result", obj("name", "郑十", "identityNum", "440301199001011111"),
                "ykm_result", obj("errcode", 0, "data", obj("data", arr(obj("JKMYS", "黄", "HMYY", "弹窗", "XXHMYY", "核酸超时")))),
                "skm_result", obj("errcode", 0, "data", obj("state", 1, "reason", "密接", "description", "")),
                "hs1_result", obj("errcode", 0, "data", obj("data", arr(
                        obj("jc_rq", "2022-07-01 10:00:00", "jc_jg", "旧所", "jcjg", "阳性")))),
                "hs_result", obj("errcode", 0, "data", obj("data", arr(
                        obj("JCRQ", "2022-07-03 10:00:00", "CYJGMC", "新所", "JCJG", "阴性")))),
                "ym_result", obj("errcode", 0, "data", obj("data", arr("未登记",
                        obj("needletimes", "3", "inoculationdate", "2021-12-01", "inoculationinstitutionname", "三院"),
                        obj("needletimes", "2", "inoculationdate", "2021-08-01", "inoculationinstitutionname", "二院")))));
        String reply = obj("data", arr(node)).toString();
        for (int layout = 1; layout <= 3; layout++) {
            JKMResultStatus status = new JKMResultStatus();
            // The first argument picks the layout: layout 2 takes its colour from skm_result and
            // layouts 1 and 3 from ykm_result.
            Response_YKM_SZGD.getInstance().response(layout, reply, status);
            assertPerson(status, layout == 2 ? ColorStatus.Red : ColorStatus.Yellow, "郑十", "440301199001011111");
            // Worked texts: skm gives reason plus description in brackets, so 密接 with an empty
            // description is 密接(); ykm gives HMYY with XXHMYY in brackets, 弹窗(核酸超时).
            assertEquals(layout == 2 ? "密接()" : "弹窗(核酸超时)", status.getColorMsg());
            // Every layout reports the hs_result test, and the non-object list entry does not stop
            // the doses from being read, with 3 as the highest needle count.
            assertNucleic(status.getJkmNucleicInfo(), 1, "2022-07-03 10:00:00", "新所");
            assertEquals("3", status.getJkmVaccinationInfo().getNeedle_num());
        }

        JKMResultStatus status = new JKMResultStatus();
        Response_YKM_SZGD.getInstance().response(1, "{\"errcode\":1}", status);
        // With no data array, the whole raw reply becomes the error text.
        assertFailed(status, "{\"errcode\":1}");
    }

    @Test
    public void ningboReplyGivesColourTestsAndTravel() throws Exception {
        // data arrives as a JSON string; codeStr 绿码 gives Green, and isReachRiskArea 2 with
        // passCity fills the travel status and stopover path.
        JSONObject data = obj("isOpen", true, "name", "钱一", "personNumber", "330201199001011111",
                "codeStr", "绿码", "redCodeReason", "",
                "isNucleicAcid", true, "nucleicAcidResult", "阴性", "nucleicAcidUnitName", "宁波所",
                "nucleicAcidDateTime", "2022-08-01 10:00:00",
                "vaccinationTime", "3", "vaccinationDateTime", "2021-12-01", "vaccinationUnitName", "宁波院",
                "isReachRiskArea", "2", "passCity", "杭州");
        JKMResultStatus status = new JKMResultStatus();
        Response_NINGBO.getInstance().response(obj("success", true, "data", data.toString()).toString(), status);
        assertPerson(status, ColorStatus.Green, "钱一", "330201199001011111");
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-08-01 10:00:00", "宁波所");
        assertEquals("3", status.getJkmVaccinationInfo().getNeedle_num());
        assertEquals(2, status.getJkmTravelPathInfo().getStatus());
        assertEquals("杭州", status.getJkmTravelPathInfo().getStopoverPath());

        status = new JKMResultStatus();
        Response_NINGBO.getInstance().response(obj("success", true,
                "data", obj("isOpen", false, "notOpenDoorReason", "红码禁止通行").toString()).toString(), status);
        // isOpen false fails with notOpenDoorReason as the text.
        assertFailed(status, "红码禁止通行");

        status = new JKMResultStatus();
        Response_NINGBO.getInstance().response("{\"success\":false,\"message\":\"A\",\"data\":\"D\"}", status);
        // With success false the text is msg= plus message twice, then msg= plus data: A, A, then
        // D.
        assertFailed(status, "msg=Amsg=Amsg=D");
    }

    @Test
    public void guangxiReplyGivesEachPart() throws Exception {
        // Each part is a JSON string with code 0000; level RED gives Red, the positive test gives
        // 2, vaccination flag 2 becomes the needle number, and travelStatus 1 with
        // travelUpdateTime fills the travel info.
        JSONObject reply = obj(
                "healthy", obj("code", "0000", "data", obj("queryStatus", "0", "level", "RED", "reason", "风险",
                        "name", "孙二", "idCardNo", "450101199001011111", "phone", "13700000000").toString()).toString(),
                "nucleic", obj("code", "0000", "data", obj("queryStatus", "200", "hsjcjg", "阳性",
                        "hsjcsj", "2022-09-01 10:00:00", "hsjcjgmc", "南宁所").toString()).toString(),
                "vaccination", obj("code", "0000", "data", obj("flag", "2", "text", "已接种").toString()).toString(),
                "travelPath", obj("code", "0000", "data", obj("queryStatus", "0", "travelStatus", "1",
                        "travelUpdateTime", "2022-09-02").toString()).toString());
        JKMResultStatus status = new JKMResultStatus();
        Response_GUANG_XI.getInstance().response(reply.toString(), status);
        assertPerson(status, ColorStatus.Red, "孙二", "450101199001011111");
        assertEquals("风险", status.getColorMsg());
        assertNucleic(status.getJkmNucleicInfo(), 2, "2022-09-01 10:00:00", "南宁所");
        assertEquals("2", status.getJkmVaccinationInfo().getNeedle_num());
        assertEquals(1, status.getJkmTravelPathInfo().getStatus());
        assertEquals("2022-09-02", status.getJkmTravelPathInfo().getDate());

        status = new JKMResultStatus();
        Response_GUANG_XI.getInstance().response(obj("healthy", obj("code", "1001", "codeMsg", "未授权").toString()).toString(), status);
        // Failure text is code, two spaces, then codeMsg, and with only a failed healthy section
        // the travel info stays null.
        assertFailed(status, "1001  未授权");
        assertNull(status.getJkmTravelPathInfo());
    }

    @Test
    public void zhejiangReplyGivesEachPart() throws Exception {
        // Each part is read only when its SearchStatus is 1; jkmStatus yellow gives Yellow, and
        // xcmStatus 2 gives travel status 2.
        JSONObject data = obj("jkmSearchStatus", 1, "jkmStatus", "yellow",
                "idCardNo", "330101199001011111", "idCardName", "李三",
                "xcmSearchStatus", 1, "xcmStatus", "2",
                "hsjcSearchStatus", 1, "hsjcStatus", "阴性", "hsjcJgmc", "杭州所", "hsjcQuestTime", "2022-10-01",
                "ymjzSearchStatus", 1, "ymjzStatus", 3, "ymjzQuestTime", "2021-12-01");
        JKMResultStatus status = new JKMResultStatus();
        Response_ZheJiang.getInstance().response(obj("retCode", "200", "data", data.toString()).toString(), status);
        assertPerson(status, ColorStatus.Yellow, "李三", "330101199001011111");
        assertEquals(2, status.getJkmTravelPathInfo().getStatus());
        assertNucleic(status.getJkmNucleicInfo(), 1, "2022-10-01", "杭州所");
        // The numeric ymjzStatus 3 comes back as the needle number string 3.
        assertEquals("3", status.getJkmVaccinationInfo().getNeedle_num());

        status = new JKMResultStatus();
        Response_ZheJiang.getInstance().response(obj("retCode", "200", "data", obj("jkmSearchStatus", 2).toString()).toString(), status);
        // A jkmSearchStatus of 2 means no health-code record, and the status fails with that
        // message.
        assertFailed(status, "健康码查询无记录");

        status = new JKMResultStatus();
        Response_ZheJiang.getInstance().response("{\"retCode\":\"500\",\"success\":false,\"message\":\"m\"}", status);
        // Failure text: retCode, success in brackets, then ,msg: and message, giving
        // 500(false),msg:m.
        assertFailed(status, "500(false),msg:m");
    }
}
