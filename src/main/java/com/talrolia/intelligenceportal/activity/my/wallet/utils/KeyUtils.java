/*
 * Describes the keys of the payment password keypad as id and label pairs, which are fixed once
 * built. getList returns all twelve keys in display order.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码键盘上的一个键：id 0-9 为数字键(str 为该数字)，10 为删除键，11 为空白键
 */
public class KeyUtils {
	private int id;
	private String str;

	public KeyUtils(int id, String str) {
		this.id = id;
		this.str = str;
	}

	public int getId() {
		return id;
	}

	public String getStr() {
		return str;
	}

	/**
	 * 键盘按九宫格排列：1-9，最后一行为空白、0、删除；每次调用按相同顺序返回新的列表
	 */
	public static List<KeyUtils> getList() {
		List<KeyUtils> list = new ArrayList<KeyUtils>();
		for (int i = 1; i <= 9; i++) {
			list.add(new KeyUtils(i, String.valueOf(i)));
		}
		// The blank key with id 11 sits tenth and the delete key with id 10 sits last. In a
		// three-column grid they fall on either side of 0 in the bottom row.
		list.add(new KeyUtils(11, ""));
		list.add(new KeyUtils(0, "0"));
		list.add(new KeyUtils(10, ""));
		return list;
	}
}
