/*
 * Lazily creates one shared instance that hands out fixed calendar lookup data: weekday labels
 * from Sunday to Saturday, and seven reminder choices. Each choice has an id, a label and a signed
 * minute offset, given as strings such as "-5" that Integer.parseInt accepts.
 */
package com.talrolia.intelligenceportal.utils.calendar;

import java.util.ArrayList;
import java.util.List;

public class NewCalendarEntity {

    static NewCalendarEntity newCalendarEntity;

    /**
     * 单例调用
     */
    public static NewCalendarEntity getInstance() {
        if (null == newCalendarEntity) {
            newCalendarEntity = new NewCalendarEntity();
        }
        return newCalendarEntity;
    }

    /**
     * 获取周
     */
    public String[] getWeek() {
        // A fresh array is built on each call, with index 0 for Sunday, the same order as
        // todayWeek in VcData.
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return week;
    }


    /**
     * 获取提醒信息
     */
    public List<RemindEntity> getRemindList() {
        List<RemindEntity> remindList = new ArrayList<>();
        RemindEntity remindEntity1 = new RemindEntity("0", "无", "0");
        RemindEntity remindEntity2 = new RemindEntity("1", "提前5分钟", "-5");
        RemindEntity remindEntity3 = new RemindEntity("2", "提前10分钟", "-10");
        RemindEntity remindEntity4 = new RemindEntity("3", "提前30分钟", "-30");
        RemindEntity remindEntity5 = new RemindEntity("4", "提前1小时", "-60");
        RemindEntity remindEntity6 = new RemindEntity("5", "提前2小时", "-120");
        // "-1440" is one day, 24 × 60 minutes; negative offsets mean before the event.
        RemindEntity remindEntity7 = new RemindEntity("6", "提前一天", "-1440");
        remindList.add(remindEntity1);
        remindList.add(remindEntity2);
        remindList.add(remindEntity3);
        remindList.add(remindEntity4);
        remindList.add(remindEntity5);
        remindList.add(remindEntity6);
        remindList.add(remindEntity7);
        return remindList;
    }

}
