/*
 * Orders city models by sort letter, putting "@" before every other letter and "#" after every
 * other letter; all other letters follow String.compareTo order.
 */
package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal.model.city.PikerCityModel;

import java.util.Comparator;

/**
 * @Description:用于对List<PikerCityModel>进行排序
 */
public class PinyinComparator implements Comparator<PikerCityModel> {

    @Override
    public int compare(PikerCityModel o1, PikerCityModel o2) {
        // Equal letters tie, two "@" or two "#" included; e.g. "@" vs "A" gives -1, and "B" vs "#"
        // gives -1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
