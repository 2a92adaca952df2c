package com.jalvador.httpbean;

/**
 * Envelope of the app's own API replies: {"status":"success","code":…,"msg":…,"data":…}.
 */
public class ApiHeaderBean {
    private String status;
    private String code;
    private String msg;

    public boolean responseSuccess() {
        // Only the exact lower-case "success" counts; a null status is a failure, not an
        // exception.
        return "success".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
