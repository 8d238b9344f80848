/*
 * Serializable evaluation record for one recording: score, syllable counts, recording URLs and
 * upload status codes, all held as strings. Many fields start as "" or "0", so a new instance
 * reads as empty rather than null.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class AuditionsScoreModle implements Serializable {

    private static final long serialVersionUID = 1L;

    public String checkTimestamp;
    /**
     * score, pcRecordId, soundRecordingUrl and the syllable counts start as "", so reading them
     * before assignment gives empty text, not null.
     */
    public String score = "";
    public String domain;
    public String pcRecordId = "";
    public String soundRecordingUrl = "";
    public String endTime;
    public String syllableSum = "";
    public String startTime;
    public String matchType;// 练习类型
    public String mongoDefinedId;// 作业id
    // ,-1查评测状态，515上传评测信息成功，505上传评测信息失败，501评测成功，502评测失败,504上传音频失败，503上传音频成功
    public String uploadAudioResult;

    public String terminalType;// 设备型号
    public String goodSyllable = "";// 优音节
    public String integrityDegree = "";// 完整度
    public String userId;
    // 0是非压缩，1是压缩
    public String isZip = "0";
    // 良音节
    public String generalSyllable = "";
    public String uploadUrl;
    // 1上传评测分数成功，0上传评测分数失败
    public String uploadScoreResult;
    // 差音节
    public String badSyllable = "";
    public String definedMatchId;
    /**
     * Flags such as isZip and complete_state are text, so compare them with equals, e.g.
     * "0".equals(isZip).
     */
    public String complete_state = "0";
}
