/*
 * Loads exam and event XML files from disk with dom4j and copies recognized child elements into
 * model objects. parseExam fills an ExamContent with exam fields and a list of groups, each
 * holding question lists of up to five kinds. Along the way it counts elements whose own text is a
 * numbered jpg or png file name. parseEvent fills an EventContent with Time entries, rescales
 * their start and end values, groups them by group id in document order and tracks the largest end
 * among event type "1". The two methods share no state, and each call builds a fresh reader and
 * result.
 */
package com.velranex.etesttool.util;

import android.text.TextUtils;
import android.util.Log;

import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.EventContent;
import com.velranex.etesttool.model.ExamContent;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.HuaTi;
import com.velranex.etesttool.model.Question;
import com.velranex.etesttool.model.Repeat;
import com.velranex.etesttool.model.Time;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlParseUtils {
    /**
     * Walks the root's children in one pass. Plain fields are copied by exact element name, and a
     * later element with the same name overwrites an earlier one. groupList expands into Group
     * objects. Parse and I/O errors from reading the file propagate to the caller, and fields
     * whose elements are absent are left as ExamContent sets them.
     */
    public static ExamContent parseExam(String xmlPath) throws Exception {
        Log.i("试卷内容路径",xmlPath);
        ExamContent examContent = new ExamContent();
        File file = new File(xmlPath);
        SAXReader reader = new SAXReader();
        // With external general and parameter entities turned off, entity declarations in the file
        // cannot pull in the contents of other files or URLs while it is read.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = reader.read(file);
        Element root = doc.getRootElement();
        Iterator rootIt = root.elementIterator();

        // String.matches needs the whole text to fit, e.g. "12.jpg" or "3.png". Texts such as
        // "a.jpg", "12.JPG", "12.jpeg", or a name with surrounding whitespace, are not counted.
        String REGEX_IMAGE = "^\\d+\\.(jpg|png)$";

        while (rootIt.hasNext()) {
            Element e = (Element) rootIt.next();
            // getText returns only this element's own text, so a container is not counted for the
            // file names inside its children. Each level of the walk below tests its own elements
            // separately, down to the fields of each question item.
            if (e.getText().matches(REGEX_IMAGE)) {
                examContent.picCount++;
            }
            // Each name test is a separate if rather than else-if, so every element is checked
            // against all names; since the names differ, at most one matches.
            if (TextUtils.equals(e.getName(), "examId")) {
                examContent.examId = e.getText();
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
                // Only children named group are read; any other child of groupList is ignored,
                // including for the picture count.
                List list = e.elements("group");
                List<Group> groups = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Element el = (Element) list.get(i);
                    if (el.getText().matches(REGEX_IMAGE)) {
                        examContent.picCount++;
                    }

                    // A Group is added for every group element, even one with no recognized
                    // fields.
                    Group group = new Group();
                    Iterator elIt = el.elementIterator();
                    while (elIt.hasNext()) {
                        Element e2 = (Element) elIt.next();
                        if (e2.getText().matches(REGEX_IMAGE)) {
                            examContent.picCount++;
                        }
                        if (TextUtils.equals(e2.getName(), "id")) {
                            group.id = e2.getText();
                        }
                        if (TextUtils.equals(e2.getName(), "groupType")) {
                            group.groupType = e2.getText();
                        }
                        if (TextUtils.equals(e2.getName(), "groupName")) {
                            group.groupName = e2.getText();
                        }
                        if (TextUtils.equals(e2.getName(), "groupDesc")) {
                            group.groupDesc = e2.getText();
                        }
                        if (TextUtils.equals(e2.getName(), "isReStart")) {
                            group.isRestart = e2.getText();
                        }
                        if (TextUtils.equals(e2.getName(), "isDuan")) {
                            group.isDuan = e2.getText();
                        }

                        // Every child of repeatList becomes one Repeat whatever its tag name, and
                        // only its id and title children are read. quesList, huatiList and
                        // blankList below follow the same pattern for their own types.
                        if (TextUtils.equals(e2.getName(), "repeatList")) {//复述题repeat
                            List<Repeat> repeats = new ArrayList<>();
                            Iterator twoIt = e2.elementIterator();
                            while (twoIt.hasNext()) {
                                Element two = (Element) twoIt.next();
                                if (two.getText().matches(REGEX_IMAGE)) {
                                    examContent.picCount++;
                                }

                                // A Repeat is still added when the child has no id or title,
                                // leaving those fields as Repeat sets them.
                                Repeat repeat = new Repeat();
                                Iterator twoIt2 = two.elementIterator();
                                while (twoIt2.hasNext()) {
                                    Element twoTwo = (Element) twoIt2.next();
                                    if (twoTwo.getText().matches(REGEX_IMAGE)) {
                                        examContent.picCount++;
                                    }

                                    if (TextUtils.equals(twoTwo.getName(), "id")) {
                                        repeat.id = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "title")) {
                                        repeat.title = twoTwo.getText();
                                    }
                                }
                                repeats.add(repeat);
                            }
                            // Assigned once the list is complete, so a second repeatList in the
                            // same group replaces the first rather than adding to it.
                            group.repeats = repeats;
                        }
                        // Same two-level walk as repeatList, producing Question objects.
                        if (TextUtils.equals(e2.getName(), "quesList")) {//问答题question
                            List<Question> questions = new ArrayList<>();
                            Iterator twoIt = e2.elementIterator();
                            while (twoIt.hasNext()) {
                                Element two = (Element) twoIt.next();
                                if (two.getText().matches(REGEX_IMAGE)) {
                                    examContent.picCount++;
                                }

                                Question question = new Question();
                                Iterator twoIt2 = two.elementIterator();
                                while (twoIt2.hasNext()) {
                                    Element twoTwo = (Element) twoIt2.next();
                                    if (twoTwo.getText().matches(REGEX_IMAGE)) {
                                        examContent.picCount++;
                                    }

                                    if (TextUtils.equals(twoTwo.getName(), "id")) {
                                        question.id = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "title")) {
                                        question.title = twoTwo.getText();
                                    }
                                }
                                questions.add(question);
                            }
                            group.questions = questions;
                        }
                        // Same walk, producing HuaTi objects.
                        if (TextUtils.equals(e2.getName(), "huatiList")) {//话题huaTi
                            List<HuaTi> huaTis = new ArrayList<>();
                            Iterator twoIt = e2.elementIterator();
                            while (twoIt.hasNext()) {
                                Element two = (Element) twoIt.next();
                                if (two.getText().matches(REGEX_IMAGE)) {
                                    examContent.picCount++;
                                }

                                HuaTi huaTi = new HuaTi();
                                Iterator twoIt2 = two.elementIterator();
                                while (twoIt2.hasNext()) {
                                    Element twoTwo = (Element) twoIt2.next();
                                    if (twoTwo.getText().matches(REGEX_IMAGE)) {
                                        examContent.picCount++;
                                    }

                                    if (TextUtils.equals(twoTwo.getName(), "id")) {
                                        huaTi.id = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "title")) {
                                        huaTi.title = twoTwo.getText();
                                    }
                                }
                                huaTis.add(huaTi);
                            }
                            group.huaTis = huaTis;
                        }
                        // Same walk as the other lists, but each item also reads up to five option
                        // texts and derives isImage.
                        if (TextUtils.equals(e2.getName(), "chooseList")) {//选择题choose
                            List<Choose> chooses = new ArrayList<>();
                            Iterator twoIt = e2.elementIterator();
                            while (twoIt.hasNext()) {
                                Element two = (Element) twoIt.next();
                                if (two.getText().matches(REGEX_IMAGE)) {
                                    examContent.picCount++;
                                }

                                Choose choose = new Choose();
                                Iterator twoIt2 = two.elementIterator();
                                while (twoIt2.hasNext()) {
                                    Element twoTwo = (Element) twoIt2.next();
                                    if (twoTwo.getText().matches(REGEX_IMAGE)) {
                                        examContent.picCount++;
                                    }

                                    if (TextUtils.equals(twoTwo.getName(), "id")) {
                                        choose.id = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "title")) {
                                        choose.title = twoTwo.getText();
                                    }
                                    // isImage is decided only by item1, so all five options are
                                    // treated as images or as text together, going by the first.
                                    if (TextUtils.equals(twoTwo.getName(), "item1")) {
                                        choose.item1 = twoTwo.getText();

                                        String item1 = choose.item1;
                                        // Needs at least five characters and a lowercase png or
                                        // jpg ending. "1.png" gives true, and so does "x.jpg",
                                        // though it would not raise picCount. "1.PNG" or "1.gif"
                                        // give false, and "png" alone is too short and gives
                                        // false. Without an item1 element, isImage is not set
                                        // here.
                                        if (item1.length() >= 5) {
                                            // TextUtils.substring takes the last three characters,
                                            // from length - 3 to length.
                                            String lastThird = TextUtils.substring(item1, item1.length() - 3, item1.length());
                                            if (TextUtils.equals(lastThird, "png") || TextUtils.equals(lastThird, "jpg")) {
                                                choose.isImage = true;
                                            } else {
                                                choose.isImage = false;
                                            }
                                        }else{
                                            choose.isImage = false;
                                        }
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "item2")) {
                                        choose.item2 = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "item3")) {
                                        choose.item3 = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "item4")) {
                                        choose.item4 = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "item5")) {
                                        choose.item5 = twoTwo.getText();
                                    }
                                }
                                chooses.add(choose);
                            }
                            group.chooses = chooses;
                        }
                        // Same walk, producing Blank objects.
                        if (TextUtils.equals(e2.getName(), "blankList")) {//填空题blank
                            List<Blank> blanks = new ArrayList<>();
                            Iterator twoIt = e2.elementIterator();
                            while (twoIt.hasNext()) {
                                Element two = (Element) twoIt.next();
                                if (two.getText().matches(REGEX_IMAGE)) {
                                    examContent.picCount++;
                                }

                                Blank blank = new Blank();
                                Iterator twoIt2 = two.elementIterator();
                                while (twoIt2.hasNext()) {
                                    Element twoTwo = (Element) twoIt2.next();
                                    if (twoTwo.getText().matches(REGEX_IMAGE)) {
                                        examContent.picCount++;
                                    }

                                    if (TextUtils.equals(twoTwo.getName(), "id")) {
                                        blank.id = twoTwo.getText();
                                    }
                                    if (TextUtils.equals(twoTwo.getName(), "title")) {
                                        blank.title = twoTwo.getText();
                                    }
                                }
                                blanks.add(blank);
                            }
                            group.blanks = blanks;
                        }
                    }
                    groups.add(group);
                }
                // A later groupList element replaces the groups read from an earlier one.
                examContent.group = groups;
            }
        }
        // picCount now holds the matches found at all the levels walked above.
        return examContent;
    }

    /**
     * Reads the exam id and the time entries of each eventlist under media; other elements are
     * ignored. Exceptions from reading the file or from parsing start and end numbers propagate to
     * the caller.
     */
    public static EventContent parseEvent(String xmlPath) throws Exception {
        EventContent eventContent = new EventContent();
        File file = new File(xmlPath);
        SAXReader sr = new SAXReader();
        sr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = sr.read(file);
        Element root = doc.getRootElement();
        Iterator rootIt = root.elementIterator();
        while (rootIt.hasNext()) {
            Element roottwo = (Element) rootIt.next();

            // Both spellings of the id tag are accepted; whichever appears later in the document
            // wins.
            if (TextUtils.equals(roottwo.getName(), "examid")) {
                eventContent.examId = roottwo.getText();
            }
            if (TextUtils.equals(roottwo.getName(), "examId")) {
                eventContent.examId = roottwo.getText();
            }
            if (TextUtils.equals(roottwo.getName(), "media")) {
                Iterator rtIt = roottwo.elementIterator();
                while (rtIt.hasNext()) {
                    Element rt = (Element) rtIt.next();

                    if (TextUtils.equals(rt.getName(), "eventlist")) {
                        // A LinkedHashMap keeps group ids in the order each first appears. A fresh
                        // map is built per eventlist, so a later eventlist replaces the times of
                        // an earlier one.
                        LinkedHashMap<String, List<Time>> times = new LinkedHashMap<>();
                        Iterator rtIt2 = rt.elementIterator();
                        while (rtIt2.hasNext()) {
                            Element rtt = (Element) rtIt2.next();

                            // Only time children are read; other children of eventlist are
                            // skipped.
                            if (TextUtils.equals(rtt.getName(), "time")) {
                                Time time = new Time();
                                Iterator rttIt = rtt.elementIterator();
                                while (rttIt.hasNext()) {
                                    Element rttel = (Element) rttIt.next();

                                    if (TextUtils.equals(rttel.getName(), "groupid")) {
                                        time.groupId = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "titleid")) {
                                        time.titleId = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "titletype")) {
                                        time.titleType = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "start")) {
                                        time.start = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "end")) {
                                        time.end = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "eventtype")) {
                                        time.eventType = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "extend")) {
                                        time.extend = rttel.getText();
                                    }
                                    if (TextUtils.equals(rttel.getName(), "flag")) {
                                        time.flag = rttel.getText();
                                    }
                                }

                                //原始时间值乘1000再除以100
                                if (!TextUtils.isEmpty(time.start)) {
                                    // Multiplying by 1000 and dividing by 100 is a net times ten.
                                    // The int cast then truncates toward zero, and the result is
                                    // stored back as a string: "12.34" becomes 123.4 and then
                                    // "123", while "-0.05" becomes "0". Non-numeric text throws
                                    // NumberFormatException, and empty or missing values are left
                                    // as they are.
                                    float startTime = Float.parseFloat(time.start);
                                    time.start = (int) (1000.0F * startTime / 100.0F) + "";
                                }
                                if (!TextUtils.isEmpty(time.end)) {
                                    float endTime = Float.parseFloat(time.end);
                                    time.end = (int) (1000.0F * endTime / 100.0F) + "";
                                }

                                //取eventtype为1的最大end作为整个试卷的总时间
                                if ("1".equals(time.eventType)) {
                                    // Runs after the rescaling, so it compares scaled values: ends
                                    // of "50" and "120.5" become 500 and 1205, and endTime becomes
                                    // the larger of 1205 and its previous value. A type-1 entry
                                    // needs an end value, otherwise Integer.parseInt throws.
                                    eventContent.endTime = Math.max(eventContent.endTime, Integer.parseInt(time.end));
                                }

                                //用groupId做分组存储
                                if (times.containsKey(time.groupId)) {
                                    times.get(time.groupId).add(time);
                                } else {
                                    List<Time> times1 = new ArrayList<>();
                                    times1.add(time);
                                    times.put(time.groupId, times1);
                                }
                            }
                        }

                        // Stored after the loop, so the map is complete when assigned.
                        eventContent.times = times;
                    }
                }
            }
        }
        return eventContent;
    }
}
