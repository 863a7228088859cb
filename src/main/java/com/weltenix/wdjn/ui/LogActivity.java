/*
 * Lets the user share the charon log from the app's files directory. Tapping the send button
 * copies charon.log into a download folder under the cache directory. If the copy succeeded and
 * the source is non-empty, the copy is offered through a share chooser using a FileProvider
 * content URI; otherwise a toast reports an empty log. getExternalDir and getDownloadDir build the
 * cache path and create missing folders on each call. copyFile copies the bytes and reports any
 * failure by returning false instead of throwing.
 */
package com.weltenix.wdjn.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.weltenix.wdjn.utils.StatusBarHelper;
import com.weltenix.wdjn.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity for sending the charon log.
 */
public class LogActivity extends AppCompatActivity
{

 /**
  * These relative names are joined under the cache directory as gnx/download/.
  */
 private String downloadFolder = "download/";
 private String externalFolder = "gnx/";



 /**
  * Reads the file line by line, ending each line with a newline. On a missing file or an I/O error
  * it returns whatever was read so far, which may be empty.
  */
 private String readFile(File file)
 {
     StringBuffer sb = new StringBuffer();
     DataInputStream in = null;
     try
     {
         FileInputStream fstream = new FileInputStream(file);
         in = new DataInputStream(fstream);
         String strLine;
         while (null != (strLine = in.readLine()))
         {
             sb.append(strLine + "\n");
         }
         in.close();
         fstream.close();
     }
     catch (FileNotFoundException e)
     {
         e.printStackTrace();
     }
     catch (IOException e)
     {
         e.printStackTrace();
     }

     return sb.toString();
 }



    public File getExternalDir()
    {
        // The cache directory is private to the app, so it is shared only through the
        // FileProvider, whose configured paths must cover this folder.
        File rootDir = getCacheDir();
        rootDir = new File(rootDir, externalFolder);

        // The folder is created on demand so that later file writes have a parent directory.
        if (!rootDir.exists())
        {
            rootDir.mkdirs();
        }
        return rootDir;

    }

    public File getDownloadDir()
    {
        File external = getExternalDir();
        File directory = new File(external, downloadFolder);
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        return directory;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_activity);



        StatusBarHelper.setStatusBarTextDark(this, true);
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setStatusBarColor(this, this.getResources().getColor(R.color.title_bg));

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        findViewById(R.id.send_log).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                File fileSrc = new File(LogActivity.this.getFilesDir(), "charon.log");
                // The source is copied before sharing, so the receiving app gets a snapshot of the
                // log. getDownloadDir makes sure the target folder exists.
                boolean copied = copyFile(fileSrc.getAbsolutePath(), getDownloadDir().getAbsolutePath()+"/charon.log");
                // A missing source already makes copyFile return false; a source that exists but
                // is empty still fails the length check.
                if (copied&&fileSrc.exists()&&fileSrc.length()!=0) {
                    File fileSend=new File(getDownloadDir().getAbsolutePath()+"/charon.log");
                    Intent share = new Intent(Intent.ACTION_SEND);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The read grant lets the receiving app open the content URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setType("text/plain");
                    // The authority is the package name plus ".provider" and must match the
                    // provider declared for the app.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LogActivity.this, LogActivity.this.getApplicationContext().getPackageName() + ".provider",fileSend));
                    startActivity(Intent.createChooser(share, getString(R.string.send_log)));
                } else {
                    Toast.makeText(LogActivity.this, getString(R.string.empty_log), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow closes the activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns false without touching newFile if the source is missing, is not a regular file or is
     * unreadable. Otherwise it copies the bytes over any existing newFile and returns true unless
     * an exception occurs.
     */
    public boolean copyFile(String oldFile, String newFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(oldFile);
            if (!file.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!file.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!file.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            fileInputStream = new FileInputStream(oldFile);
            fileOutputStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int byteRead;
            // read returns -1 at the end of the file. For example, a 2500-byte file is written in
            // chunks of 1024, 1024 and 452 bytes.
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block runs on every path, including the early returns, where both
            // streams are still null and are skipped.
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
        return true;
    }

    /**
     * Skips a null stream and logs an IOException instead of throwing it.
     */
    private void closeQuietly(java.io.Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
