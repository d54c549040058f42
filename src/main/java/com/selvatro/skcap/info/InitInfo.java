package com.selvatro.skcap.info;

/**
 * Outcome of an init or SNCode step: status marks success, msg holds the reason or the value.
 */
public class InitInfo {
    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Status and message are always set together, so a message from an earlier step can never stay
     * paired with a new status.
     */
    public void setStatus(boolean status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return new StringBuffer("InitInfo{")
                .append("status=").append(status)
                .append(", msg='").append(msg).append('\'')
                .append('}').toString();
    }
}
