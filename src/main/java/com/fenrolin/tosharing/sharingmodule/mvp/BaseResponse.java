/*
 * Generic reply envelope that Gson fills for each request, with T bound to the data type.
 * Serialising the envelope succeeds only if T is Serializable too.
 */
package com.fenrolin.tosharing.sharingmodule.mvp;

import java.io.Serializable;

/**
 * Envelope of every API reply: {status, message, data}; status AppConfig.SUCCESS_CODE means success.
 */
public class BaseResponse<T> implements Serializable {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Lets a caller replace the payload after parsing.
     */
    public void setData(T data) {
        this.data = data;
    }
}
