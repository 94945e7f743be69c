package com.evlavik.freediamond.calc.model;

import e.b.d.v.a;
import e.b.d.v.c_2;

/**
 * The payload field starts null, so callers must check getAppUserData before reading from it.
 */
public class ApiResponse {
    @c_2("data")
    @a
    private UserInfo appUserData;
    @c_2("message")
    @a
    private String message;
    @c_2("status")
    @a
    private String status;

    public UserInfo getAppUserData() {
        return this.appUserData;
    }
}
