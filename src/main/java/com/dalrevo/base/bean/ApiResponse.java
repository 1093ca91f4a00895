/*
 * Extends BaseResponse with a status string carried alongside the inherited code, data and
 * message.
 */
package com.dalrevo.base.bean;

import androidx.annotation.NonNull;

public class ApiResponse<T> extends BaseResponse<T> {
    public String status;
    public ApiResponse(int code, T data, String msg) {
        super(code, data, msg);
    }

    /**
     * Delegates to the three-argument constructor, then sets status; the three-argument form
     * leaves status null.
     */
    public ApiResponse(int code, T data, String msg, String status) {
        this(code,data, msg);
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints status first, then the inherited fields.
     */
    @NonNull
    @Override
    public String toString() {
        return "ApiResponse{" +
                "status='" + status + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }
}
