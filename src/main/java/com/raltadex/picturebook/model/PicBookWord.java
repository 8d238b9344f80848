/*
 * Serializable new-word record holding the word, its Chinese meaning, a voice path and an X/Y
 * position.
 */
package com.raltadex.picturebook.model;

import java.io.Serializable;

/**绘本生词
 * */
public class PicBookWord  implements Serializable {

    public String word;
    public String chinese;
    public String voicePath;
    public int keyWordX;
    public int keyWordY;
}
