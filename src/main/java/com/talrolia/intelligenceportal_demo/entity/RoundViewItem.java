/*
 * Plain holder for one round item: an integer id, a name string and an int kept in bitId. All
 * three are set by the constructor and can be changed later through setters.
 */
package com.talrolia.intelligenceportal_demo.entity;

public class RoundViewItem {

    private int _id;
    private String name;//内容
    private int bitId;//背景图片

    public RoundViewItem(int _id, String name, int bitId){
        this._id = _id;
        this.name = name;
        this.bitId = bitId;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitId() {
        return bitId;
    }

    public void setBitId(int bitId) {
        this.bitId = bitId;
    }
}
