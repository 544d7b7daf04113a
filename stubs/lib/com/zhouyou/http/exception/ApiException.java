package com.zhouyou.http.exception;

/**
 * Stand-in for EasyHttp's ApiException, which no registry serves: a failed call (the network
 * failure's message) or a non-2xx reply ("HTTP <code>").
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
