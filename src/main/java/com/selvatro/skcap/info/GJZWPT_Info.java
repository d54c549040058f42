/*
 * Holds one person's record as a mutable bean: a numeric return code and message, identity fields,
 * status, reason and date text, a data source and check result, nested antibody and COVID-19 test
 * records, and vaccine-related text. Every field starts as null or zero and changes only through
 * its own setter. No method checks or converts a value, so callers read back exactly what they
 * stored. The two nested static classes have the same three fields but are separate types.
 * toString is the only method that reads many fields at once and suits logging.
 */
package com.selvatro.skcap.info;

public class GJZWPT_Info {
    /**
     * Primitive int, so a record whose code was never set reads 0, and a caller cannot tell that
     * from an explicit 0.
     */
    private int retCode;
    private String message;
    private String idNum;
    private String name;
    private String status;
    private String reason;
    private String date;
    private String dataSource;
    private String checkResult;
    /**
     * Null until setAntibodyTesting is called; the getter returns this same reference, so changes
     * made through it show up in this record.
     */
    private AntibodyTesting antibodyTesting;
    private Covid19Testing covid19Testing;
    private String explain;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller, and it is null until set.
     */
    private String count;
    private String vaccinesName;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getVaccinesName() {
        return vaccinesName;
    }

    public void setVaccinesName(String vaccinesName) {
        this.vaccinesName = vaccinesName;
    }

    public AntibodyTesting getAntibodyTesting() {
        return antibodyTesting;
    }

    public void setAntibodyTesting(AntibodyTesting antibodyTesting) {
        this.antibodyTesting = antibodyTesting;
    }

    public Covid19Testing getCovid19Testing() {
        return covid19Testing;
    }

    public void setCovid19Testing(Covid19Testing covid19Testing) {
        this.covid19Testing = covid19Testing;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, so an unset name prints as name='null'.
        // The two nested objects print through their own toString without quotes, or as a bare
        // null when unset.
        return "GJZWPT_Info{" +
                "retCode=" + retCode +
                ", message='" + message + '\'' +
                ", idNum='" + idNum + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                ", date='" + date + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", checkResult='" + checkResult + '\'' +
                ", antibodyTesting=" + antibodyTesting +
                ", covid19Testing=" + covid19Testing +
                ", explain='" + explain + '\'' +
                ", count='" + count + '\'' +
                ", vaccinesName='" + vaccinesName + '\'' +
                '}';
    }

    /**
     * Holds three plain strings with no validation; testingTime is text, so sorting or parsing
     * times is left to the caller.
     */
    public static class AntibodyTesting {
        private String organization;
        private String result;
        private String testingTime;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTestingTime() {
            return testingTime;
        }

        public void setTestingTime(String testingTime) {
            this.testingTime = testingTime;
        }

        @Override
        public String toString() {
            return "AntibodyTesting{" +
                    "organization='" + organization + '\'' +
                    ", result='" + result + '\'' +
                    ", testingTime='" + testingTime + '\'' +
                    '}';
        }
    }

    /**
     * Has the same shape as AntibodyTesting but is a distinct type, so copying one into the other
     * must go field by field.
     */
    public static class Covid19Testing {
        private String organization;
        private String result;
        private String testingTime;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTestingTime() {
            return testingTime;
        }

        public void setTestingTime(String testingTime) {
            this.testingTime = testingTime;
        }

        @Override
        public String toString() {
            // Prints testingTime before result, unlike the field order and unlike AntibodyTesting,
            // so log lines from the two types don't line up field for field.
            return "Covid19Testing{" +
                    "organization='" + organization + '\'' +
                    ", testingTime='" + testingTime + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }
    }
}
