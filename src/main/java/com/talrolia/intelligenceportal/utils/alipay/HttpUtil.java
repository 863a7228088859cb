/*
 * Sends a map as a JSON POST body and returns the first line of the response. It returns an empty
 * string for a non-200 status or for any exception.
 */
package com.talrolia.intelligenceportal.utils.alipay;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {

	public static String doJsonPost(String urlPath, Map<String, Object> jsonData) {
		String result = "";
		BufferedReader reader = null;
		Gson gson = new Gson();
		// Gson turns an empty map into "{}", so the body is never empty and is always written.
		String data = gson.toJson(jsonData).toString();

		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			// 设置传送的data的长度
			if (data != null && !TextUtils.isEmpty(data)) {
				// The header length and the written bytes both come from getBytes() with the same
				// default charset, so they agree.
				conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
				// 获取输出流
				OutputStream os = conn.getOutputStream();
				os.write(data.getBytes());// 输出json数据
				os.flush();
				os.close();
			}
			if (conn.getResponseCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				// Only the first line is read, so a body spread over several lines is cut short.
				result = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
