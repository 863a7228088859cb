/*
 * Holds one reminder option as three strings, set in the constructor and only read through
 * getters; the minute offset timeNum is kept as text, not as a number.
 */
package com.talrolia.intelligenceportal.utils.calendar;

/**
 * 日程提醒选项：序号(与在列表中的位置相同)、显示名称和提前的分钟数(负数表示提前)
 */
public class RemindEntity {
    private String id;
    private String timeName;
    private String timeNum;

    public RemindEntity(String id, String timeName, String timeNum) {
        this.id = id;
        this.timeName = timeName;
        this.timeNum = timeNum;
    }

    public String getId() {
        return id;
    }

    public String getTimeName() {
        return timeName;
    }

    public String getTimeNum() {
        return timeNum;
    }
}
