// Stands in for com.hw.videoprocessor.VideoProcessor of the VideoProcessor library (served only by
// JitPack). No re-encoding is done: process() copies the input video unchanged to the output path,
// so the size options are not applied.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String output;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int width) {
            return this;
        }

        public Processor outHeight(int height) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public void process() throws Exception {
            InputStream in = context.getContentResolver().openInputStream(input);
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(input));
            }
            try (InputStream is = in; OutputStream os = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        }
    }
}
