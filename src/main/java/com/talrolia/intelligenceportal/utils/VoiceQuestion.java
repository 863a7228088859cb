/*
 * Holds the state of a three-level category picker for voice questions, along with paging settings
 * and an answer history. setSpeechContentList takes the three category names from the first
 * fetched entity. setClassList fills the next level's name list from sub-level results, picks its
 * first name and updates the level buttons. getClassName and getClassList read that state back by
 * level constant, and addAnswerList accumulates answers that getAnswerListStr flattens to problem
 * text. The level buttons must be set before setClassList runs, because it writes to them
 * directly.
 */
package com.talrolia.intelligenceportal.utils;

import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.components.VoiceTrafficListView;
import com.talrolia.intelligenceportal.model.pronunciation.SpeechContentEntity;

import java.util.ArrayList;
import java.util.List;

public class VoiceQuestion {
    /**
     * Level selectors used by getClassName, setClassList and getClassList; any value other than 0,
     * 1 or 2 falls to each method's default path.
     */
    public static final int CLASS_ONE = 0;
    public static final int CLASS_TWO = 1;
    public static final int CLASS_THREE = 2;
    // 限制条件
    private int requestNum; // 每页请求的数量
    private int curpageNum; // 请求的页数
    private int maxClass; // 最高级的class
    private int curClass; // 当前的class
    private String searchKey = "";

    private TextView buttonNextPage;// 下一页
    private TextView buttonOne; // 等级1
    private TextView buttonTwo; // 等级2
    private TextView buttonThree; // 等级3

    private VoiceTrafficListView list; //列表

    private List<SpeechContentEntity> speechContentList; // 请求的等级列表
    private List<SpeechContentEntity> answerList; // 历史的答案列表
    private String classOne; // 当前等级1分类
    private String classTwo; // 当前等级2分类
    private String classThree; // 当前等级3分类
    private List<String> classTwoList; // 所有等级2的列表
    private List<String> classThreeList; // 所有等级3的列表

    /**
     * Lists start empty so the answer and class-list methods work before any data arrives, while
     * the class names stay null so every hasClass method reports false.
     */
    public VoiceQuestion() {
        classTwoList = new ArrayList<>();
        classThreeList = new ArrayList<>();
        speechContentList =new ArrayList<SpeechContentEntity>();
        answerList = new ArrayList<>();
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public TextView getButtonNextPage() {
        return buttonNextPage;
    }

    public void setButtonNextPage(TextView buttonNextPage) {
        this.buttonNextPage = buttonNextPage;
    }

    public TextView getButtonOne() {
        return buttonOne;
    }

    public void setButtonOne(TextView buttonOne) {
        this.buttonOne = buttonOne;
    }

    public TextView getButtonTwo() {
        return buttonTwo;
    }

    public void setButtonTwo(TextView buttonTwo) {
        this.buttonTwo = buttonTwo;
    }

    public TextView getButtonThree() {
        return buttonThree;
    }

    public void setButtonThree(TextView buttonThree) {
        this.buttonThree = buttonThree;
    }

    public VoiceTrafficListView getList() {
        return list;
    }

    public void setList(VoiceTrafficListView list) {
        this.list = list;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public int getCurpageNum() {
        return curpageNum;
    }

    public void setCurpageNum(int curpageNum) {
        this.curpageNum = curpageNum;
    }

    public int getMaxClass() {
        return maxClass;
    }

    public void setMaxClass(int maxClass) {
        this.maxClass = maxClass;
    }

    public int getCurClass() {
        return curClass;
    }

    public void setCurClass(int curClass) {
        this.curClass = curClass;
    }

    public String getClassOne() {
        return classOne;
    }

    public void setClassOne(String classOne) {
        this.classOne = classOne;
    }

    public String getClassTwo() {
        return classTwo;
    }

    public void setClassTwo(String classTwo) {
        this.classTwo = classTwo;
    }

    public String getClassThree() {
        return classThree;
    }

    public void setClassThree(String classThree) {
        this.classThree = classThree;
    }

    /**
     * Any other value returns an empty string, so getClassName(5) gives "" rather than null; a
     * level never set still returns null.
     */
    public String getClassName(int classS) {
        switch (classS) {
            case CLASS_ONE:
                return classOne;
            case CLASS_TWO:
                return classTwo;
            case CLASS_THREE:
                return classThree;
            default:
                return "";
        }
    }

    public boolean hasClassOne() {
        return classOne != null;
    }

    public boolean hasClassTwo() {
        return classTwo != null;
    }

    /**
     * Only null counts as missing; setClassList stores an empty string in classThree, which this
     * reports as present.
     */
    public boolean hasClassThree() {
        return classThree != null;
    }

    public List<SpeechContentEntity> getSpeechContentList() {
        return speechContentList;
    }

    /**
     * The list is kept as given and the names come from its first entity only; an empty list
     * stores the list and then throws IndexOutOfBoundsException, leaving the old names.
     */
    public void setSpeechContentList(List<SpeechContentEntity> speechContentList) {
        this.speechContentList = speechContentList;
        this.classOne = speechContentList.get(0).getClassOne();
        this.classTwo =  speechContentList.get(0).getClassTwo();
        this.classThree =  speechContentList.get(0).getClassThree();
    }

    /**
     * Builds the names of the level below classS, one per entity in order with duplicates kept,
     * then selects the first. For CLASS_ONE with entities whose classTwo values are A and B,
     * classTwoList becomes [A, B] and classTwo becomes A. data must not be empty; any other classS
     * changes nothing.
     */
    public void setClassList(int classS, List<SpeechContentEntity> data){
        List<String> lists = new ArrayList<>();
        switch (classS){
            case CLASS_ONE:
                for (int i = 0; i <data.size() ; i++) {
                    lists.add(data.get(i).getClassTwo());
                }
                classTwoList = lists;
                classTwo =classTwoList.get(0);
                this.buttonTwo.setVisibility(View.VISIBLE);
                this.buttonTwo.setText(classTwo);
                // INVISIBLE keeps the button's layout space; the third level is reset because it
                // belonged to the previous second-level choice.
                this.buttonThree.setVisibility(View.INVISIBLE);
                classThree = "";
                break;
            case CLASS_TWO:
                for (int i = 0; i <data.size() ; i++) {
                    lists.add(data.get(i).getClassThree());
                }
                classThreeList = lists;
                classThree =classThreeList.get(0);
                this.buttonTwo.setVisibility(View.VISIBLE);
                this.buttonThree.setVisibility(View.VISIBLE);
                this.buttonTwo.setText(classTwo);
                this.buttonThree.setText(classThree);
                break;
        }
    }

    // 返回所选等级的下一级分类列表
    public List<String> getClassList(int classS){
        // Returned only for CLASS_THREE or unknown values; the other cases return the stored field
        // itself, so a caller's edits change this object's state.
        List<String> lists = new ArrayList<>();
        switch (classS){
            case CLASS_ONE:
                return classTwoList;
            case CLASS_TWO:
                return classThreeList;
        }
        return lists;
    }

    // 获取所有答案问题的文字内容
    public List<String> getAnswerListStr(){
        // One problem text per stored answer, in order; an empty history yields an empty list.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            strings.add(answerList.get(i).getProblem());
        }
        return strings;
    }

    public List<SpeechContentEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<SpeechContentEntity> answerList) {
        // Keeps the caller's list itself, so later addAnswerList calls append into that same list.
        this.answerList = answerList;
    }

    public void addAnswerList(List<SpeechContentEntity> answerLists) {
        // Appends each new batch after the earlier ones without removing duplicates.
        this.answerList.addAll(answerLists);
    }
}
