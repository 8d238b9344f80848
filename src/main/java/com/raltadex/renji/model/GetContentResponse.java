/*
 * Carries the content of one dialogue: a status, the dialogue id, a type string, a zip URL and the
 * list of sentences, each held as a RenjiText. In the sample JSON below, sentenceTxt is an array
 * of objects with sid, wavPath, text and type, which map onto the RenjiText fields of the same
 * names. Both this class and RenjiText implement Serializable, so an instance can go through Java
 * serialization together with its sentences.
 */
package com.raltadex.renji.model;

import java.io.Serializable;
import java.util.List;

public class GetContentResponse implements Serializable{


    /**
     * status : 0
     * sentenceTxt : [{"sid":2011001,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-001.wav","text":"我的叔叔华生提出了一个新方案　","type":1},{"sid":2011002,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-002.wav","text":"Uncle Watson has offered our new plan.","type":2},{"sid":2011003,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-003.wav","text":"我结婚了　","type":2},{"sid":2011004,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-004.wav","text":"Right, I'm married. Now what can you tell me","type":2},{"sid":2011005,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-005.wav","text":"about the new plan worth offering?","type":2},{"sid":2011006,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-006.wav","text":"你要起诉我？　","type":1},{"sid":2011007,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-007.wav","text":"Are you going to sue me?","type":2},{"sid":2011008,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-008.wav","text":"你是个不懂爱情的人　","type":2},{"sid":2011009,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-009.wav","text":"No,you've never understood that o","type":1},{"sid":2011010,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-010.wav","text":"\"don't love me\", sincerely... ","type":2},{"sid":2011011,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-011.wav","text":"你何不想想,现在I'm in love. ","type":1},{"sid":2011012,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-012.wav","text":"And how can you sue someone in love?","type":1},{"sid":2011013,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-013.wav","text":"恭喜二位　","type":2},{"sid":2011014,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-014.wav","text":"Congratulations!","type":2},{"sid":2011015,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-015.wav","text":"很遗憾,这种混乱局面我又得去忙","type":2},{"sid":2011016,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-016.wav","text":"了。　","type":2},{"sid":2011017,"wavPath":"Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-017.wav","text":"That's a pity I need to go dealing with this mess.","type":2}]
     */

    private int status;
    /**
     * dialogueId is a long, while each sentence's sid is an int. It is not in the sample JSON, so
     * it reads 0 unless set.
     */
    private long dialogueId;
    /**
     * In the sample, the entries come in sid order from 2011001 to 2011017, one entry per line of
     * the dialogue. The list is null until set.
     */
    private List<RenjiText> sentenceTxt;
    /**
     * diaType is kept as a String, unlike the int type on each sentence. It is absent from the
     * sample, so it is null unless set.
     */
    private String diaType;
    /**
     * zipUrl is also absent from the sample and stays null unless set.
     */
    private String zipUrl;

    public long getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(long dialogueId) {
        this.dialogueId = dialogueId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RenjiText> getSentenceTxt() {
        return sentenceTxt;
    }

    public void setSentenceTxt(List<RenjiText> sentenceTxt) {
        this.sentenceTxt = sentenceTxt;
    }

    public String getDiaType() {
        return diaType;
    }

    public void setDiaType(String diaType) {
        this.diaType = diaType;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * RenjiText must itself be Serializable. Java serialization of the outer object writes every
     * element of sentenceTxt, and a single non-serializable element would make the write fail with
     * NotSerializableException.
     */
    public static class RenjiText  implements Serializable{
        /**
         * sid : 2011001
         * wavPath : Evershine/DiaLogue/zip/LZPYY/wavefile/LZPYY-11-001.wav
         * text : 我的叔叔华生提出了一个新方案　
         * type : 1
         */

        private int sid;
        /**
         * In the sample, wavPath is a relative path with no scheme or host, so it cannot be opened
         * as it stands without a base location.
         */
        private String wavPath;
        private String text;
        /**
         * The sample uses only the values 1 and 2 here, and the code gives them no names.
         */
        private int type;
        /**
         * mp3 and isEnd do not appear in the sample. mp3 is null and isEnd is 0 until set.
         */
        private String mp3;
        private int isEnd;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getWavPath() {
            return wavPath;
        }

        public void setWavPath(String wavPath) {
            this.wavPath = wavPath;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMp3() {
            return mp3;
        }

        public void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }
    }

}
