/*
 * A plain holder whose fields are public and mutable, with getters returning the same values;
 * nothing here checks code or data.
 */
package com.dalrevo.base.bean;

/**
 * The server's answer envelope: code 0 means success, data holds the payload, msg the message.
 */
public class BaseResponse<T> {
    public int code;
    public T data;
    public String msg;

    public BaseResponse(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
