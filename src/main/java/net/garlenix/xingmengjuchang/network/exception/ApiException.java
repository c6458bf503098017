package net.garlenix.xingmengjuchang.network.exception;

import retrofit2.HttpException;

/**
 * An error of a backend call: an HTTP error keeps its status code, anything else has code -1.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            return new ApiException(((HttpException) e).code(), e.getMessage(), e);
        }
        return new ApiException(-1, e.getMessage(), e);
    }
}
