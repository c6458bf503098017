/*
 * Envelope that Gson fills from each backend reply; only the data payload has a getter, while code
 * and msg have none.
 */
package net.garlenix.xingmengjuchang.network.bean;

import java.io.Serializable;

/**
 * The backend's answer: {"code":…,"msg":…,"data":…}.
 */
public class ResponseData<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return this.data;
    }
}
