/*
 * Posts every entry of a string map as a UTF-8 URL-encoded form to a given URL on its own thread.
 * A 200 response sends HTTP_SUCCESS with the body text to the Handler, and any other status or any
 * exception sends HTTP_Fail. The client's connections are shut down after every attempt.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUpload extends Thread {

    /**
     * Message.what values the Handler checks: HTTP_SUCCESS carries the response body in obj, and
     * HTTP_Fail carries no obj.
     */
    public static final int HTTP_SUCCESS = 0X0;

    public static final int HTTP_Fail = 0X1;

    private final Map<String, String> map;

    private final String mUrl;

    private final Context mContext;

    private final Handler mHandler;

    private final Message msg= new Message();

    public HttpUpload(Context context, Map<String, String> map, String url, Handler handler){
        this.mContext = context;
        this.map = map;
        this.mUrl = url;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        sendRequest();
    }

    @SuppressWarnings("deprecation")
    private void sendRequest() {

        // Created outside the try so the finally block can shut it down whether the request
        // succeeds or throws.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(this.mUrl);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            // Each entry becomes one form field, in the map's iteration order; a null map throws
            // here, which the catch turns into HTTP_Fail.
            Set<String> keys = this.map.keySet();
            for (String key : keys) {
                params.add(new BasicNameValuePair(key, this.map.get(key)));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8); // 把参数添加进去entity
            httpPost.setEntity(entity);

            // 10 * 1000 = 10,000 ms for connecting and for waiting on data; exceeding either
            // throws into the catch below.
            httpClient.getParams().setParameter("http.connection.timeout", 10 * 1000);// 设置连接超时，超时报异常
            httpClient.getParams().setParameter("http.socket.timeout", 10 * 1000);// 设置传输超时，超时报异常

            HttpResponse response = httpClient.execute(httpPost);
            int code = response.getStatusLine().getStatusCode();// 获取响应码
            if (code == 200) {
                String data = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);// 获取返回的数据
                LogUtil.i("HttpPost", "HttpPost方式请求成功，返回数据如下：" + data);

                msg.what = HTTP_SUCCESS;
                msg.obj = data;
                mHandler.sendMessage(msg);
            } else {
                LogUtil.i("HttpPost", "HttpPost方式请求失败");

                msg.what = HTTP_Fail;
                mHandler.sendMessage(msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("HttpPost", "HttpPost方式请求失败");
            msg.what = HTTP_Fail;
            mHandler.sendMessage(msg);
        } finally {
            // Releases the client's connections on every path, including failures.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
