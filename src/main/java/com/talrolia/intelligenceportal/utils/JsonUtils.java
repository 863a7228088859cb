/*
 * Reads text assets into a string and re-indents JSON text for display. getJson joins the asset's
 * lines without separators. stringToJSON walks the input one character at a time, tracking nesting
 * depth, and getLevelStr turns that depth into tab indentation.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 
 * Json解析工具类
 * 
 */
public class JsonUtils {
	
	public static String getJson(String fileName, Context context) {

		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager am = context.getAssets();
			bf = new BufferedReader(new InputStreamReader(
					am.open(fileName)));
			String line;
			// readLine strips line endings and nothing is added back, so the lines run together.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// After an IOException, whatever was read so far is returned; if the asset cannot be
		// opened, this is the empty string.
		return stringBuilder.toString();
	}
	
	/**
	 * 格式化JSON数据
	 * 
	 * @param input
	 * @return
	 */
	public static String stringToJSON(String input) {
		// Depth rises on each opening brace or bracket and falls on each closing one. Quoted
		// strings are not tracked, so these characters and commas inside string values are
		// formatted the same way.
		int level = 0;
		//存放格式化的json字符串
		StringBuffer jsonForMatStr = new StringBuffer();
		//上一个字符
		char last = '\0';
		for(int index=0;index<input.length();index++)
		{
			//获取s中的每个字符
			char c = input.charAt(index);
			 
			//遇到"{"和"["要增加缩进并换行，遇到"}"和"]"要减少缩进，遇到","要换行
			switch (c) {
			// For example, {"a":1,"b":[]} becomes "{", newline, tab, "a": 1, comma, newline, tab,
			// "b": [], newline, "}".
			case '{':
				level++;
				jsonForMatStr.append(c + "\n");
				jsonForMatStr.append(getLevelStr(level));
				break;
			case '}':
				level--;
				jsonForMatStr.append("\n");
				jsonForMatStr.append(getLevelStr(level));
				jsonForMatStr.append(c);
				break;
			case ',':
				jsonForMatStr.append(c + "\n");
				jsonForMatStr.append(getLevelStr(level));
				break;
			case ':':
				jsonForMatStr.append(c+" ");
				break;
			case '[':
				level++;
				// Looks ahead one character so an empty array stays as "[]" on one line; an input
				// ending in '[' throws StringIndexOutOfBoundsException here.
				if (input.charAt(index+1)==']') {
					jsonForMatStr.append(c);
				}else{
					jsonForMatStr.append(c + "\n");
					jsonForMatStr.append(getLevelStr(level));
				}
				break;
			case ']':
				level--;
				// Pairs with the lookahead above: when ']' directly follows '[', no line break is
				// inserted.
				if(last=='['){
					jsonForMatStr.append(c);
				}else{
					jsonForMatStr.append("\n"+getLevelStr(level)+ c);
				}
				break;
			default:
				jsonForMatStr.append(c);
				break;
			}
			last = c;
		}
		 
		return jsonForMatStr.toString();
	}
	
	/**
	 * 按照level返回\t
	 * @param level
	 * @return
	 */
	private static String getLevelStr(int level)
	{
		StringBuffer levelStr = new StringBuffer();
		// A zero or negative level, as produced by unbalanced input, yields an empty string.
		for(int levelI = 0;levelI<level ;levelI++)
		{
			levelStr.append('\t');
		}
		return levelStr.toString();
	}
}
