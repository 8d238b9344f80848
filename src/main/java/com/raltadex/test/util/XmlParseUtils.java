/*
 * Reads exam-related XML files from disk with dom4j and turns them into in-memory model objects:
 * one exam paper with its groups of repeats, questions, HuaTi, choices and blanks; a timeline of
 * media events grouped by group id; and an assistant version of the exam whose answer lists are
 * chosen by numeric group type. Each parser walks the root's children in document order and fills
 * fields as element names match, so the order of sibling elements in the XML decides which values
 * later checks can see. The exam parser also splits each group name into a short title and a
 * longer description through a private helper. The methods share no state between calls.
 */
package com.raltadex.test.util;

import android.text.TextUtils;

import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.model.BlankAnswer;
import com.raltadex.homework.pigai.model.ChooseAnswer;
import com.raltadex.homework.pigai.model.LinkAnswer;
import com.raltadex.homework.pigai.model.PicAnswer;
import com.raltadex.homework.pigai.model.RecordAnswer;
import com.raltadex.homework.pigai.model.SortAnswer;
import com.raltadex.test.adapter.RepeatAdapter;
import com.raltadex.test.model.Blank;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.HuaTi;
import com.raltadex.test.model.Question;
import com.raltadex.test.model.Repeat;
import com.raltadex.test.model.Time;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Static parsing helpers with no fields; each public method opens, reads and maps one XML file per
 * call.
 */
public class XmlParseUtils {

    /**
     * 试卷内容
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ExamContent parseExam(String xmlPath) {
        // Logs the path, then fills a fresh ExamContent from the root's direct children; the
        // result is never null, and when the file cannot be read or parsed the object is returned
        // with whatever fields were set before the failure.
        MyLog.i("试卷内容路径", xmlPath);
        ExamContent examContent = new ExamContent();
        try {
            // 获取文档
            File file = new File(xmlPath);
            // 创建解析器
            SAXReader reader = new SAXReader();
            // 读取文档(首先获取文档、然后获取根节点、最后获取子节点迭代器)
            Iterator rootIterator = reader.read(file).getRootElement().elementIterator();
            // Root children are matched by name one at a time, so a repeated element overwrites
            // the earlier value, and examType must come before groupList for the group-name
            // rewrite further down to run.
            while (rootIterator.hasNext()) {
                Element e = (Element) rootIterator.next();
                if (TextUtils.equals(e.getName(), "examId")) {
                    examContent.examId = e.getText();
                }
                if (TextUtils.equals(e.getName(), "TypeDesc")) {
                    examContent.typeDesc = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionType")) {
                    examContent.versionType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionCode")) {
                    examContent.versionCode = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionExamType")) {
                    examContent.versionExamType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "commitMode")) {
                    // Both flags come from one code: "0" gives isTaojuan false and isAutoSubmit
                    // true, "1" gives true and false, "2" gives true and true, and a missing
                    // element leaves the defaults of ExamContent.
                    examContent.isTaojuan = "1".equals(e.getText()) || "2".equals(e.getText());
                    examContent.isAutoSubmit = !"1".equals(e.getText());
                }
                if (TextUtils.equals(e.getName(), "examType")) {
                    examContent.examType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "mp3Size")) {
                    examContent.mp3Size = e.getText();
                }
                if (TextUtils.equals(e.getName(), "examName")) {
                    examContent.examName = e.getText();
                }
                if (TextUtils.equals(e.getName(), "isAnswerCard")) {
                    examContent.isAnswerCard = e.getText();
                }
                // Each group element becomes a Group, appended in document order; a second
                // groupList element would replace the whole list built by the first.
                if (TextUtils.equals(e.getName(), "groupList")) {
                    List<Group> groups = new ArrayList<>();
                    // Only direct children named "group" are read here; other child names under
                    // groupList are ignored.
                    List<Element> list = e.elements("group");
                    for (Element eg : list) {
                        Group group = new Group();
                        // Collects the repeat titles of this group, space-separated, and is reset
                        // for every group.
                        String duanSting = "";
                        Iterator groupIterator = eg.elementIterator();
                        while (groupIterator.hasNext()) {
                            Element egi = (Element) groupIterator.next();
                            if (TextUtils.equals(egi.getName(), "id")) {
                                group.id = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "groupType")) {
                                group.groupType = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "groupName")) {//组名就是小标题，内容都需要解析，不管有无分段
                                group.groupName = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "groupDesc")) {
                                group.groupDesc = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "isReStart")) {
                                group.isRestart = egi.getText();
                            }
                            // isDuan has to appear before repeatList inside the group, because the
                            // repeat loop compares against it while reading titles.
                            if (TextUtils.equals(egi.getName(), "isDuan")) {
                                group.isDuan = egi.getText();
                            }
                            // Every child of repeatList is treated as a repeat whatever its name;
                            // inside it only id and title are kept.
                            if (TextUtils.equals(egi.getName(), "repeatList")) {
                                List<Repeat> repeats = new ArrayList<>();
                                Iterator repeatListIterator = egi.elementIterator();
                                while (repeatListIterator.hasNext()) {
                                    Element egir = (Element) repeatListIterator.next();
                                    Repeat repeat = new Repeat();
                                    Iterator repeatIterator = egir.elementIterator();
                                    while (repeatIterator.hasNext()) {
                                        Element egiri = (Element) repeatIterator.next();
                                        if (TextUtils.equals(egiri.getName(), "id")) {
                                            repeat.id = egiri.getText();
                                        }
                                        if (TextUtils.equals(egiri.getName(), "title")) {
                                            repeat.title = egiri.getText();
                                            // Titles are joined only when isDuan equals
                                            // RepeatAdapter.totalduan; for example titles "A" and
                                            // "B" give "A B", and no leading space is added before
                                            // the first title.
                                            if (RepeatAdapter.totalduan.equals(group.isDuan)) {
                                                if (TextUtils.isEmpty(duanSting)) {
                                                    duanSting += repeat.title;
                                                } else {
                                                    duanSting += " " + repeat.title;
                                                }
                                            }
                                        }
                                    }
                                    repeats.add(repeat);
                                }
                                // Set after each repeatList, and because duanSting is not cleared
                                // between lists, a second repeatList in the same group extends the
                                // string built by the first.
                                group.duanString = duanSting;
                                group.repeats = repeats;
                            }
                            // As with repeats, every child of quesList becomes a Question, taking
                            // only id and title.
                            if (TextUtils.equals(egi.getName(), "quesList")) {
                                List<Question> questions = new ArrayList<>();
                                Iterator questionListIterator = egi.elementIterator();
                                while (questionListIterator.hasNext()) {
                                    Element egiq = (Element) questionListIterator.next();
                                    Question question = new Question();
                                    Iterator questionIterator = egiq.elementIterator();
                                    while (questionIterator.hasNext()) {
                                        Element egiqi = (Element) questionIterator.next();
                                        if (TextUtils.equals(egiqi.getName(), "id")) {
                                            question.id = egiqi.getText();
                                        }
                                        if (TextUtils.equals(egiqi.getName(), "title")) {
                                            question.title = egiqi.getText();
                                        }
                                    }
                                    questions.add(question);
                                }
                                group.questions = questions;
                            }
                            // Same id-and-title mapping as questions, into HuaTi objects.
                            if (TextUtils.equals(egi.getName(), "huatiList")) {
                                List<HuaTi> huaTis = new ArrayList<>();
                                Iterator huatiListIterator = egi.elementIterator();
                                while (huatiListIterator.hasNext()) {
                                    Element egih = (Element) huatiListIterator.next();
                                    HuaTi huaTi = new HuaTi();
                                    Iterator huatiIterator = egih.elementIterator();
                                    while (huatiIterator.hasNext()) {
                                        Element egihi = (Element) huatiIterator.next();
                                        if (TextUtils.equals(egihi.getName(), "id")) {
                                            huaTi.id = egihi.getText();
                                        }
                                        if (TextUtils.equals(egihi.getName(), "title")) {
                                            huaTi.title = egihi.getText();
                                        }
                                    }
                                    huaTis.add(huaTi);
                                }
                                group.huaTis = huaTis;
                            }
                            // Each child of chooseList becomes a Choose; item1 to item7 are copied
                            // as raw text, empty values included.
                            if (TextUtils.equals(egi.getName(), "chooseList")) {
                                List<Choose> chooses = new ArrayList<>();
                                Iterator chooseListIterator = egi.elementIterator();
                                while (chooseListIterator.hasNext()) {
                                    Element egic = (Element) chooseListIterator.next();
                                    Choose choose = new Choose();
                                    Iterator chooseIterator = egic.elementIterator();
                                    while (chooseIterator.hasNext()) {
                                        Element egici = (Element) chooseIterator.next();
                                        if (TextUtils.equals(egici.getName(), "id")) {
                                            choose.id = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "title")) {
                                            choose.title = egici.getText();
                                        }
                                        // isImage is decided from item1 alone, so an image in a
                                        // later item with a text item1 leaves the flag false.
                                        if (TextUtils.equals(egici.getName(), "item1")) {
                                            choose.item1 = egici.getText();
                                            String item = choose.item1;
                                            // Checks the last three characters for an image
                                            // extension when the text has at least five
                                            // characters: "a.png" ends in "png" and gives true,
                                            // "x.jpeg" ends in "peg" and gives false, and "b.jpg"
                                            // at exactly five characters qualifies.
                                            if (item.length() >= 5) {
                                                String type = TextUtils.substring(item, item.length() - 3, item.length());
                                                if (TextUtils.equals(type, "png") || TextUtils.equals(type, "jpg")) {
                                                    choose.isImage = true;
                                                } else {
                                                    choose.isImage = false;
                                                }
                                            } else {
                                                choose.isImage = false;
                                            }
                                        }
                                        if (TextUtils.equals(egici.getName(), "item2")) {
                                            choose.item2 = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "item3")) {
                                            choose.item3 = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "item4")) {
                                            choose.item4 = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "item5")) {
                                            choose.item5 = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "item6")) {
                                            choose.item6 = egici.getText();
                                        }
                                        if (TextUtils.equals(egici.getName(), "item7")) {
                                            choose.item7 = egici.getText();
                                        }
                                    }
                                    chooses.add(choose);
                                }
                                group.chooses = chooses;
                            }
                            // Blanks take only id and title; other child names under each blank
                            // are ignored.
                            if (TextUtils.equals(egi.getName(), "blankList")) {
                                List<Blank> blanks = new ArrayList<>();
                                Iterator chooseListIterator = egi.elementIterator();
                                while (chooseListIterator.hasNext()) {
                                    Element egib = (Element) chooseListIterator.next();
                                    Blank blank = new Blank();
                                    Iterator chooseIterator = egib.elementIterator();
                                    while (chooseIterator.hasNext()) {
                                        Element egibi = (Element) chooseIterator.next();
                                        if (TextUtils.equals(egibi.getName(), "id")) {
                                            blank.id = (egibi.getText());
                                        }
                                        if (TextUtils.equals(egibi.getName(), "title")) {
                                            blank.title = egibi.getText();
                                        }
                                    }
                                    blanks.add(blank);
                                }
                                group.blanks = blanks;
                            }
                        }
                        // The group is added before its name is rewritten, so the rewrite below
                        // changes the same object already in the list.
                        groups.add(group);

                        // The title/description rewrite runs only when examType is "1" or "2"; for
                        // any other exam type, names and descriptions keep their raw XML text with
                        // any "###" markers.
                        if (!"1".equals(examContent.examType) && !"2".equals(examContent.examType)) {
                            continue;
                        }
                        String groupNameStr = group.groupName;
                        // A group with no name keeps its description untouched.
                        if (TextUtils.isEmpty(groupNameStr)) {
                            continue;
                        }
                        // Index 0 is the title part and index 1 the description part; the helper
                        // never returns null entries.
                        String[] titleContent = getTitleContent(groupNameStr);
                        if (!TextUtils.isEmpty(titleContent[0])) {
                            // "###" marks a line break in the XML text and is turned into a real
                            // newline here.
                            titleContent[0] = titleContent[0].replaceAll("###", "\n");
                        }
                        // With no description part there is nothing to move, so name and
                        // description stay as read.
                        if (TextUtils.isEmpty(titleContent[1])) {
                            continue;
                        }
                        // Needed for the one-line case, where the helper returns the raw name with
                        // any leading or trailing "###" still in it.
                        titleContent[1] = titleContent[1].replaceAll("###", "\n");
                        // For a one-line name the title part is empty, so groupName becomes "" and
                        // the whole name ends up in the description.
                        group.groupName = titleContent[0];
                        // When the description is an image path it is kept intact and the text
                        // goes to groupDesc1 instead.
                        if (group.groupDesc.endsWith(".png") || group.groupDesc.endsWith(".jpg")) {
                            group.groupDesc1 = titleContent[1];
                        } else {
                            // Puts the name text above the existing description with a blank line
                            // between; for example name text "Listen and answer" and description
                            // "Read first" give "Listen and answer\n\nRead first", and an empty
                            // description leaves just the name text.
                            group.groupDesc = titleContent[1] + (TextUtils.isEmpty(group.groupDesc) ? "" : "\n\n" + group.groupDesc);
                        }
                    }
                    examContent.group = groups;
                }
            }
        } catch (DocumentException e) {
            // Only parse failures are caught; the partly filled object is still returned below.
            e.printStackTrace();
        }

        return examContent;
    }

    /**
     * Splits a "###"-separated group name into a title part and a description part; every path
     * that cannot split, including any exception, returns an empty title with the full original
     * name as the description.
     */
    private static String[] getTitleContent(String groupName) {
        // Defaults to two empty strings so the caller can test either slot with isEmpty without
        // null checks.
        String[] titleContent = {"", ""};
        try {
            String brStart = "";
            String brEnd = "";
            // A leading "###" triggers counting every leading '#', so "####Title" records four; a
            // name starting with one or two '#' is not stripped.
            if (groupName.startsWith("###")) {
                int pos = 0;
                while (pos < groupName.length() && groupName.charAt(pos) == '#') {
                    brStart += "#";
                    pos++;
                }
            }
            // Same counting from the end; the lengths of brStart and brEnd drive the substring
            // below.
            if (groupName.endsWith("###")) {
                int pos = groupName.length() - 1;
                while (pos >= 0 && groupName.charAt(pos) == '#') {
                    brEnd += "#";
                    pos--;
                }
            }
            // Strips the leading and trailing '#' runs; a name made only of '#', such as "###",
            // makes the end index fall below the start and throws, which the catch turns into the
            // default result.
            String firstLine = groupName.substring(brStart.length(), groupName.length() - brEnd.length());
            boolean isOneLine;
            // Without an inner "###" there is only one line, so nothing can be split off as a
            // title.
            if (!firstLine.contains("###")) {
                isOneLine = true;
            } else {
                isOneLine = false;
            }
            // The unstripped name is returned so the caller can still convert its outer "###" into
            // newlines.
            if (isOneLine) {
                titleContent[0] = "";
                titleContent[1] = groupName;
            } else {
                //groupName分段
                String[] groupLines = firstLine.split("###");
                // The first line must start with an optional 第 and then digits or a Chinese
                // numeral, so "1. Listening 20分" or "第三部分..." qualify, while "Listening" does not.
                boolean isNumberStart = groupLines[0].matches("第?[0-9一二三四五六七八九十]+.*");
                // The first line must also contain digits followed by 分; both tests must pass or
                // no split is made.
                boolean hasScore = groupLines[0].matches(".*[0-9]+分.*");

                if (!isNumberStart || !hasScore) {
                    titleContent[0] = "";
                    titleContent[1] = groupName;
                    return titleContent;
                }
                // Counts characters of all lines without the "###" separators, as the budget for
                // the title.
                int totalWord = 0;
                for (int i = 0; i < groupLines.length; i++) {
                    totalWord += groupLines[i].length();
                }
                // 从后往前找到第一个分割点，使前面各行的总字数不超过24
                int index = -1;
                // Walks back from the last line, dropping one line at a time until the remaining
                // leading lines total at most 24 characters; for lines of 16, 18 and 6 characters
                // the total goes 40, then 34, then 16, so the split index is 1.
                for (int i = groupLines.length - 1; i > 0; i--) {
                    totalWord -= groupLines[i].length();
                    if (totalWord <= 24) {
                        index = i;
                        break;
                    }
                }
                // Stays -1 when even the first line alone is longer than 24 characters, because
                // the loop stops before index 0.
                if (index == -1) {
                    titleContent[0] = "";
                    titleContent[1] = groupName;
                    return titleContent;
                }
                // Joins lines before the split point back with "###"; index is at least 1, so at
                // least one line goes here.
                for (int i = 0; i < index; i++) {
                    titleContent[0] += groupLines[i] + "###";
                }
                // Removes the trailing separator added by the loop above.
                titleContent[0] = titleContent[0].substring(0, titleContent[0].length() - "###".length());
                // Lines from the split point to the end form the description, again joined with
                // "###" and then trimmed.
                for (int i = index; i < groupLines.length; i++) {
                    titleContent[1] += groupLines[i] + "###";
                }
                titleContent[1] = titleContent[1].substring(0, titleContent[1].length() - "###".length());
                // The leading '#' run goes in front of the title and the trailing run in front of
                // the description, so both keep their outer breaks once "###" is turned into
                // newlines.
                titleContent[0] = brStart + titleContent[0];
                titleContent[1] = brEnd + titleContent[1];


                // The description is already converted here; the caller's second replace on it
                // finds nothing left to change.
                titleContent[1] = titleContent[1].replaceAll("###", "\n");
            }
        } catch (Exception e) {
            // Any exception, for example from the substring above, falls back to no title and the
            // whole name as description.
            titleContent[0] = "";
            titleContent[1] = groupName;
        }
        return titleContent;
    }

    /**
     * 试卷事件
     */
    @SuppressWarnings("unchecked")
    public static EventContent parseEvent(String xmlPath) {
        // Reads an event timeline file into an EventContent that is never null; a parse failure
        // returns it with the fields set so far, while a number format error in start or end is
        // not caught and leaves this method.
        EventContent eventContent = new EventContent();
        try {
            // 获取文档
            File file = new File(xmlPath);
            // 创建解析器
            SAXReader reader = new SAXReader();
            // 读取文档
            Document doc = reader.read(file);//首先获取文档
            // 获取根节点
            Element root = doc.getRootElement();
            // 获取子节点迭代器
            Iterator rootIterator = root.elementIterator();
            // Both "examid" and "examId" are accepted; if both appear, the later one in the
            // document wins.
            while (rootIterator.hasNext()) {
                Element e = (Element) rootIterator.next();
                if (TextUtils.equals(e.getName(), "examid")) {
                    eventContent.examId = e.getText();
                }
                if (TextUtils.equals(e.getName(), "examId")) {
                    eventContent.examId = e.getText();
                }
                // Events sit two levels down, under media and then eventlist; other children of
                // media are ignored.
                if (TextUtils.equals(e.getName(), "media")) {
                    Iterator mediaIterator = e.elementIterator();
                    while (mediaIterator.hasNext()) {
                        Element em = (Element) mediaIterator.next();
                        if (TextUtils.equals(em.getName(), "eventlist")) {
                            // A LinkedHashMap keeps groups in the order their first event appears;
                            // a second eventlist replaces the map built by the first.
                            LinkedHashMap<String, List<Time>> times = new LinkedHashMap<>();
                            Iterator eventListIterator = em.elementIterator();
                            while (eventListIterator.hasNext()) {
                                Element eme = (Element) eventListIterator.next();
                                // Children of eventlist not named "time" are skipped.
                                if (!TextUtils.equals(eme.getName(), "time")) {
                                    continue;
                                }
                                Time time = new Time();
                                Iterator timeIterator = eme.elementIterator();
                                while (timeIterator.hasNext()) {
                                    Element emet = (Element) timeIterator.next();
                                    if (TextUtils.equals(emet.getName(), "groupid")) {
                                        time.groupId = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "titleid")) {
                                        time.titleId = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "titletype")) {
                                        time.titleType = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "start")) {
                                        time.start = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "end")) {
                                        time.end = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "eventtype")) {
                                        time.eventType = emet.getText();
                                    }
                                    if (TextUtils.equals(emet.getName(), "extend")) {
                                        time.extend = emet.getText();
                                    }
                                }
                                // startTime and endTime stay 0 when the element is missing or
                                // empty, which feeds the choice of value for maxEventTime below.
                                float startTime = 0;
                                if (!TextUtils.isEmpty(time.start)) {
                                    startTime = Float.parseFloat(time.start);
                                    // The stored start is the parsed number times 1000 divided by
                                    // 100, truncated to int: "1.5" becomes "15" and "12.34"
                                    // becomes "123".
                                    time.start = (int) (startTime * 1000f / 100f) + "";
                                    // maxStartTime keeps the largest start in the same scaled
                                    // units written back to time.start.
                                    eventContent.maxStartTime = Math.max(eventContent.maxStartTime, (int) (startTime * 1000f / 100f));
                                }
                                float endTime = 0;
                                if (!TextUtils.isEmpty(time.end)) {
                                    endTime = Float.parseFloat(time.end);
                                    // End values are scaled the same way as start; for example
                                    // "3.25" becomes "32".
                                    time.end = (int) (endTime * 1000f / 100f) + "";
                                }
                                // maxEventTime keeps the unscaled parsed value: it uses end when
                                // end parses to a nonzero number, otherwise start, so an event
                                // with start "2.0" and no end counts as 2.0, not 20.
                                if (endTime == 0f) {
                                    eventContent.maxEventTime = Math.max(eventContent.maxEventTime, startTime);
                                } else {
                                    eventContent.maxEventTime = Math.max(eventContent.maxEventTime, endTime);
                                }
                                // Events sharing a groupId are appended to one list in document
                                // order; a missing groupid leaves it null, and all such events
                                // land together under the null key.
                                if (times.containsKey(time.groupId)) {
                                    times.get(time.groupId).add(time);
                                } else {
                                    List<Time> times1 = new ArrayList<>();
                                    times1.add(time);
                                    times.put(time.groupId, times1);
                                }
                            }
                            // Assigned after the loop, so an eventlist with no time children still
                            // yields an empty map rather than null.
                            eventContent.times = times;
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return eventContent;
    }

    /**
     * 助考 试卷内容
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AssistantExamContent parseAssistantExam(String xmlPath) {
        // Builds an AssistantExamContent with integer ids and per-type answer lists; unlike
        // parseExam, any exception, including a non-numeric id or type, makes it return null.
        MyLog.i("试卷内容路径", xmlPath);
        AssistantExamContent examContent = null;
        try {
            // Created inside the try so that the catch below can discard it in every failure case.
            examContent = new AssistantExamContent();
            // 获取文档
            File file = new File(xmlPath);
            // 创建解析器
            SAXReader reader = new SAXReader();
            // 读取文档(首先获取文档、然后获取根节点、最后获取子节点迭代器)
            Iterator rootIterator = reader.read(file).getRootElement().elementIterator();
            // Top-level fields are read exactly as in parseExam, including the commitMode flags.
            while (rootIterator.hasNext()) {
                Element e = (Element) rootIterator.next();
                if (TextUtils.equals(e.getName(), "examId")) {
                    examContent.examId = e.getText();
                }
                if (TextUtils.equals(e.getName(), "TypeDesc")) {
                    examContent.typeDesc = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionType")) {
                    examContent.versionType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionCode")) {
                    examContent.versionCode = e.getText();
                }
                if (TextUtils.equals(e.getName(), "versionExamType")) {
                    examContent.versionExamType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "commitMode")) {
                    examContent.isTaojuan = "1".equals(e.getText()) || "2".equals(e.getText());
                    examContent.isAutoSubmit = !"1".equals(e.getText());
                }
                if (TextUtils.equals(e.getName(), "examType")) {
                    examContent.examType = e.getText();
                }
                if (TextUtils.equals(e.getName(), "mp3Size")) {
                    examContent.mp3Size = e.getText();
                }
                if (TextUtils.equals(e.getName(), "examName")) {
                    examContent.examName = e.getText();
                }
                if (TextUtils.equals(e.getName(), "isAnswerCard")) {
                    examContent.isAnswerCard = e.getText();
                }
                if (TextUtils.equals(e.getName(), "groupList")) {
                    List<AssistantGroup> groups = new ArrayList<>();
                    List<Element> list = e.elements("group");
                    for (Element eg : list) {
                        AssistantGroup group = new AssistantGroup();
                        // Holds at most one LinkAnswer per group, created on demand by
                        // createLinkBean.
                        List<LinkAnswer> linkAnswers = null;
                        Iterator groupIterator = eg.elementIterator();
                        while (groupIterator.hasNext()) {
                            // Branching below tests group.groupType as it stands at each child, so
                            // groupType, and id as well, must appear before the answer elements or
                            // those elements are read under the wrong type or with an id of 0.
                            Element egi = (Element) groupIterator.next();
                            if (TextUtils.equals(egi.getName(), "id")) {
                                // Integer.parseInt throws on empty or non-numeric text, which ends
                                // the whole parse with a null result.
                                group.id = Integer.parseInt(egi.getText());
                            }
                            if (TextUtils.equals(egi.getName(), "groupType")) {
                                group.groupType = Integer.parseInt(egi.getText());
                            }
                            if (TextUtils.equals(egi.getName(), "groupName")) {//组名就是小标题，内容都需要解析，不管有无分段
                                String title = egi.getText();
                                // Here the name is only turned into newlines; no title and
                                // description split is applied.
                                group.groupName = title.replaceAll("###", "\n");
                            }
                            if (TextUtils.equals(egi.getName(), "groupDesc")) {
                                group.groupDesc = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "isReStart")) {
                                group.isRestart = Integer.parseInt(egi.getText());
                            }
                            if (TextUtils.equals(egi.getName(), "itemMode")) {
                                group.itemMode = egi.getText();
                            }
                            if (TextUtils.equals(egi.getName(), "isObjective")) {
                                group.isObjective = egi.getText();
                            }
                            // Once groupType 16 has been read, every following child of the group,
                            // whatever its name, ensures the single LinkAnswer exists and
                            // refreshes its groupId.
                            if (group.groupType == 16) {
                                // The first call creates the list and later calls reuse it, so all
                                // lineType and lineRow values fill one object.
                                linkAnswers = createLinkBean(linkAnswers);
                                LinkAnswer linkAnswer = linkAnswers.get(0);
                                linkAnswer.groupId = group.id;
                                // Each lineRow value is parsed as int; a missing element leaves
                                // that field at its default.
                                if (TextUtils.equals(egi.getName(), "lineType")) {
                                    linkAnswer.lineType = Integer.parseInt(egi.getText());
                                }
                                if (TextUtils.equals(egi.getName(), "lineRow1")) {
                                    linkAnswer.lineRow1 = Integer.parseInt(egi.getText());
                                }
                                if (TextUtils.equals(egi.getName(), "lineRow2")) {
                                    linkAnswer.lineRow2 = Integer.parseInt(egi.getText());
                                }
                                if (TextUtils.equals(egi.getName(), "lineRow3")) {
                                    linkAnswer.lineRow3 = Integer.parseInt(egi.getText());
                                }
                                // Reassigned on every child, always to the same list instance.
                                group.linkAnswers = linkAnswers;
                            } else if (group.groupType == 11) {
                                if (TextUtils.equals(egi.getName(), "chooseList")) {
                                    List<ChooseAnswer> chooseAnswers = new ArrayList<>();
                                    Iterator chooseListIterator = egi.elementIterator();
                                    while (chooseListIterator.hasNext()) {
                                        Element egic = (Element) chooseListIterator.next();
                                        ChooseAnswer choose = new ChooseAnswer();
                                        choose.groupId = group.id;
                                        // Items are collected into a list instead of seven fields,
                                        // so the list length equals the number of non-empty items.
                                        choose.items = new ArrayList<>();
                                        Iterator chooseIterator = egic.elementIterator();
                                        while (chooseIterator.hasNext()) {
                                            Element egici = (Element) chooseIterator.next();
                                            if (TextUtils.equals(egici.getName(), "id")) {
                                                choose.id = Integer.parseInt(egici.getText());
                                            }
                                            if (TextUtils.equals(egici.getName(), "title")) {
                                                choose.title = egici.getText();
                                            }
                                            // Empty or missing item texts are skipped, so item1
                                            // "A", item2 "", item3 "C" give items ["A", "C"] and
                                            // item positions shift.
                                            if (TextUtils.equals(egici.getName(), "item1")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item2")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item3")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item4")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item5")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item6")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                            if (TextUtils.equals(egici.getName(), "item7")) {
                                                String item = egici.getText();
                                                if (!TextUtils.isEmpty(item)) {
                                                    choose.items.add(item);
                                                }
                                            }
                                        }
                                        chooseAnswers.add(choose);
                                    }
                                    group.chooseAnswers = chooseAnswers;
                                }
                            } else if (TextUtils.equals(egi.getName(), "blankList")) {
                                List<BlankAnswer> blankAnswers = new ArrayList<>();
                                Iterator blankListIterator = egi.elementIterator();
                                while (blankListIterator.hasNext()) {
                                    Element egib = (Element) blankListIterator.next();
                                    BlankAnswer blankAnswer = new BlankAnswer();
                                    // groupId is copied when the blank is created, so it reflects
                                    // only an id read before blankList.
                                    blankAnswer.groupId = group.id;
                                    Iterator blankIterator = egib.elementIterator();
                                    while (blankIterator.hasNext()) {
                                        Element egibi = (Element) blankIterator.next();
                                        if (TextUtils.equals(egibi.getName(), "id")) {
                                            blankAnswer.id = Integer.parseInt(egibi.getText());
                                        }
                                        if (TextUtils.equals(egibi.getName(), "title")) {
                                            blankAnswer.title = egibi.getText();
                                        }
                                        if (TextUtils.equals(egibi.getName(), "index")) {
                                            // index is required to be numeric when present; for
                                            // sort groups it becomes itemCount.
                                            blankAnswer.index = Integer.parseInt(egibi.getText());
                                        }
                                    }
                                    blankAnswers.add(blankAnswer);
                                }
                                // Types 14, 15, 17, 18 and 19 each get their own list; any other
                                // type reads the blanks and then drops them.
                                switch (group.groupType) {
                                    case 14:
                                        group.blankAnswers = blankAnswers;
                                        break;
                                    // Each blank maps one-to-one to a SortAnswer, with index
                                    // carried over as itemCount.
                                    case 15: {
                                        List<SortAnswer> sortAnswers = new ArrayList<>();
                                        for (BlankAnswer blankAnswer : blankAnswers) {
                                            SortAnswer sortAnswer = new SortAnswer();
                                            sortAnswer.groupId = blankAnswer.groupId;
                                            sortAnswer.id = blankAnswer.id;
                                            sortAnswer.title = blankAnswer.title;
                                            sortAnswer.itemCount = blankAnswer.index;
                                            sortAnswers.add(sortAnswer);
                                        }
                                        group.sortAnswers = sortAnswers;
                                    }
                                    break;
                                    case 17:
                                    // Types 17 and 19 share the same mapping into PicAnswer,
                                    // keeping groupId, id and title.
                                    case 19: {
                                        List<PicAnswer> picAnswers = new ArrayList<>();
                                        for (BlankAnswer blankAnswer : blankAnswers) {
                                            PicAnswer picAnswer = new PicAnswer();
                                            picAnswer.groupId = blankAnswer.groupId;
                                            picAnswer.id = blankAnswer.id;
                                            picAnswer.title = blankAnswer.title;
                                            picAnswers.add(picAnswer);
                                        }
                                        group.picAnswers = picAnswers;
                                    }
                                    break;
                                    // Same mapping as picture answers, into RecordAnswer.
                                    case 18: {
                                        List<RecordAnswer> recordAnswers = new ArrayList<>();
                                        for (BlankAnswer blankAnswer : blankAnswers) {
                                            RecordAnswer recordAnswer = new RecordAnswer();
                                            recordAnswer.groupId = blankAnswer.groupId;
                                            recordAnswer.id = blankAnswer.id;
                                            recordAnswer.title = blankAnswer.title;
                                            recordAnswers.add(recordAnswer);
                                        }
                                        group.recordAnswers = recordAnswers;
                                    }
                                    break;
                                }

                            }
                        }
                        // Groups are added in document order after all of their children are read.
                        groups.add(group);
                    }
                    examContent.aGroup = groups;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the partly built content, so callers only ever get a complete
            // object or null.
            examContent = null;
        }
        return examContent;
    }

    /**
     * Returns the given list, creating it when null and giving it one blank LinkAnswer when empty,
     * so get(0) at the call site always finds an entry.
     */
    private static List<LinkAnswer> createLinkBean(List<LinkAnswer> linkAnswers) {
        if (linkAnswers == null) {
            linkAnswers = new ArrayList<>();
        }
        // Later calls find the list non-empty and add nothing, which keeps a single LinkAnswer per
        // group.
        if (linkAnswers.size() == 0) {
            linkAnswers.add(0, new LinkAnswer());
        }
        return linkAnswers;
    }
}
