/*
 * Carries one person's antibody and nucleate test details as a mutable bean: where and when each
 * test was done, its result, the person's name and idcard, and a data-source code. Dates and
 * organizations are strings. The results and the source code are ints that start at 0, so an unset
 * result cannot be told from a stored 0. The reserved slot accepts any object and is only stored,
 * returned and printed. JKMResultStatus holds one of these in its jkmNucleicInfo field.
 */
package com.selvatro.skcap.info;

public class JKMNucleicInfo {

    private String antibodyCheckDate;
    private String nucleateCheckDate;
    private String antibodyOrganization;
    /**
     * No values are defined here, so any int is accepted, and 0 is both the default and a possible
     * stored value.
     */
    private int antibodyResult;
    private String nucleateOrganization;
    private int nucleateResult;
    private String name;
    private String idcard;
    // 数据来源代码
    private int dataSourceCode;
    /**
     * Untyped, so callers must cast it on read; toString prints it through its own toString, or as
     * null.
     */
    private Object reserved;

    public String getAntibodyCheckDate() {
        return antibodyCheckDate;
    }

    public void setAntibodyCheckDate(String antibodyCheckDate) {
        this.antibodyCheckDate = antibodyCheckDate;
    }

    public String getNucleateCheckDate() {
        return nucleateCheckDate;
    }

    public void setNucleateCheckDate(String nucleateCheckDate) {
        this.nucleateCheckDate = nucleateCheckDate;
    }

    public String getAntibodyOrganization() {
        return antibodyOrganization;
    }

    public void setAntibodyOrganization(String antibodyOrganization) {
        this.antibodyOrganization = antibodyOrganization;
    }

    public int getAntibodyResult() {
        return antibodyResult;
    }

    public void setAntibodyResult(int antibodyResult) {
        this.antibodyResult = antibodyResult;
    }

    public String getNucleateOrganization() {
        return nucleateOrganization;
    }

    public void setNucleateOrganization(String nucleateOrganization) {
        this.nucleateOrganization = nucleateOrganization;
    }

    public int getNucleateResult() {
        return nucleateResult;
    }

    public void setNucleateResult(int nucleateResult) {
        this.nucleateResult = nucleateResult;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getDataSourceCode() {
        return dataSourceCode;
    }

    public void setDataSourceCode(int dataSourceCode) {
        this.dataSourceCode = dataSourceCode;
    }

    public Object getReserved() {
        return reserved;
    }

    public void setReserved(Object reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        // Appends the fields in a different order from their declarations, with antibody fields
        // first and then nucleate fields. The ints print unquoted, e.g. antibodyResult=0 when
        // never set.
        return new StringBuffer("JKMNucleicInfo{")
                .append("antibodyCheckDate='").append(antibodyCheckDate).append('\'')
                .append(", antibodyOrganization='").append(antibodyOrganization).append('\'')
                .append(", antibodyResult=").append(antibodyResult)
                .append(", nucleateCheckDate='").append(nucleateCheckDate).append('\'')
                .append(", nucleateOrganization='").append(nucleateOrganization).append('\'')
                .append(", nucleateResult=").append(nucleateResult)
                .append(", name='").append(name).append('\'')
                .append(", idcard='").append(idcard).append('\'')
                .append(", dataSourceCode=").append(dataSourceCode)
                .append(", reserved=").append(reserved)
                .append('}').toString();
    }
}
