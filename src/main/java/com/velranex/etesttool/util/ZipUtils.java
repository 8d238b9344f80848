package com.velranex.etesttool.util;

/**
 * 试卷包解压、答案压缩、wav 转 mp3，与 {@link com.raltadex.test.util.ZipUtils} 相同。
 */
public class ZipUtils extends com.raltadex.test.util.ZipUtils {
}
