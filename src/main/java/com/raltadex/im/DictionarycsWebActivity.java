package com.raltadex.im;

/**
 * 课程的单词练习网页（intent_content 为 "intent_content_spell_pic_select"，带 bookid、lessonid、lesson_name）。
 * 页面地址、JS 接口和返回处理都和 {@link MyWebActivity} 相同。
 */
public class DictionarycsWebActivity extends MyWebActivity {
}
