/*
 * Serializable user profile: account name, id and password, school and class, region names with
 * their ids, a Long timestamp, and flags for the current user and auto check.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    public boolean isCurrentUser;
    public String shoocl;
    public String className;
    public String domain;
    public String city;
    public String province;
    public String usePassword;
    public Long time;
    public String area;
    public String cityid;
    public String userid;
    public String areaid;
    public String provinceid;
    public String username;
    public String shooclUrl;
    public boolean isAutoChecked;
}
