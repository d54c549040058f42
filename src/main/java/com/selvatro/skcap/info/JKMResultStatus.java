/*
 * Gathers one result: a success flag with an error message, a color state and its text, identity
 * fields, a source code, and three optional detail records for nucleic, vaccination and
 * travel-path data. Callers fill it through setters and read it through getters; nothing is
 * computed or checked. The error message can be written only together with the flag, through the
 * two-argument setStatus. So a result flagged through the one-argument setter keeps whatever
 * errMsg was stored before, or null.
 */
package com.selvatro.skcap.info;

public class JKMResultStatus {
    /**
     * Defaults to false, so a fresh object reads as unsuccessful until a setStatus call sets it
     * true.
     */
    private boolean status;
    private String errMsg;
    private ColorStatus colorStatus;
    private String colorMsg;
    private String name;
    private String numberID;
    private String phone;
    private Object reserved;
    private String sourceCode;
    private JKMNucleicInfo jkmNucleicInfo;
    private JKMVaccinationInfo jkmVaccinationInfo;
    private JKMTravelPathInfo jkmTravelPathInfo;

    public boolean isStatus() {
        return status;
    }

    /**
     * Leaves errMsg untouched, so calling setStatus(true) after setStatus(false, msg) still
     * returns the old message.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The only method that writes errMsg; pass null here to clear it.
     */
    public void setStatus(boolean status, String errMsg) {
        this.status = status;
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ColorStatus getColorStatus() {
        return colorStatus;
    }

    public void setColorStatus(ColorStatus colorStatus) {
        this.colorStatus = colorStatus;
    }

    public String getColorMsg() {
        return colorMsg;
    }

    public void setColorMsg(String colorMsg) {
        this.colorMsg = colorMsg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberID() {
        return numberID;
    }

    public void setNumberID(String numberID) {
        this.numberID = numberID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public JKMNucleicInfo getJkmNucleicInfo() {
        return jkmNucleicInfo;
    }

    public void setJkmNucleicInfo(JKMNucleicInfo jkmNucleicInfo) {
        this.jkmNucleicInfo = jkmNucleicInfo;
    }

    public JKMVaccinationInfo getJkmVaccinationInfo() {
        return jkmVaccinationInfo;
    }

    public void setJkmVaccinationInfo(JKMVaccinationInfo jkmVaccinationInfo) {
        this.jkmVaccinationInfo = jkmVaccinationInfo;
    }

    public JKMTravelPathInfo getJkmTravelPathInfo() {
        return jkmTravelPathInfo;
    }

    public void setJkmTravelPathInfo(JKMTravelPathInfo jkmTravelPathInfo) {
        this.jkmTravelPathInfo = jkmTravelPathInfo;
    }

    public Object getReserved() {
        return reserved;
    }

    public void setReserved(Object reserved) {
        this.reserved = reserved;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    @Override
    public String toString() {
        // Nested records print through their own toString inside quotes, or as 'null' when unset.
        // reserved is quoted here too, unlike in JKMNucleicInfo and JKMVaccinationInfo.
        return new StringBuffer("JKMResultStatus{")
                .append("status=").append(status)
                .append(", errMsg='").append(errMsg).append('\'')
                .append(", colorStatus=").append(colorStatus)
                .append(", colorMsg='").append(colorMsg).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", numberID='").append(numberID).append('\'')
                .append(", phone='").append(phone).append('\'')
                .append(", reserved='").append(reserved).append('\'')
                .append(", sourceCode='").append(sourceCode).append('\'')
                .append(", jkmNucleicInfo='").append(jkmNucleicInfo == null ? "null" : jkmNucleicInfo.toString())
                .append('\'')
                .append(", jkmVaccinationInfo='").append(jkmVaccinationInfo == null ? "null" : jkmVaccinationInfo.toString())
                .append('\'')
                .append(", jkmTravelPathInfo='").append(jkmTravelPathInfo == null ? "null" : jkmTravelPathInfo.toString())
                .append('\'')
                .append('}').toString();
    }

    /**
     * Other is the fallback for any state outside the three colors, and its description is the
     * Chinese word for unknown.
     */
    public enum ColorStatus {
        Green("绿码"), Yellow("黄码"), Red("红码"), Other("未知");

        private String description;

        ColorStatus(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
