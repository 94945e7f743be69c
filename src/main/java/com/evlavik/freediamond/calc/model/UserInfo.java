/*
 * Holds the data part of the registration reply: the user id and the list of AdConfig entries,
 * which stays null when the JSON has no app_list key.
 */
package com.evlavik.freediamond.calc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {
    @SerializedName("app_list")
    @Expose
    private List<AdConfig> appList = null;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public List<AdConfig> getAppList() {
        return this.appList;
    }

    public Integer getUserId() {
        return this.userId;
    }
}
