/*
 * Orders city names by the natural String order of their pinyin.
 */
package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal.model.city.CityMainName;

import java.util.Comparator;

public class CityMainComparator implements Comparator<CityMainName> {

    @Override
    public int compare(CityMainName arg0, CityMainName arg1) {
        // A null pinyin on the first argument throws NullPointerException.
        return arg0.getPinyin().compareTo(arg1.getPinyin());
    }

}
