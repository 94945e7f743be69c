package com.evlavik.freediamond.calc.model;

import e.b.d.v.a;
import e.b.d.v.c_2;

import java.util.List;

/**
 * appList starts null, so getAppList can return null rather than an empty list.
 */
public class UserInfo {
    @c_2("app_list")
    @a
    private List<AdConfig> appList = null;
    @c_2("msg")
    @a
    private String msg;
    @c_2("user_id")
    @a
    private Integer userId;

    public List<AdConfig> getAppList() {
        return this.appList;
    }

    public Integer getUserId() {
        return this.userId;
    }
}
