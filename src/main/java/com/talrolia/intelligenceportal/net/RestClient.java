/*
 * Runs the app's network and local-database requests off the main thread and reports each result
 * to a caller's Handler as a Message whose what field is the request type. The public send methods
 * build one Task per call, pick a RequestMethod from the method string, and start the task on an
 * executor. Task.doInBackground performs the transport (HttpURLConnection, Apache HttpClient,
 * DBOperator or a multipart upload) and builds the Message. A second switch on the request type
 * then passes the response to BasePaserMessageUtil, writes it to CacheManager, or sends the
 * Message directly. CacheMethod, set at construction, is shared by every task this client starts.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.model.BasePaserMessageUtil;
import com.talrolia.intelligenceportal.model.VoiceTrafficeImage;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.ExecutorUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.utils.GZipUtils;
import com.talrolia.intelligenceportal.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer holder for the request state that tasks read: the shared DBOperator, the CacheMethod value
 * and the most recently started task. A client can start many tasks, but only the last one stays
 * reachable through mTask.
 */
public class RestClient {
    boolean isupdate_cache=true;
	/**
	 * Transport chosen by the send methods and passed as the single execute argument;
	 * doInBackground reads only params[0]. TRUEGET uses HttpURLConnection with a query built from
	 * a map, GET uses Apache HttpClient, DBOPERATE calls DBOperator, and POST_UPLOAD sends a
	 * multipart file.
	 */
	enum RequestMethod {
		GET,POST,DBOPERATE,POST_UPLOAD,TRUEGET
	};

    /**
     * Passed to every Task and to DBOperator; it outlives the tasks, so the caller decides which
     * context is held here.
     */
    private final Context mContext;
	/**
	 * Replaced on each send call, so after several calls it refers only to the newest task; that
	 * task is also what the ControlcurrentThread callbacks receive.
	 */
	private Task mTask;
	/**
	 * Created once per client and reached from every Task's DBOPERATE branch through the
	 * inner-class reference to this RestClient.
	 */
	private final DBOperator operator;
	/**
	 * Stays 0 with the one-argument constructor. Tasks pass it to BaseParseResponse1.getDataType,
	 * to BasePaserMessageUtil.parse, and test it against 4 to decide whether a response is written
	 * to CacheManager.
	 */
	int CacheMethod;
	

	/**
	 * Leaves CacheMethod at its default of 0, so responses are still eligible for the cache write
	 * in doInBackground.
	 */
	public RestClient(Context context) {
		this.mContext = context;
		operator = new DBOperator(context);
	}
	
    /**
     * A CacheMethod of 4 turns off the CacheManager write for the request types that reach the
     * default case of the second switch in doInBackground.
     */
    public RestClient(Context context,int CacheMethod) {
        this.mContext = context;
        this.CacheMethod=CacheMethod;
        operator = new DBOperator(context);
    }

	
	/**
	 * Uses the map-based Task, so paraMap fills Task.body. "GET" maps to TRUEGET (query string
	 * built by convertBody), not to the HttpClient GET path. A "POST" task has no string body, so
	 * it writes nothing unless the type is 100137, whose form body comes from convertBody1. Method
	 * names are compared case-insensitively; a string matching none of the four leaves the task
	 * built but not started.
	 */
	public void SendGetRequest(int requestType, Handler mHander, String url,
			String method,Map<String, Object> paraMap) {
		try {
			mTask = new Task(requestType, mHander, url, mContext,
					paraMap);
			ExecutorUtil.checkQueue();
			if (method.equalsIgnoreCase("GET")) {
				// executeOnExecutor exists only from API level 11; below that execute() runs the
				// task on AsyncTask's default executor instead of the chosen ExecutorUtil pool.
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
							RequestMethod.TRUEGET);
				} else {
					mTask.execute(RequestMethod.TRUEGET);
				}
			} else if (method.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
							RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			} else if (method.equalsIgnoreCase("DBOPERATE")) {
				// Database work and uploads go to DB_EXECUTOR, while GET and POST requests share
				// DEFAULT_EXECUTOR.
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR,
							RequestMethod.DBOPERATE);
				} else {
					mTask.execute(RequestMethod.DBOPERATE);
				}
			}else if (method.equalsIgnoreCase("POST_UPLOADFILE")){
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR,
							RequestMethod.POST_UPLOAD);
				} else {
					mTask.execute(RequestMethod.POST_UPLOAD);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the String-body Task, so body becomes Task.jsonObject and is written as the POST
	 * payload. Here "GET" maps to RequestMethod.GET (Apache HttpClient), unlike SendGetRequest,
	 * which maps it to TRUEGET.
	 */
	public void SendRequest(int requestType, Handler mHander, String url,
			String method, String body,ControlcurrentThread mControlcurrentThread) {
		try {
			mTask = new Task(requestType, mHander, url, mContext,
					body);
			ExecutorUtil.checkQueue();
			if (method.equalsIgnoreCase("GET")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
							RequestMethod.GET);
				} else {
					mTask.execute(RequestMethod.GET);
				}
			} else if (method.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
							RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			} else if (method.equalsIgnoreCase("DBOPERATE")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR,
							RequestMethod.DBOPERATE);
				} else {
					mTask.execute(RequestMethod.DBOPERATE);
				}
			}else if (method.equalsIgnoreCase("POST_UPLOADFILE")){
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR,
							RequestMethod.POST_UPLOAD);
				} else {
					mTask.execute(RequestMethod.POST_UPLOAD);
				}
			}
			// The callback runs after the task has been started, so the task it receives may
			// already be running or even finished.
			if(mControlcurrentThread!=null){
				mControlcurrentThread.getControlcurrentThread(mTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "POST" starts the task; with any other method the unstarted task is still handed to the
	 * callback. The map becomes Task.body, which the POST branch reads only for type 100137.
	 */
	public void sendRequest(int requestType, Handler mHander, String url,
            String method, Map paraMap,ControlcurrentThread mControlcurrentThread) {
        try {
            mTask = new Task(requestType, mHander, url, mContext,
            		paraMap);
            ExecutorUtil.checkQueue();
            if (method.equalsIgnoreCase("POST")) {
                if (Build.VERSION.SDK_INT >= 11) {
                    mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
                            RequestMethod.POST);
                } else {
                    mTask.execute(RequestMethod.POST);
                }
            } 
            if(mControlcurrentThread!=null){
                mControlcurrentThread.getControlcurrentThread(mTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Always runs POST_UPLOAD on DEFAULT_EXECUTOR whatever method says. params become
	 * Task.dbParams, from which the upload reads filepath, fkid, userid, uploadtype and module.
	 * There is no try/catch here, so an exception from starting the task reaches the caller.
	 */
	public void sendUploadRequest(int requestType, Handler mHander, String url,
			String method, String body,ControlcurrentThread mControlcurrentThread,Map<String, Object> params) {
			mTask = new Task(requestType, mHander, url, mContext,
					body,params);
                if (Build.VERSION.SDK_INT >= 11) {
                    mTask.executeOnExecutor(ExecutorUtil.DEFAULT_EXECUTOR,
                            RequestMethod.POST_UPLOAD);
                } else {
                    mTask.execute(RequestMethod.POST_UPLOAD);
                }
	}

	/**
	 * Always runs DBOPERATE on DB_EXECUTOR; params become dbParams and are passed to
	 * DBOperator.getDbObject together with the handler.
	 */
	public void sendDbRequset(int requestType, Handler mHander, String url,
			String method, String body,ControlcurrentThread mControlcurrentThread,Map<String, Object> params) {
			mTask = new Task(requestType, mHander, url, mContext,body,params);
                if (Build.VERSION.SDK_INT >= 11) {
                	// Called only on the executor branch; on API levels below 11 the task starts
                	// without it.
                	ExecutorUtil.dbSize();
                    mTask.executeOnExecutor(ExecutorUtil.DB_EXECUTOR,
                            RequestMethod.DBOPERATE);
                } else {
                    mTask.execute(RequestMethod.DBOPERATE);
                }
	}

	/**
	 * Runs on AsyncTask.THREAD_POOL_EXECUTOR rather than an ExecutorUtil pool, without checkQueue.
	 * index_Id is stored as Task.indexId and returned as Message.arg1 for types 99, 330, 8002 and
	 * 8888.
	 */
	public void SendPicRequest(int requestType, Handler mHander, String url,
			String method, String body,ControlcurrentThread mControlcurrentThread,int index_Id) {
		try {
			mTask = new Task(requestType, mHander, url, mContext,
					body, index_Id);
			
			if (method.equalsIgnoreCase("GET")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.GET);
				} else {
					mTask.execute(RequestMethod.GET);
				}
			} else if (method.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			}
			if(mControlcurrentThread!=null){
			mControlcurrentThread.getControlcurrentThread(mTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same construction and dispatch as SendPicRequest: indexId goes out with the task and comes
	 * back as arg1 for the types that copy it.
	 */
	public void SendMapRequest(int requestType, Handler mHander, String url,
			String method, String body,ControlcurrentThread mControlcurrentThread,final int index_Id) {
		try {
			mTask = new Task(requestType, mHander, url, mContext,body,index_Id);
			
			if (method.equalsIgnoreCase("GET")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.GET);
				} else {
					mTask.execute(RequestMethod.GET);
				}
			} else if (method.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			}
			if(mControlcurrentThread!=null){
			mControlcurrentThread.getControlcurrentThread(mTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SendImageRequest(int requestType, Handler mHander, String url,
			String method, String index) {
		LogUtil.d("", "SendImageRequest");
		try {
			mTask = new Task(requestType, mHander, url, mContext,index,true);
			
			if (method.equalsIgnoreCase("GET")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.GET);
				} else {
					mTask.execute(RequestMethod.GET);
				}
			} else if (method.equalsIgnoreCase("POST")) {
				if (Build.VERSION.SDK_INT >= 11) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							RequestMethod.POST);
				} else {
					mTask.execute(RequestMethod.POST);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * One-shot request task. Which constructor runs decides which of jsonObject, body, dbParams,
	 * index and indexId are set; the rest stay null or 0. The Message is delivered with
	 * sendToTarget inside doInBackground, not in onPostExecute.
	 */
	public class Task extends AsyncTask<RequestMethod, Integer, Message> {
		/**
		 * String request body. When it is JSON with "header" and "body" fields, the POST branch
		 * reads the user id from it, and the second switch decrypts its "body" field. It is null
		 * for the map and image constructors.
		 */
		private String jsonObject;
        /**
         * For request type 2304 the GET branch replaces this with jsonObject before the request is
         * made.
         */
        private String url = "";
        /**
         * Set by whichever branch runs. It stays null when a branch builds none, for example a
         * non-200 reply on the type-8888 or image GET paths, and then nothing is sent to the
         * handler.
         */
        private Message message;
        /**
         * Kept as a field so the finally block can disconnect it on both success and failure.
         */
        private HttpsURLConnection urlConnDownLoad;
        private HttpURLConnection urlConnDownLoad_nohttps;
        /**
         * Filled only by the POST branch, from the decrypted header.userId of jsonObject. It is
         * put into the Message Bundle and passed on to parse and cache calls; otherwise it stays
         * null.
         */
        private String userId;
        /**
         * Null until a text response is read, so error paths that send this value deliver null to
         * the handler.
         */
        Object responseResult = null;
        private final Context context;
        private final Handler mHandler;
        private final int requestType;
        /**
         * Copied back as Message.arg1 on the types that carry it; it is 0 when the constructor
         * without index_Id was used.
         */
        private int indexId;
        private ArrayList<NameValuePair> headers;
        /**
         * Form map used by TRUEGET for the query string and by POST type 100137 for the urlencoded
         * body.
         */
        private Map<String, Object> body;
        /**
         * Parameters for DBOperator.getDbObject in DBOPERATE and for the multipart fields in
         * POST_UPLOAD.
         */
        private Map<String, Object> dbParams;
        /**
         * Prefix joined to url in the VoiceTrafficeImage result of the HttpClient GET path.
         */
        private String index;
        public Task(int requestType, Handler mHandler, String url,
                Context context, String body,int index_Id) {
            this.mHandler = mHandler;
            this.context = context;
            this.requestType = requestType;
            this.url = url;
            jsonObject = body;
            indexId=index_Id;
        }
        public Task(int requestType, Handler mHandler, String url,
                Context context, String body) {
            this.mHandler = mHandler;
            this.context = context;
            this.requestType = requestType;
            this.url = url;
            jsonObject = body;
        }

		public Task(int requestType, Handler mHandler, String url,
				Context context, String body,Map<String, Object> Dbparams) {
			this.mHandler = mHandler;
			this.context = context;
			this.requestType = requestType;
			this.url = url;
			jsonObject = body;
			dbParams=Dbparams;
		}
		
		public Task(int requestType, Handler mHandler, String url,
                Context context, String index,boolean isImage) {
            this.mHandler = mHandler;
            this.context = context;
            this.requestType = requestType;
            this.url = url;
            this.index=index;
        }
        public Task(int requestType, Handler mHandler, String url,
                Context context, Map<String, Object> paraMap) {
            this.mHandler = mHandler;
            this.context = context;
            this.requestType = requestType;
            this.url = url;
            this.body=paraMap;
        }

        /**
         * Runs on a background thread in two stages. First it switches on the transport to fetch a
         * result and wrap it in a Message. Then, for requests that fall through, it switches on
         * requestType to choose between BasePaserMessageUtil.parse, a CacheManager write, or a
         * plain send. DBOPERATE and POST_UPLOAD send and return within the first switch.
         */
        @Override
        protected Message doInBackground(RequestMethod... params) {
            // A malformed URL leaves url1 null. The POST branch then throws when it opens the
            // connection, its catch runs, and the handler receives responseResult, which is still
            // null.
            URL url1 = null;
			try {
		
				url1 = new URL(this.url);

			} catch (MalformedURLException e1) {

			}
            String bodyJsonStr = "";
            switch (params[0]) {
            case TRUEGET:
                String urlString = this.url;
                HttpURLConnection urlConn = null;
                try {
                    if(body!=null){
                        String convertBody = convertBody(body);
                        if (this.url.contains("?")) {
                            urlString += ("&" + convertBody);
                        }else{
                            urlString += ("?" + convertBody);
                        }
                    }

                    URL urlNew = null;
                    try {
                        urlNew = new URL(urlString);
                    } catch (MalformedURLException e) {
                    }
                    urlConn=(HttpURLConnection) urlNew.openConnection();
                    urlConn.setRequestMethod("GET");
                    
                    // Connect and read timeouts are 10 seconds each on this path, regardless of
                    // request type.
                    urlConn.setConnectTimeout(10000);
                    urlConn
                            .setReadTimeout(10000);
                    
                    // Every TRUEGET request carries the app version, device id, device model and a
                    // fixed Device-Type "1", all read from IpApplication.
                    urlConn.setRequestProperty("Content-type",
                            "application/x-www-form-urlencoded");
                    urlConn.setRequestProperty("Client-Version",
                            IpApplication.getInstance().getAppVersion());
                    urlConn.setRequestProperty("Device-Id",
                            IpApplication.getInstance().getDeviceId_2());
                    urlConn.setRequestProperty("Device-Type", "1");
                    urlConn.setRequestProperty("Device-Model",
                            IpApplication.getInstance().getDeviceModel());
                    urlConn.setRequestProperty("User-Agent",
                            "android,mobile");
                    urlConn.connect();
                    
                    // HttpURLConnection throws from getInputStream when the status is 400 or
                    // above, so those replies go to the catch. The else branch sees only other
                    // non-200 codes.
                    InputStream inputStream = urlConn.getInputStream();
                    if (urlConn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, "UTF-8"));
                        // Lines are joined without separators, so a body of "a\nb" becomes "ab".
                        // The text is used as received, without the AES decryption the POST path
                        // applies.
                        String line = reader.readLine();
                        String result = "";
                        while (line != null) {
                            result += line;
                            line = reader.readLine();
                        }
                        if (responseResult == null) {
                            responseResult = result.toString();
                        }
                        message = mHandler.obtainMessage(requestType,
                                responseResult);
                    } else {
                        message = mHandler.obtainMessage(requestType,
                                responseResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = mHandler.obtainMessage(requestType,
                            responseResult);
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                
                break;

            // Apache HttpClient path with only a 5-second socket timeout set; the connection
            // timeout keeps the client default.
            case GET:
                try {
                    HttpClient client = new DefaultHttpClient();
                    client.getParams().setIntParameter("http.socket.timeout", 5000);
                    // For type 2304 the request URL is taken from the body string, so the url
                    // given to the constructor is not used.
                    if (requestType == 2304) {
                        this.url = jsonObject;
                    }
                    HttpResponse response = client.execute(new HttpGet(url));
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Type 8888 expects the JSON wrapped in parentheses. The text between the
                    // first "(" and the next ")" is parsed, so "cb({\"a\":1})" yields {"a":1}. The
                    // resulting object is sent with indexId as arg1. A JSON error or a non-200
                    // status leaves message unset.
                    if (requestType == 8888) {
                        if (statusCode == 200) {
                            // 截取括号内的JSON内容
                            String[] parts = EntityUtils.toString(response.getEntity()).split("\\(")[1].split("\\)");
                            try {
                                JSONObject object = new JSONObject(parts[0]);
                                message = mHandler.obtainMessage(requestType, indexId, 0, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (requestType == 2304) {
                        if (statusCode == 200) {
                            String result = EntityUtils.toString(response.getEntity());
                            message = mHandler.obtainMessage(requestType, result);
                        } else {
                            message = mHandler.obtainMessage(requestType, null);
                        }
                    } else if (statusCode == 200) {
                        byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        VoiceTrafficeImage image = new VoiceTrafficeImage();
                        image.setB(bitmap);
                        image.setUrl(index + url);
                        message = mHandler.obtainMessage(requestType, image);
                    }
                } catch (Exception e) {
                    // Any failure on this path, including a missing "(" for type 8888, ends with a
                    // message whose obj is null.
                    message = mHandler.obtainMessage(requestType, null);
                }
                break;

            // The DBOperator result becomes obj and the message goes out here with userid and
            // fromcache=false. The method then returns, so the request-type switch below never
            // runs for database requests.
            case DBOPERATE: {
                message = mHandler.obtainMessage(requestType,
                		operator.getDbObject(requestType, dbParams,mHandler));
    	
    			Bundle bd = new Bundle();
    			bd.putString("userid", userId);
    			bd.putBoolean("fromcache", false);
    			message.setData(bd);
                message.sendToTarget();
                return message;
            }
            // A null url yields a null-result message; otherwise the scheme test picks the HTTPS
            // branch or the mirrored plain-HTTP branch below.
            case POST:
                if (url == null) {
                    message = mHandler.obtainMessage(requestType,
                            responseResult);
                } else if (url.contains("https://")) {
                    
                    try {
                        urlConnDownLoad = (HttpsURLConnection) url1
                                .openConnection();
                        urlConnDownLoad.setDoOutput(true);
                        urlConnDownLoad.setDoInput(true);

                        urlConnDownLoad
                                .setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                        urlConnDownLoad.setRequestMethod("POST");
                        urlConnDownLoad.setUseCaches(false);
                        // Connect and read timeouts by type: 20 seconds for 1024, 103 and 501, 50
                        // seconds for 2904, 15 seconds for 2901, and 10 seconds for every other
                        // type.
                        if (requestType == 1024
                                || requestType == 103
                                || requestType == 501) {
                            urlConnDownLoad.setConnectTimeout(20000);
                            urlConnDownLoad.setReadTimeout(20000);
                        } else if (requestType == 2904) {
                            urlConnDownLoad.setConnectTimeout(50000);
                            urlConnDownLoad
                                    .setReadTimeout(50000);
                        } else if (requestType == 2901) {
                            urlConnDownLoad.setConnectTimeout(15000);
                            urlConnDownLoad
                                    .setReadTimeout(15000);
                        } else {
                            urlConnDownLoad
                                    .setConnectTimeout(10000);
                            urlConnDownLoad
                                    .setReadTimeout(10000);
                        }

                        urlConnDownLoad.setInstanceFollowRedirects(true);// 方便请求重定向

                        // Type 100137 sends a urlencoded form; every other type sends the
                        // jsonObject string under a text/html UTF-8 content type.
                        if(requestType==100137){
                            urlConnDownLoad
                            .setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");
                        }else{
                        urlConnDownLoad
                                .setRequestProperty("Content-type",
                                        "text/html;charset=UTF-8");
                        }//设置Http消息头

                        urlConnDownLoad.connect();
                        // 获取输出流
                        DataOutputStream localDataOutputStream = new DataOutputStream(
                                urlConnDownLoad.getOutputStream());
                        // 写入请求值
                        if(requestType==100137){
                            
                            LogUtil.d("in", jsonObject);
                            // The form body comes from the map through convertBody1, so its values
                            // are URL-encoded; jsonObject is only logged here.
                            String convertBody = convertBody1(body);
                            localDataOutputStream.writeBytes(convertBody);
                            
                        }else{
                        if (jsonObject != null) {
                            LogUtil.d("in", jsonObject);
                            // writeBytes keeps only the low byte of each char. Turning the UTF-8
                            // bytes into an ISO-8859-1 string maps each byte to one char from 0 to
                            // 255, so the UTF-8 bytes are written exactly. For example, "é"
                            // becomes the bytes C3 A9, then chars U+00C3 and U+00A9, and the wire
                            // gets C3 A9.
                            byte[] bytes = jsonObject.getBytes("UTF-8");
                            String str = new String(bytes,"ISO-8859-1");
                            localDataOutputStream.writeBytes(str);//写入请求值
                        }
                        }

                        // The request body has to be complete and the stream closed before the
                        // response stream is requested below.
                        localDataOutputStream.flush();
                        localDataOutputStream.close();

                        InputStream inputStream = urlConnDownLoad
                                .getInputStream();
                        // Parses jsonObject, then its "header" field as a second JSON text, and
                        // decrypts header.userId with NET_KEY. A null or non-JSON body or a
                        // missing header is ignored silently, and userId keeps its previous value.
                        try {
                            JSONObject jsonobject1 = new JSONObject(jsonObject);
                            String  header = jsonobject1.optString("header");

                            JSONObject header1=new JSONObject(header);
                            userId  = AesUtil.decrypt(header1.optString("userId"), Constants.NET_KEY);
                        } catch (Exception e1) {
                        }

                        // Types 80, 99, 100, 330, 660, 8002 and 121 decode the stream straight to
                        // a Bitmap without checking the status code. Types 99, 330 and 8002 also
                        // return indexId as arg1.
                        if (requestType == 80) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        } else if (requestType == 99) {
                            Bitmap bit = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    indexId,0,bit);
                        }
                        else if (requestType == 100) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        }else if (requestType == 330) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType, indexId,0,bitmap);
                        }
                        else if (requestType == 660) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        } else if (requestType == 8002){
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType, indexId,0,bitmap);
                        } else if (requestType == 508) {
                            // Type 508 saves the response as a file. It creates the cebx directory
                            // under FileOperator's base path, calls FileUtils.deleteFiles on it,
                            // and then writes the stream to a file named from the current time in
                            // milliseconds with a .cebx suffix.
                            File cebxdie = new File(FileOperator
                                    .getBaseFilePath() + "/cebx");
                            cebxdie.mkdirs();
                            FileUtils.deleteFiles(cebxdie);
                            String cebxname = System.currentTimeMillis()
                                    + ".cebx";
                            FileOutputStream fileoutputstream = null;
                            boolean saved = false;
                            try {
                                fileoutputstream = new FileOutputStream(
                                        FileOperator.getBaseFilePath()
                                                + "/cebx/" + cebxname);
                                int i = -1;
                                // Copies the stream in 2048-byte chunks, writing only the i bytes
                                // each read returned.
                                byte[] buffer = new byte[2048];
                                while ((i = inputStream.read(buffer)) != -1) {
                                    fileoutputstream.write(buffer, 0, i);
                                }
                                fileoutputstream.flush();
                                fileoutputstream.close();
                                saved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // This is set in finally; when the copy failed the handler gets
                                // responseResult, still null, instead of the path.
                                if (fileoutputstream != null) {
                                    try {
                                        fileoutputstream.close();
                                    } catch (Exception e2) {
                                    }
                                }
                                message = mHandler.obtainMessage(
                                        requestType,
                                        saved ? cebxdie.getAbsolutePath() + "/"
                                                + cebxname : responseResult);
                            }

                        } else if (requestType == 121) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        }else {
                            // Other types are read as text only on status 200. The joined text is
                            // trimmed and AES-decrypted with NET_KEY, and the raw text is used
                            // when decrypt returns null.
                            if (urlConnDownLoad.getResponseCode() == 200) {
                                BufferedReader reader = new BufferedReader(
                                        new InputStreamReader(inputStream, "UTF-8"));
                                String line = reader.readLine();
                                String result = "";
                                while (line != null) {
                                    result += line;
                                    line = reader.readLine();

                                }

                                responseResult =AesUtil.decrypt(result.toString().trim(),
                                        Constants.NET_KEY);
                                if (responseResult == null) {
                                    responseResult = result.toString();
                                }
                                try {
                                    
                                    // Except for 8000, 2804 and 157, the reply is parsed, its
                                    // "body" object gets a data_type_cache entry from
                                    // BaseParseResponse1.getDataType(false, CacheMethod), and the
                                    // JSON is reserialized. {"body":{"x":1}} thus gains
                                    // data_type_cache beside x. If parsing fails or "body" is
                                    // missing, the decrypted text is kept and the error is logged.
                                    if(requestType!=8000 && 
                                        requestType!=2804 &&
                                        requestType!=157){
                                        JSONObject jsonObject1 = new JSONObject(
                                                (String) responseResult);
                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("body");
                                        jsonObject2.put("data_type_cache", BaseParseResponse1.getDataType(false, CacheMethod));
                                        responseResult = jsonObject1.toString();
                                    }
                                } catch (Exception e) {
									ErrorTracker.e(e,RestClient.class,"--networkerror--jsonparseerror--requesttype:" + requestType);
                                }
                                message = mHandler.obtainMessage(
                                        requestType, responseResult);
                            } else {
                                message = mHandler.obtainMessage(
                                        requestType, responseResult);
                            }

                        }

                    } catch (Exception e) {
						// Connection, stream and image failures all end here. The handler still
						// receives a message, with responseResult, which is normally still null at
						// this point.
						ErrorTracker.e(e, RestClient.class,
								"--networkerror--requesttype: "+ requestType + " " + e.getMessage());
                        System.out.println("--networkerror--requesttype: " + requestType + " " + e.getMessage());
                        e.printStackTrace();
                        message = mHandler.obtainMessage(requestType,
                                responseResult);
                    } finally {
                        // Disconnects on success and on failure alike, after the result has
                        // already been read or copied.
                        if (urlConnDownLoad != null) {
                            urlConnDownLoad.disconnect();
                        }
                    }

                } else {
                    
                    // Mirrors the HTTPS branch on a plain HttpURLConnection, with the same
                    // timeouts, body encoding, userId extraction and per-type handling. It sets no
                    // hostname verifier and handles type 100103 specially.
                    try {
                        urlConnDownLoad_nohttps = (HttpURLConnection) url1
                                .openConnection();
                        urlConnDownLoad_nohttps.setDoOutput(true);
                        urlConnDownLoad_nohttps.setDoInput(true);

                        urlConnDownLoad_nohttps.setRequestMethod("POST");
                        urlConnDownLoad_nohttps.setUseCaches(false);
                        if (requestType == 1024
                                || requestType == 103
                                || requestType == 501) {
                            urlConnDownLoad_nohttps.setConnectTimeout(20000);
                            urlConnDownLoad_nohttps.setReadTimeout(20000);
                        } else if (requestType == 2904) {
                            urlConnDownLoad_nohttps.setConnectTimeout(50000);
                            urlConnDownLoad_nohttps
                                    .setReadTimeout(50000);
                        } else if (requestType == 2901) {
                            urlConnDownLoad_nohttps.setConnectTimeout(15000);
                            urlConnDownLoad_nohttps
                                    .setReadTimeout(15000);
                        } else {
                            urlConnDownLoad_nohttps
                                    .setConnectTimeout(10000);
                            urlConnDownLoad_nohttps
                                    .setReadTimeout(10000);
                        }

                        urlConnDownLoad_nohttps.setInstanceFollowRedirects(true);// 方便请求重定向
                        if(requestType==100137){
                            urlConnDownLoad_nohttps
                            .setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded");
                        }else{
                        urlConnDownLoad_nohttps
                                .setRequestProperty("Content-type",
                                        "text/html;charset=UTF-8");
                        }//设置Http消息头
                        urlConnDownLoad_nohttps.connect();
                        // 获取输出流
                        DataOutputStream localDataOutputStream = new DataOutputStream(
                                urlConnDownLoad_nohttps.getOutputStream());
                        // 写入请求值
                        if(requestType==100137){
                            
                            LogUtil.d("in", jsonObject);
                            String convertBody = convertBody1(body);
                            localDataOutputStream.writeBytes(convertBody);
                            
                        }else{
                        if (jsonObject != null) {
                            LogUtil.d("in", jsonObject);
                            byte[] bytes = jsonObject.getBytes("UTF-8");
                            String str = new String(bytes,"ISO-8859-1");
                            localDataOutputStream.writeBytes(str);//写入请求值
                        }
                        }

                        localDataOutputStream.flush();
                        localDataOutputStream.close();

                        InputStream inputStream = urlConnDownLoad_nohttps
                                .getInputStream();
                        try {
                            JSONObject jsonobject1 = new JSONObject(jsonObject);
                            String  header = jsonobject1.optString("header");

                            JSONObject header1=new JSONObject(header);
                            userId  = AesUtil.decrypt(header1.optString("userId"), Constants.NET_KEY);
                        } catch (Exception e1) {
                        }

                        if (requestType == 80) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        } else if (requestType == 99) {
                            Bitmap bit = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    indexId,0,bit);
                        }
                        else if (requestType == 100) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        }else if (requestType == 330) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType, indexId,0,bitmap);
                        }
                        else if (requestType == 660) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        } else if (requestType == 8002){
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType, indexId,0,bitmap);
                        } else if (requestType == 508) {
                            File cebxdie = new File(FileOperator
                                    .getBaseFilePath() + "/cebx");
                            cebxdie.mkdirs();
                            FileUtils.deleteFiles(cebxdie);
                            String cebxname = System.currentTimeMillis()
                                    + ".cebx";
                            FileOutputStream fileoutputstream = null;
                            boolean saved = false;
                            try {
                                fileoutputstream = new FileOutputStream(
                                        FileOperator.getBaseFilePath()
                                                + "/cebx/" + cebxname);
                                int i = -1;
                                byte[] buffer = new byte[2048];
                                while ((i = inputStream.read(buffer)) != -1) {
                                    fileoutputstream.write(buffer, 0, i);
                                }
                                fileoutputstream.flush();
                                fileoutputstream.close();
                                saved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fileoutputstream != null) {
                                    try {
                                        fileoutputstream.close();
                                    } catch (Exception e2) {
                                    }
                                }
                                message = mHandler.obtainMessage(
                                        requestType,
                                        saved ? cebxdie.getAbsolutePath() + "/"
                                                + cebxname : responseResult);
                            }

                        } else if (requestType == 121) {
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(inputStream);
                            message = mHandler.obtainMessage(requestType,
                                    bitmap);
                        }else {
                            if (urlConnDownLoad_nohttps.getResponseCode() == 200) {
                                BufferedReader reader = new BufferedReader(
                                        new InputStreamReader(inputStream, "UTF-8"));
                                String line = reader.readLine();
                                String result = "";
                                while (line != null) {
                                    result += line;
                                    line = reader.readLine();

                                }
                                responseResult =AesUtil.decrypt(result.toString().trim(),
                                        Constants.NET_KEY);
                                if (responseResult == null) {
                                    responseResult = result.toString();
                                }
                                try {
                                    
                                    // Type 100103 is only reparsed and reserialized, without
                                    // adding data_type_cache; a parse failure leaves the decrypted
                                    // text and is logged.
                                    if(requestType==100103){
                                        responseResult = new JSONObject(
                                                (String) responseResult).toString();
                                    }else if(requestType!=8000 &&
                                            requestType!=2804 &&
                                            requestType!=157){
                                        JSONObject jsonObject1 = new JSONObject(
                                                (String) responseResult);
                                        JSONObject jsonObject2 = jsonObject1.getJSONObject("body");
                                        jsonObject2.put("data_type_cache", BaseParseResponse1.getDataType(false, CacheMethod));
                                        responseResult = jsonObject1.toString();
                                    }
                                } catch (Exception e) {
									ErrorTracker.e(e, RestClient.class,"--networkerror--jsonparseerror--requesttype:" + requestType);
                                }
                                message = mHandler.obtainMessage(
                                        requestType, responseResult);
                            } else {
                                message = mHandler.obtainMessage(
                                        requestType, responseResult);
                            }

                        }

                    } catch (Exception e) {
						ErrorTracker.e(e, RestClient.class,
								"--networkerror--requesttype: "+ requestType + " " + e.getMessage());
                        System.out.println("--networkerror--requesttype: " + requestType + " " + e.getMessage());
                        e.printStackTrace();
                        message = mHandler.obtainMessage(requestType,
                                responseResult);
                    } finally {
                        if (urlConnDownLoad_nohttps != null) {
                            urlConnDownLoad_nohttps.disconnect();
                        }
                    }

                }
                break;
            // Multipart upload. The parts are the file at dbParams "filepath" plus text parts
            // fkid, userid, uploadtype and module. Each value is built with ""+, so a missing key
            // becomes the text "null"; fkid is the exception and defaults to "". Only fkid is
            // given an explicit UTF-8 charset.
            case POST_UPLOAD:
                try {
                	 Map<String, Object> dbParams2 = dbParams;
                	 String fileName =""+dbParams2.get("filepath");
                     File file = new  File(fileName);
                     long fileSize = file.length();
				     HttpPost post = new HttpPost(url);
			       
				String	  files =""+dbParams2.get("filepath");
				FileBody bin = new FileBody(new File(files));
                String fkid="";
                if(dbParams2.containsKey("fkid")){
                     fkid =""+dbParams2.get("fkid");

                }
                 String userId =""+dbParams2.get("userid");
                 String uploadtype =""+dbParams2.get("uploadtype");
                 String module = dbParams2.get("module")+"";
                 StringBody comment = new StringBody(fkid,Charset.forName("UTF-8"));
                 StringBody comment1 = new StringBody(userId);
                 StringBody comment2 = new StringBody(uploadtype);
                 StringBody comment3 = new StringBody(module);
                 MultipartEntity multipartEntity = new MultipartEntity();
                 multipartEntity.addPart("image", bin);
                 multipartEntity.addPart("fkid", comment);
                 multipartEntity.addPart("userid", comment1);
                 multipartEntity.addPart("uploadtype", comment2);
                 multipartEntity.addPart("module", comment3);
                 post.setEntity(multipartEntity);
				HttpClient client = new DefaultHttpClient();

                 // Connection and socket timeouts are 20 seconds each for uploads.
                 client.getParams().setParameter("http.connection.timeout", 20000);  
                client.getParams().setParameter("http.socket.timeout", 20000);
                 HttpResponse response =  client.execute(post);
			     int resultCode = response.getStatusLine().getStatusCode();  //客户端请求成功码值200  
			    
			     // On status 200 the reply must be JSON with a "header" object, otherwise the
			     // catch below sends null. The raw JSON text, not decrypted, is what the handler
			     // receives. Any other status sends null.
			     if (resultCode == 200) {
			    	 String json = EntityUtils.toString(response.getEntity());
			    	 JSONObject jsonObject = new JSONObject(json);
		                JSONObject jsonObject1= jsonObject.getJSONObject("header");
                        
                        jsonObject1.optInt("retStatus");
                        message = mHandler.obtainMessage(requestType,json);
					}else{ message = mHandler.obtainMessage(requestType,null);}

                } catch (Exception e) {
                	
                    message = mHandler.obtainMessage(requestType,
                            responseResult);
                	e.printStackTrace();
                	
                }
                // The userid placed in this Bundle is the Task field, which this branch never
                // sets, not the local value read from dbParams inside the try. The method returns
                // here, so the request-type switch is skipped.
                if (message != null) {
                    Bundle bd = new Bundle();
                    bd.putString("userid", userId);
                    bd.putBoolean("fromcache", false);
                    message.setData(bd);
                    message.sendToTarget();
                }
                return message;

            default:
                // Fallback that sends the current responseResult.
                message = mHandler.obtainMessage(requestType,
                        responseResult);
                break;
            } 
            // 提取插入数据库和内存缓存
            switch(requestType){
            // 以下类型直接解析响应，不写入缓存
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 32:
            case 33:
            case 49:
            case 110:
            case 122:
            case 123:
            case 124:
            case 125:
            case 127:
            case 128:
            case 129:
            case 130:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 144:
            case 145:
            case 146:
            case 151:
            case 152:
            case 153:
            case 156:
            case 220:
            case 288:
            case 289:
            case 290:
            case 305:
            case 306:
            case 308:
            case 509:
            case 512:
            case 513:
            case 514:
            case 1024:
            case 1500:
            case 1501:
            case 1502:
            case 1503:
            case 1504:
            case 2048:
            case 2306:
            case 2308:
            case 2309:
            case 2310:
            case 2600:
            case 2601:
            case 2602:
            case 2603:
            case 2604:
            case 2605:
            case 2606:
            case 2607:
            case 2608:
            case 2609:
            case 2612:
            case 2613:
            case 2622:
            case 2623:
            case 2624:
            case 2625:
            case 2703:
            case 2808:
            case 2809:
            case 2810:
            case 2811:
            case 2812:
            case 2813:
            case 2820:
            case 2821:
            case 2903:
            case 2908:
            case 2922:
            case 2923:
            case 2924:
            case 2927:
            case 2928:
            case 2929:
            case 2930:
            case 2933:
            case 2937:
            case 2938:
            case 2943:
            case 2944:
            case 2946:
            case 2947:
            case 2949:
            case 2952:
            case 2955:
            case 2956:
            case 2960:
            case 2982:
            case 2983:
            case 4097:
            case 4098:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4104:
            case 4105:
            case 4112:
            case 4113:
            case 4114:
            case 4352:
            case 4353:
            case 7777:
            case 7778:
            case 7779:
            case 65539:
            case 100001:
            case 100002:
            case 1000000:
            case 1000001:
            case 1000002:
            case 1000003:
            case 1000004:
            case 1000005:
            case 1000008:
                // For these types the original request is recovered by AES-decrypting the "body"
                // field of jsonObject. A null or non-JSON jsonObject is logged and leaves
                // requestBody null. Both values go to BasePaserMessageUtil.parse, and the message
                // built above is returned without sendToTarget or a Bundle in this method.
                String requestBody=null;
				try {
					requestBody = AesUtil.decrypt(new JSONObject(jsonObject).get("body").toString(),Constants.NET_KEY);
				} catch (Exception e) {
					ErrorTracker.e(e, RestClient.class," parse to class json error reqest:" + requestType);
					e.printStackTrace();
				}
                new BasePaserMessageUtil().parse(requestType,responseResult, mHandler, context,url,CacheMethod,true,requestBody,false,userId);
                return message;
            case 2940:
            case 2973:
            case 8000:
                // Types 2940, 2973 and 8000 have responseResult passed through
                // GZipUtils.deCompressStr before parse. Only JSONException is caught while
                // decrypting the request body here, unlike the broader catch used for the types
                // above.
                String parsedtt = null;
                try {
                    parsedtt = AesUtil.decrypt(new JSONObject(jsonObject).get("body").toString(),Constants.NET_KEY);
                } catch (JSONException e) {
					ErrorTracker.e(e, RestClient.class, "city public bike parse json error");
                    e.printStackTrace();
                }
                String  responseJump=null;
                if(responseResult!=null){
                    responseJump= GZipUtils.deCompressStr("" + responseResult);
                }
                new BasePaserMessageUtil().parse(requestType,responseJump, mHandler, context,url,CacheMethod,true,parsedtt,false,userId);
                return message;
            case 2804:
                // A null response swaps in a null-result message and breaks out, so the send block
                // at the end attaches the Bundle and delivers it. A non-null response is
                // decompressed, passed to parse with a false flag where the other parse calls pass
                // true, and returned unsent.
                if(responseResult==null){
                    message = mHandler.obtainMessage(requestType,
                            null);
                }else{
                String body = GZipUtils.deCompressStr(responseResult.toString());
                String  requestBodyJson=null;
                try {
                    requestBodyJson = AesUtil.decrypt(new JSONObject(jsonObject).get("body").toString(),Constants.NET_KEY);
                } catch (JSONException e) {
					ErrorTracker.e(e, RestClient.class," parse to class json error reqest:" + requestType);
                    e.printStackTrace();
                }
                new BasePaserMessageUtil().parse(requestType,body, mHandler, context,url,CacheMethod,false,requestBodyJson,false,userId);
                return message;
                }
                break;
            default:
            	// Every request type not listed above falls here. The response is cached under
            	// requestType, url and the decrypted request body, unless CacheMethod is 4 or
            	// there is no text response. Image and file types leave responseResult null, so
            	// they skip the write. Cache failures are only logged, and the message is still
            	// sent below.
            	if(CacheMethod!=4&&responseResult!=null){
                try {
                    CacheManager.getInstance().createOrUpdateCache(requestType,url,AesUtil.decrypt(new JSONObject(jsonObject).get("body").toString(),Constants.NET_KEY), responseResult, null,userId);
                } catch (Exception e) {
					ErrorTracker.e(e, RestClient.class, "cache update  error reqest:"+ requestType);
                    e.printStackTrace();
                }
            	}
            }
            // Attaches userid and fromcache=false and posts the message to mHandler's thread. A
            // null message means the handler hears nothing about this request.
            if (message != null) {
                Bundle bd = new Bundle();
                bd.putString("userid", userId);
                bd.putBoolean("fromcache", false);
                message.setData(bd);
                message.sendToTarget();
            }
           
            return message;
        }

        /**
         * Runs on the main thread after delivery has already happened in doInBackground, so it
         * does nothing beyond the superclass call.
         */
        @Override
        protected void onPostExecute(Message message) {
            super.onPostExecute(message);
        }
    }

    /**
     * Joins the map into key=value pairs separated by "&" in the map's iteration order, without
     * encoding. For example, {a=1, b=x y} gives "a=1&b=x y", and a null value gives "null". A
     * non-String key throws, which is caught, and the pairs built so far are returned.
     */
    private String convertBody(Map map){
        StringBuilder stringBuilder=new StringBuilder();
    	    try {
    	        Set keySet = map.keySet();
    	        Iterator iterator = keySet.iterator();
    	        while(iterator.hasNext()){
    	            String key = (String) iterator.next();
    	            String value = map.get(key)+"";
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
    	            if(iterator.hasNext()){
    	                stringBuilder.append("&");
    	            }
    	        }
    	    } catch (Exception e) {
    	    	e.printStackTrace();
    	    }
    	return stringBuilder.toString();
    	
    }

    /**
     * Same joining as convertBody, but each value is URL-encoded as UTF-8 while keys are left as
     * they are. A value "x y" becomes "x+y", and "é" becomes "%C3%A9". Its only caller here is the
     * type-100137 POST form body.
     */
    private String convertBody1(Map map){
        StringBuilder stringBuilder=new StringBuilder();
            try {
                Set keySet = map.keySet();
                Iterator iterator = keySet.iterator();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = URLEncoder.encode(map.get(key)+"" ,"utf-8");
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
                    if(iterator.hasNext()){
                        stringBuilder.append("&");
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return stringBuilder.toString();
        
    }  
    
   
}
