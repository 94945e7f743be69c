/*
 * Wraps the registration reply: Gson fills data as a UserInfo next to the message and status
 * strings, and only data has a getter.
 */
package com.evlavik.freediamond.calc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("data")
    @Expose
    private UserInfo appUserData;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;

    public UserInfo getAppUserData() {
        return this.appUserData;
    }
}
