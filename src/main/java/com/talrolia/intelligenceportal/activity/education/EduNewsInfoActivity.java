/*
 * Shows one news article: onCreate reads the article id and titles from the launching intent and
 * sends request 2315 through HttpManger. onPostHandle then turns the returned HTML content into
 * styled text for the TextView. Images in that HTML are resolved by NetworkImageGetter, which
 * loads them from files on external storage or starts an AsyncLoadNetworkPic download for each
 * missing one. When a download ends, the task renders the stored html field again with the same
 * getter, so the newly saved file is found and drawn. The html and picName fields are the state
 * shared by the response handler, the getter and the downloads.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EduNewsInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EduNewsInfoActivity";
    private TextView text_title;
    private RelativeLayout btn_left;
    private TextView tv;
    private NetworkImageGetter mImageGetter;
    /**
     * initView replaces this with the article id followed by this suffix, and each cached image
     * file name adds the hash of its URL in front of it.
     */
    private String picName = "networkPic.jpg";
    /**
     * Holds the processed article HTML so each finished image download can render it again.
     */
    private String html = "";

    private HttpManger httpManger;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edunewsinfo);
        httpManger = new HttpManger(this,mHandler);
        initView();
        setListener();
        // Order matters: initView must set picName and the views before the response can arrive
        // and be rendered.
        getNewsInfo();
    }

    private void initView() {
        // For example, id "42" gives "42networkPic.jpg", so cached images of different articles
        // get different file names.
        picName = getIntent().getStringExtra("newId") + "networkPic.jpg";
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv = (TextView) findViewById(R.id.tv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("tv_title"));
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
    }

    private void getNewsInfo() {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("newId", getIntent().getStringExtra("newId"));
        // 2315 is the request flag that onPostHandle checks to pick out this response.
        httpManger.httpRequest(2315, requestParams);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onPostHandle(int flag, Object result, boolean isSuccess,
            int statusCode, String desc) {
        super.onPostHandle(flag, result, isSuccess, statusCode, desc);
        // The loading dialog is dismissed whether the request succeeded or failed.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            if (flag == 2315) {
                try {
                    // The newsInfo field is itself a JSON string, so it is parsed a second time,
                    // and only the first ret_data entry's Content is used.
                    String newsInfo = ((JSONObject) result).optString("newsInfo");
                    JSONObject jsonObject = new JSONObject(newsInfo);
                    String mhtml = jsonObject.getJSONArray("ret_data")
                            .getJSONObject(0).optString("Content");
                    // Together with the next replace, this turns a doubled-quote relative source
                    // into an absolute one: src=""/a.jpg"" becomes src=""<site prefix>/a.jpg"" and
                    // then src="<site prefix>/a.jpg", which lets the getter's http check pass.
                    mhtml = mhtml.replace("src=\"\"",
                            "src=\"\"http://www.jnjy.net.cn");
                    // Collapses every doubled quote in the content, not only those inside src
                    // attributes.
                    html = mhtml.replace("\"\"", "\"");

                    // Each response gets a fresh getter with an empty set of requested URLs.
                    mImageGetter = new NetworkImageGetter();
                    tv.setText(Html.fromHtml(html, mImageGetter, null));

                } catch (JSONException e) {
                    e.printStackTrace();
                    NetworkUtils.showNetWorkError(EduNewsInfoActivity.this);
                }

            }
        } else {
            NetworkUtils.showNetWorkError(EduNewsInfoActivity.this);
        }
    }

    private final class NetworkImageGetter implements Html.ImageGetter {
        /**
         * URLs whose download has already started, so a later render does not start the same
         * download again; a failed download is not retried by this getter.
         */
        private final Set<String> mRequested = new HashSet<String>();

        @Override
        public Drawable getDrawable(String url) {
            Drawable drawable = null;
            // The file name is the URL's hashCode, which can be negative, followed by picName, for
            // example "-1234" + "42networkPic.jpg".
            File mFile = new File(Environment.getExternalStorageDirectory(),
                    url.hashCode() + picName);
            // A source that does not start with http gets a null drawable and no download.
            if (url.startsWith("http")) {
                if (mFile.exists()) {
                    drawable = Drawable.createFromPath(mFile.getAbsolutePath());
                    // 手动设置图片显示大小
                    if (drawable != null) {
                        // A drawable without bounds draws at zero size, so the intrinsic size is
                        // used and the image is shown unscaled.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    }
                } else if (mRequested.add(url)) {
                    new AsyncLoadNetworkPic().execute(url);
                }
            }
            // Stays null while a download is pending; the image appears only after onPostExecute
            // renders the text again.
            return drawable;
        }

    }

    /**
     * Downloads one image URL into its cache file off the main thread, then renders the article
     * again on the main thread.
     */
    private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            loadNetPic(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebuilds the whole text so getDrawable finds the new file; this also runs after a
            // failed download, and that image then stays null.
            tv.setText(Html.fromHtml(html, mImageGetter, null));
        }

        private void loadNetPic(String... params) {
            String path = params[0];
            File file = new File(Environment.getExternalStorageDirectory(),
                    path.hashCode() + picName);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                // Only a 200 response writes the file; any other code is just logged, so no file
                // is created.
                if (code == 200) {
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } else {
                    Log.i(TAG, "" + code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
