package com.selvatro.skcap.info;

/**
 * Travel details: status 1 means no medium or high risk area visited, 2 means one was visited and
 * 0 means unknown; stopoverPath holds the places or the text that explains the status.
 */
public class JKMTravelPathInfo {

    /**
     * Stays 0, the unknown case, until a parser sets it.
     */
    private int status;
    private String stopoverPath;
    /**
     * Kept as the platform's text without parsing; parsers store it as received.
     */
    private String date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStopoverPath() {
        return stopoverPath;
    }

    public void setStopoverPath(String stopoverPath) {
        this.stopoverPath = stopoverPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return new StringBuffer("JKMTravelPathInfo{")
                .append("status=").append(status)
                .append(", stopoverPath='").append(stopoverPath).append('\'')
                .append(", date='").append(date).append('\'')
                .append('}').toString();
    }
}
