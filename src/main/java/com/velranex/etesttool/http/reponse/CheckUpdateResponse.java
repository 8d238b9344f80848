/*
 * Holds a reply to an update check as public fields: status, app name, an integer lastVersion,
 * url, title, content and allowss.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 检查更新响应
 */
public class CheckUpdateResponse implements MResponse {

    public String status;
    public String app;
    public int lastVersion;
    public String url;
    public String title;
    public String content;
    public String allowss;

}
