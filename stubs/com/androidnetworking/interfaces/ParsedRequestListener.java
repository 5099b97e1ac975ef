package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Stand-in (see AndroidNetworking): receives the object that gson parsed from the answer, on the
 * main thread.
 */
public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
