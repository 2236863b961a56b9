package com.calbedor.plugin.attention.entity;

/**
 * The servers' common envelope {"returncode":0,"message":"","result":...}; Gson fills it by these
 * field names. returncode 0 means success.
 */
public class ResultEntity<T> {
    private int returncode;
    private String message;
    public T result;

    public boolean isSuccess() {
        return returncode == 0;
    }

    public int getReturnCode() {
        return returncode;
    }

    public void setReturnCode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
