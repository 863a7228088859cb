/*
 * Runs one network request per thread, chosen by uploadType. Type 10 uploads a local file as
 * multipart/form-data to the configured upload servlet. Type 11 posts a JSON string as one
 * URL-encoded form field. Type 12 posts an empty form to a caller-given URL to fetch image info.
 * The first constructor builds the servlet URL from config or a built-in default and appends a
 * query for types 10 and 11, while the second stores only the info URL. The caller starts the
 * thread, run dispatches, and the chosen method reports its outcome to the Handler through one
 * shared Message.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpSubmitGynj extends Thread {
	
	private static final String CHARSET = "utf-8";
	/**
	 * 10 * 10000 is 100,000 ms, so 100 seconds, used by uploadFile for both connect and read;
	 * sendInfo instead sets 10 * 1000 = 10 seconds on its client.
	 */
	private static final int TIME_OUT = 10 * 10000; // 超时时间
	
	private String key;
	private String jsonObject;
	private String filePath;
	private final Context mContext;
	private final Handler handler;
	private final int uploadType;
	private String url;
	
	/**
	 * Set only when an image upload returns 200, to the joined response text; otherwise it stays
	 * null.
	 */
	Object responseResult = null;
	private String imgInfoUrl;
	
	/**
	 * One Message per instance, filled by whichever path ends the run; what codes are 1/2 for
	 * upload success/failure, 3/4 for text info and 5/6 for image info.
	 */
	private final Message msg = new Message();

	public HttpSubmitGynj(Context context, Handler handler, int uploadType,
			String key, String json, String path) {
		this.mContext = context;
		this.handler = handler;
		this.jsonObject = json;
		this.uploadType = uploadType;
		this.key = key;
		this.filePath = path;
		
		// A configured URL takes priority; the default ends with "?" so the query added by getUrl
		// follows directly.
		if (IpApplication.configMap.containsKey("csgynj_andnew_url")) {
            url = IpApplication.configMap.get("csgynj_andnew_url").getValue();
        } else {
            url = "http://upload.example:8081/12345/UploadServlet?";
        }
		
		// Must run after url is set, because it appends to it.
		getUrl(uploadType);

	}

	//获取照片分享信息接口
	public HttpSubmitGynj(Context context, Handler handler, String ImgUrl, int uploadType){
		this.mContext = context;
		this.handler = handler;
		this.uploadType = uploadType;
		// 读取配置但未使用，请求地址由调用方传入
		if (IpApplication.configMap.containsKey("gynj_imginfo_url")) {
			IpApplication.configMap.get("gynj_imginfo_url").getValue();
		}
		imgInfoUrl = ImgUrl;
	}
	/**
	 * Appends the servlet query for the two upload types, e.g. type 11 on the default gives
	 * "...UploadServlet?ServerType=TextInfo"; type 10 also adds the current userId, and any other
	 * type leaves url unchanged.
	 */
	private void getUrl(int uploadType) {
		switch (uploadType) {
		case 10:
			url += "ServerType=Image&userId=" + IpApplication.getInstance().getUserId_2();
			break;
		case 11:
			url += "ServerType=TextInfo";
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
		super.run();
		// Types other than 10, 11 and 12 do nothing and send no message.
		if (uploadType == 10) {
			uploadFile(new File(filePath));
		} else if (uploadType == 11) {
			sendInfo();
		} else if (uploadType == 12) {
			getImgInfo(imgInfoUrl);
		}
	}

	/**
	 * Shows the failure on the handler's thread: this request's own thread has no Looper.
	 */
	private void toast(String text) {
		handler.post(() -> Toast.makeText(mContext, text, Toast.LENGTH_LONG).show());
	}

	/**
	 * Sends one form field whose name is key and whose value is the JSON, UTF-8 URL-encoded, e.g.
	 * key "info" and {"a":1} give info=%7B%22a%22%3A1%7D; a 200 response body goes to the handler
	 * as what 3.
	 */
	private void sendInfo() {

		try {
			HttpPost httpPost = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// 添加参数
			params.add(new BasicNameValuePair(key, jsonObject));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8"); // 把参数添加进去entity
			httpPost.setEntity(entity);
			HttpClient httpClient = new DefaultHttpClient();
			// 10 * 1000 = 10,000 ms; exceeding either limit throws and lands in a catch below as
			// what 4.
			httpClient.getParams().setParameter("http.connection.timeout", 10 * 1000);// 设置连接超时，超时报异常
			httpClient.getParams().setParameter("http.socket.timeout", 10 * 1000);// 设置传输超时，超时报异常
			// 执行httpclient请求
			HttpResponse response;
			response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();// 获取响应码
			if (code == 200) {
				String data = EntityUtils.toString(response.getEntity(),CHARSET);// 获取返回的数据
				LogUtil.i("gynj_upload_info", "HttpPost方式请求成功，返回数据如下："+ data);
				msg.what = 3;
				msg.obj = data;
				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				handler.sendMessage(msg);
				toast("请求失败");
				LogUtil.i("gynj_upload_info", "光影南京上传信息失败");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info", "光影南京上传信息失败");
			toast("服务器异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			toast("请求失败");
			LogUtil.i("gynj_upload_info", "光影南京上传信息失败");
		} catch (IOException e) {
			e.printStackTrace();
			// Timeouts and other I/O failures end here and report what 4 without a toast, unlike
			// the non-200 case.
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info", "光影南京上传信息失败");
		}catch (Exception e) {
			e.printStackTrace();
			msg.what = 4;
			handler.sendMessage(msg);
			LogUtil.i("gynj_upload_info", "光影南京上传信息失败");
		}

	}

	private void uploadFile(File file) {
		// A random UUID is unlikely to occur inside the file bytes, so it can mark where the part
		// starts and ends.
		String boundary = UUID.randomUUID().toString(); // 随机的分割符

		String TAG = "gynj_upload_file";
		String requestURL = url;
		try {
			URL mUrl = new URL(requestURL);
			HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl
					.openConnection();
			httpURLConnection.setReadTimeout(TIME_OUT); // 设置读取超时时间
			httpURLConnection.setConnectTimeout(TIME_OUT); // 设置连接超时时间
			
			httpURLConnection.setDoInput(true); // 允许输入流
			httpURLConnection.setDoOutput(true); // 允许输出流
			httpURLConnection.setUseCaches(false); // 不允许使用缓存
			httpURLConnection.setRequestMethod("POST"); // 请求方式
			httpURLConnection.setRequestProperty("Charset", CHARSET); // 设置编码
			httpURLConnection.setRequestProperty("connection", "keep-alive");
			
			// The server splits the body on this boundary, so every marker written below must use
			// the same value.
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

			// With no file, nothing is written and no message is sent.
			if (file != null) {
				OutputStream outputStream = httpURLConnection.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputStream);
				StringBuffer sb = new StringBuffer();
				sb.append("--");
				sb.append(boundary);
				sb.append("\r\n");
				// The server receives the file under the form field name "img", with the file's
				// own name.
				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""+ file.getName() + "\"" + "\r\n");
				sb.append("Content-Type: "+ "application/octet-stream; charset=utf-8"+"\r\n");
				sb.append("\r\n");

				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the file in 1024-byte chunks, e.g. a 2500-byte file is written as 1024,
				// 1024 and 452 bytes.
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
				is.close();
				
				// The CRLF ends the part's data; the boundary followed by "--" then closes the
				// whole multipart body.
				dos.write("\r\n".getBytes());
				byte[] end_data = ("--" + boundary + "--\r\n").getBytes();
				dos.write(end_data);
				dos.flush();
	

				// 获取响应码 200=成功
				// 当响应成功，获取响应的流
				int res = httpURLConnection.getResponseCode();
				// HttpURLConnection throws IOException here for status 400 and above, so those
				// reach the IOException catch and still report what 2.
				InputStream inputStream = httpURLConnection.getInputStream();

				if (res == 200) {
					String backString = "";
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"));
					// readLine strips line breaks, so a body of "a\nb" becomes "ab".
					String line = reader.readLine();
					while (line != null) {
						backString += line;
						line = reader.readLine();
					}
					LogUtil.i(TAG, backString);
	
					responseResult = backString.toString();
					msg.what = 1;
					msg.obj = responseResult;
					handler.sendMessage(msg);
				} else {
					LogUtil.i(TAG, "上传图片失败");
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "请求失败");
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "请求失败");
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "请求失败");
			msg.what = 2;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 获取图片分享信息，失败时上报服务器
	 */
	private void getImgInfo(String imgUrl) {
		try {
			// No timeouts are set on this client, so its defaults apply; the form body has no
			// fields.
			HttpPost httpPost = new HttpPost(imgUrl);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8"); // 把参数添加进去entity
			httpPost.setEntity(entity);
			HttpClient httpClient = new DefaultHttpClient();
			// 执行httpclient请求
			
			HttpResponse response;
			response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();// 获取响应码
			if (code == 200) {
				String data = EntityUtils.toString(response.getEntity(),CHARSET);// 获取返回的数据
				LogUtil.i("gynj_img_info", "HttpPost方式请求成功，返回数据如下："+ data);
				msg.what = 5;
				msg.obj = data;
				handler.sendMessage(msg);
			} else {
				msg.what = 6;
				handler.sendMessage(msg);
				// Reports the failure to the server with the status in the text, e.g. a 404 gives
				// "分享失败，statuscode:404".
				GynjUtil.shareOnServer(imgUrl,"",0,"",1,
						"分享失败，statuscode:"+response.getStatusLine().getStatusCode());
				toast("请求失败");
				LogUtil.i("gynj_img_info", "光影南京获取图片信息失败");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(imgUrl,"",0,"",1,
					GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info", "光影南京获取图片信息失败");
			toast("服务器异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(imgUrl,"",0,"",1,
					GynjUtil.getExceptionString(e));
			toast("请求失败");
			LogUtil.i("gynj_img_info", "光影南京获取图片信息失败");
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			GynjUtil.shareOnServer(imgUrl,"",0,"",1,
					GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info", "光影南京获取图片信息失败");
		}catch (Exception e) {
			e.printStackTrace();
			msg.what = 6;
			handler.sendMessage(msg);
			// Each exception path also reports to the server, passing the exception text from
			// getExceptionString.
			GynjUtil.shareOnServer(imgUrl,"",0,"",1,
					GynjUtil.getExceptionString(e));
			LogUtil.i("gynj_img_info", "光影南京获取图片信息失败");
		}
	

	}

}
