/*
 * Holds one vaccination entry as a mutable bean: needle_num, vaccination_time and an organization,
 * all kept as strings, plus an untyped reserved value. Nothing is parsed or checked, so each
 * string may hold any text or stay null.
 */
package com.selvatro.skcap.info;

public class JKMVaccinationInfo {

    private String needle_num;
    private String vaccination_time;
    private String vaccinationOrganization;
    /**
     * Untyped, so callers must cast it on read.
     */
    private Object reserved;

    public String getNeedle_num() {
        return needle_num;
    }

    public void setNeedle_num(String needle_num) {
        this.needle_num = needle_num;
    }

    public String getVaccination_time() {
        return vaccination_time;
    }

    public void setVaccination_time(String vaccination_time) {
        this.vaccination_time = vaccination_time;
    }

    public String getVaccinationOrganization() {
        return vaccinationOrganization;
    }

    public void setVaccinationOrganization(String vaccinationOrganization) {
        this.vaccinationOrganization = vaccinationOrganization;
    }

    public Object getReserved() {
        return reserved;
    }

    public void setReserved(Object reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order; reserved appears unquoted, and as null when
        // unset.
        return new StringBuffer("JKMVaccinationInfo{")
                .append("needle_num='").append(needle_num).append('\'')
                .append(", vaccination_time='").append(vaccination_time).append('\'')
                .append(", vaccinationOrganization='").append(vaccinationOrganization).append('\'')
                .append(", reserved=").append(reserved)
                .append('}').toString();
    }
}
