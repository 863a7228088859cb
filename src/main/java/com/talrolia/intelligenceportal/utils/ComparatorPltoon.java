/*
 * Sorts RingTime objects by their remind time, in ascending or descending order chosen when the
 * comparator is built.
 */
package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal.model.my.calendar.RingTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorPltoon implements Comparator<Object> {
	 
    /**
     * Only "asc" and "desc" are recognised. Any other value makes every pair compare as equal, and
     * null throws.
     */
    private String sequence;
 
    /**
     * @param sequence
     *            可传入的排序比较标示 升序: asc，降序：desc
     */
    public ComparatorPltoon(String sequence) {
        this.sequence = sequence;
    }
 
    /**
     * 排序
     */
    @Override
    public int compare(Object arg0, Object arg1) {
		RingTime ringtime0 = null;
		RingTime ringtime1 = null;
		// The casts throw ClassCastException if the list holds anything other than RingTime.
		ringtime0 = (RingTime) arg0;
		ringtime1 = (RingTime) arg1;

		String ringName0 = "";
		String ringName1 = "";
        // Each remind time is parsed and formatted back to "yyyy-MM-dd HH:mm". Because this
        // fixed-width, zero-padded form puts the largest unit first, string order matches time
        // order: "2023-01-05 09:30" sorts before "2023-01-05 10:00".
        ringName0 = dataToInt(stringToDate(ringtime0.getRemindTime()));
        ringName1 = dataToInt(stringToDate(ringtime1.getRemindTime()));

        int result = 0;
        if (sequence.equals("asc")) { // 升序排列
        	//ringName0.compareTo(ringName1) 按字符逐位比较，先比较第一位，再比较第二位....
            result = ringName0.compareTo(ringName1);
        } else if (sequence.equals("desc")) { // 降序排列
            result = ringName1.compareTo(ringName0);
        }
 
        return result;
    }
    
	 /**
	  * Formats a date as "yyyy-MM-dd HH:mm" and drops seconds. A null date throws.
	  */
	 public String dataToInt(Date date) {
	   String tts = null;
	      
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    tts = sdf.format(date);
	    return tts;
	    
	 }
	 
	 public Date stringToDate(String dateString) {
         Date strtodate;
         Date somedate = new Date();
		  
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 try {
			 strtodate = formatter.parse(dateString);
		 } catch (ParseException e) {
			 // Text that cannot be parsed becomes the current time, so such entries sort as if
			 // they were due now.
			 strtodate = somedate;
		 }
		 return strtodate;
	 }
}
