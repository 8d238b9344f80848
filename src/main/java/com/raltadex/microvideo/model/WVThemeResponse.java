/*
 * Holds a status and a list of themes, each with a video id, name, description and work
 * requirement.
 */
package com.raltadex.microvideo.model;

import java.util.List;

public class WVThemeResponse {

    public int status;
    public List<ThemeItem> themeList;

    public static class ThemeItem {
        public long videoId;
        public String themeName;
        public String themeDescribe;
        public String workReq;
    }
}
