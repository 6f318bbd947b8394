/*
 * Response envelope holding a status Code, a message and a typed payload. isOk is true only for
 * Code 0 and isShelfStockOverflow only for Code -60.
 */
package com.nordenia.clouderpwms.model.retrofit;

public class Result<T> {
    private int Code;
    private String Msg;
    private T Result;

    public boolean isOk() {
        return this.Code == 0;
    }

    public boolean isShelfStockOverflow() {
        return this.Code == -60;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }


    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        this.Result = result;
    }
}
