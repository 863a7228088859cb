/*
 * Reads text aloud by splitting it into short pieces, downloading an audio file for each piece in
 * the background and playing the files in order with a MediaPlayer. playVoice splits the text and
 * calls start, whose AsyncTask fetches the pieces one by one and posts MSG_FINISHDOWNLOAD to
 * mHandler on each success. The handler and each playback's completion listener then call playFile
 * and nextSection, which advance curSection through voiceList. The shared status field coordinates
 * all of this: STATUS_PAUSE means the next downloaded piece may start, and STATUS_STOP ends the
 * download loop. initInstance must run before getInstance, because it sets the static context, the
 * cache directory and the single instance.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VoiceReadingUtil {
    /**
     * Of these codes, mHandler acts only on MSG_FINISHDOWNLOAD and MSG_FINISHPLAY.
     */
    public static final int MSG_START = 0;
    public static final int MSG_PAUSE = 1;
    public static final int MSG_FINISHDOWNLOAD = 2;
    public static final int MSG_FINISHPLAY = 3;
    public static final int MSG_END = 4;

    /**
     * A new instance starts with status 0, which is STATUS_PLAYING.
     */
    public static final int STATUS_PLAYING = 0;  //播放中
    public static final int STATUS_PAUSE = 1;  //等待播放
    public static final int STATUS_STOP = 2;   //停止


    private static String tempFileDirPath;// 文件保存地址

    /**
     * Each piece holds at most this many characters, so one request carries at most 30 characters
     * of text before URL encoding.
     */
    private int maxSectionLength = 30;
    private int status;// 播放状态
    private String stringContent;// 播放的文字
    private String voiceUUID;//播放uuid
    private int totalHistoryCount; //历史缓存总字数
    private List<String> stringList;// 拆分的列表
    private List<VoiceSection> voiceList; //拆分的列表
    private AsyncTask<Object, Object, Boolean> mTask = null;//异步线程
    private ImageView mImageView;  //播放喇叭图标。

    private static Context mContext;
    private MediaPlayer mp = null;
    /**
     * Maps each text already played to its uuid, so that replaying the same text rebuilds the same
     * file names and finds the cached audio instead of downloading it again.
     */
    private Map<String, String> historyMap = new HashMap<>();
    private static VoiceReadingUtil voiceReadingUtil;

    /**
     * Returns null until initInstance has been called.
     */
    public static VoiceReadingUtil getInstance() {
        return voiceReadingUtil;
    }

    /**
     * mHandler is created with the instance, so this should run on a thread with a Looper,
     * normally the main thread; handler messages and playback callbacks then run there.
     */
    public static void initInstance(Context context) {
        mContext = context;
        voiceReadingUtil = new VoiceReadingUtil();
        tempFileDirPath = context.getCacheDir() + "/intelligencetempvoice";  //语音文件路径
        // Wiping the directory keeps the disk in step with the new, empty historyMap, so no stale
        // file can match a reused name.
        clearCache();  //开启对象时清理缓存
    }

    /**
     * Creates the cache directory if it is missing and deletes the files directly inside it;
     * listFiles returns null if the directory cannot be read.
     */
    public static void clearCache() {
        File dir = new File(tempFileDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File files[] = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private int curSection = 0;//当前播放的section

    //播放声音首先应该拆分
    public void playVoice(String string) {
        // STATUS_PAUSE lets playFile start the first piece as soon as it is downloaded.
        status = STATUS_PAUSE;
        this.stringContent = string;
        voiceUUID = UUID.randomUUID().toString();  //本次播放的语音id
        if (historyMap.containsKey(stringContent)) {  //如果包括则说明历史语音已经存在。
            voiceUUID = historyMap.get(stringContent);
        } else {//若不包含则添加
            historyMap.put(stringContent, voiceUUID);
            totalHistoryCount = totalHistoryCount + stringContent.length();
        }
        stringList = new ArrayList<>();
        voiceList = new ArrayList<>();
        int startIndex = 0, endIndex = 0;
        // Each pass takes the next block, capped at the text length. For 65 characters, the passes
        // give [0,30), [30,60) and [60,65). Empty text gives no pieces, so the download task ends
        // at once and nothing plays.
        for (int i = 0; i < stringContent.length(); i = i + maxSectionLength) {
            startIndex = endIndex;
            if (stringContent.length() < endIndex + maxSectionLength) {
                endIndex = endIndex + (stringContent.length() - endIndex);
            } else {
                endIndex = endIndex + maxSectionLength;
            }
            String toFilePath = stringContent.substring(startIndex, endIndex);
            stringList.add(toFilePath);
            VoiceSection section = new VoiceSection();
            section.setContentString(toFilePath);
            section.setUuid(voiceUUID);
            voiceList.add(section);  //加入拆分的语音列表
        }
        if (endIndex < stringContent.length()) {
            String toFilePath = stringContent.substring(endIndex, stringContent.length());
            stringList.add(toFilePath);
            VoiceSection section = new VoiceSection();
            section.setContentString(toFilePath);
            section.setUuid(voiceUUID);
            voiceList.add(section); //加入最后一句语音
        }
        // Playback restarts at the first piece; pieces of a repeated text that are already cached
        // are reported as downloaded right away by the task.
        curSection = 0;
        start();
    }

    public void start() {
        // Cancelling the previous task lets its loop see isCancelled and return false, so two
        // downloads for different texts do not run side by side.
        if (mTask != null)
            mTask.cancel(true);
        status = STATUS_PAUSE;
        //后台下载语音任务
        mTask = new AsyncTask<Object, Object, Boolean>() {
            protected Boolean doInBackground(Object... uris) {
                // Pieces are fetched strictly in order; a piece already marked downloaded in this
                // list is skipped.
                for (int i = 0; i < voiceList.size(); i++) {
                    if (status == STATUS_STOP || isCancelled())
                        return false;
                    VoiceSection section = voiceList.get(i);
                    String downloadStr = section.getContentString();
                    System.out.println("--downloadStr--" + downloadStr);
                    if (section.isDownLoad())
                        continue;
                    try {
                        downloadStr = URLEncoder.encode(downloadStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The encoded text replaces the VoiceUtil.CONTENT placeholder in the
                    // VoiceUtil.URL_VOICE template.
                    String voiceUrl = VoiceUtil.URL_VOICE.replace(VoiceUtil.CONTENT, downloadStr);
                    // The file name is the text's uuid followed by the piece index, so piece 2 is
                    // stored as uuid plus "2".
                    String toFilePath = tempFileDirPath + "/" + voiceUUID + i;
                    File mFile = new File(toFilePath);
                    // Only files that finished downloading carry this name, because downloads are
                    // written under a separate tmp name first.
                    if (mFile.exists()) {
                        section.setFilePath(toFilePath);
                        section.setDownLoad(true);
                        System.out.println("--downloadStr-loadlocalsuccess-");
                        mHandler.obtainMessage(MSG_FINISHDOWNLOAD).sendToTarget();
                    } else {
                        HttpGet request = new HttpGet(voiceUrl);
                        HttpClient client = new DefaultHttpClient();
                        try {
                            HttpResponse response = client.execute(request);

                            // 创建临时文件
                            String tempPath = toFilePath + "tmp";
                            // Any leftover partial tmp file from an earlier attempt is replaced.
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                tempFile.delete(); // 删除本地存在的指定文件
                            }
                            tempFile.createNewFile(); // 创建该文件
                            InputStream is = null;
                            FileOutputStream os = null;
                            try {
                                os = new FileOutputStream(tempFile);// 向tempfile中写入数据文件
                                // For a status other than 200, the tmp file stays empty and is
                                // never renamed.
                                if (response.getStatusLine().getStatusCode() == 200) {
                                    // 获取语音内容到输入流中
                                    is = response.getEntity().getContent(); // 获取输入流
                                    byte buf[] = new byte[2048];
                                    int len = 0;
                                    while ((len = is.read(buf)) != -1) { // 向文件中写数据
                                        os.write(buf, 0, len);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                throw ex;
                            } finally {
                                if (os != null) {
                                    os.flush();// 刷新，将缓冲区中数据写入文件
                                    os.close();
                                }

                                if (is != null) {
                                    is.close(); // 关闭输入流
                                }
                            }
                            // The section is marked ready only after the rename succeeds. A
                            // non-200 reply throws no exception, so the loop moves on without
                            // retrying that piece.
                            if (response.getStatusLine().getStatusCode() == 200
                                    && tempFile.renameTo(new File(toFilePath))) {
                                section.setFilePath(toFilePath);
                                section.setDownLoad(true);
                                System.out.println("--downloadStr-downloadsuccess-");
                                mHandler.obtainMessage(MSG_FINISHDOWNLOAD).sendToTarget();
                            }
                        } catch (Exception e) {
                            // 下载失败时等待一秒后重试当前段；stop()在下次循环开始时结束重试
                            i--;
                            System.out.println("--downloadStr-downloaderror-");
                            e.printStackTrace();
                            SystemClock.sleep(1000);
                        } finally {
                            client.getConnectionManager().shutdown();
                        }

                    }
                }
                return true;
            }
        };
        mTask.execute();
    }

    /**
     * Messages arrive on the Looper thread that created this instance. MSG_FINISHDOWNLOAD always
     * tries the piece at curSection, not the piece just fetched. playFile ignores the call if that
     * piece is not ready or another piece is playing, so only the first success after a wait
     * starts playback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_FINISHPLAY: // 完成语音播放
                    if (curSection < voiceList.size()) {
                        VoiceSection section = voiceList.get(curSection);
                        playFile(section);
                    } else {
                        stopPlay();
                    }
                    break;
                case MSG_FINISHDOWNLOAD:
                    VoiceSection section = voiceList.get(curSection);
                    playFile(section);
                    break;
            }
            return false;
        }
    });

    /**
     * Only stops the player and does not release it; STATUS_STOP also blocks playFile until
     * playVoice or start resets the status.
     */
    public void stop() {
        status = STATUS_STOP;
        if (mTask != null) {
            mTask.cancel(true);
        }
        if (mp != null)
            mp.stop();
    }

    public void playFile(final VoiceSection section) {
        // Ignores pieces that belong to an earlier text, whose uuid no longer matches the current
        // one.
        if (!section.getUuid().equals(voiceUUID))
            return;
        // The gate lets one piece play at a time. Status goes to STATUS_PLAYING here and back to
        // STATUS_PAUSE only in nextSection, or in playVoice or start.
        if (section.isDownLoad() && status == STATUS_PAUSE) {
            status = STATUS_PLAYING;
            String toFilePath = section.getFilePath();
            Uri uri = Uri.fromFile(new File(toFilePath));
            // A new MediaPlayer is built for each piece, so the previous one is released first.
            if (mp != null)
                mp.release();
            mp = MediaPlayer.create(mContext, uri);
            if (mp != null) {
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only advances if this piece's text is still the current one; after a new
                        // playVoice call, a late completion from the old text does nothing.
                        if (section.getUuid().equals(voiceUUID))
                            nextSection();
                    }
                });
                mp.start();
            }
        }
    }
    /**
     * 播放下一段
     */
    private void nextSection() {
        // If the next piece is not downloaded yet, status is left at STATUS_PAUSE, and its
        // MSG_FINISHDOWNLOAD will start it. Moving past the last piece ends playback and resets
        // the icon.
        curSection++;
        if (curSection < voiceList.size()) {
            VoiceSection section = voiceList.get(curSection);
            if (status == STATUS_PLAYING)
                status = STATUS_PAUSE;
            if (section.isDownLoad()) {
                playFile(section);
            }
        } else {
            stopPlay();
        }
    }

    /**
     * Unlike stop, this also releases the player and clears the reference.
     */
    public void stopPlayFile() {
        stop();
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Toggles playback for a speaker icon: the previous icon is reset, this one shows the sound
     * image, and a second tap on the icon that is playing stops everything.
     */
    public void playVoice(String voiceString, ImageView imageView) {
        if (mImageView != null) {
            mImageView.setBackgroundResource(R.drawable.ico_nosound);
        }
        imageView.setBackgroundResource(R.drawable.ico_sound);
//		此处先判断是否为两次点击同一喇叭，会取消所有播放，
        if (status == STATUS_STOP) {
            mImageView = imageView;
            playVoice(voiceString);
        } else {
            if (imageView.equals(mImageView)) {
                // stopPlay sets this icon back to the no-sound image right after it was set to
                // sound above.
                stopPlay();
            } else {
                stopPlay();
                mImageView = imageView;
                playVoice(voiceString);
            }
        }

    }

    /**
     * Resets the current icon before stopping the download and the player.
     */
    public void stopPlay() {
        if (mImageView != null)
            mImageView.setBackgroundResource(R.drawable.ico_nosound);
        stop();
    }
}
