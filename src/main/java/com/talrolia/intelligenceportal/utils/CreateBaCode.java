/*
 * Renders text as barcode bitmaps with ZXing's MultiFormatWriter, optionally with the same text
 * drawn underneath. creatBarcode encodes CODE_128 through encodeAsBitmap, renders the caption
 * through an off-screen TextView in creatCodeBitmap, and stacks the two with mixtureBitmap. The
 * other encoders differ in their background and size. encodeAsBitmap tints gaps faint white.
 * encodeAsBitmapWithNoBorder trims the matrix and fills gaps with opaque white before scaling.
 * CreateOneDCode leaves gaps transparent at a fixed 500 by 200.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class CreateBaCode {
    /**
     * 创建一维码+文字
     * 
     * @param contents
     * @param width
     * @param height
     * @param flag true:一维码下方加文字,false：只生成一维码
     * @return
     */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean flag) {
        BarcodeFormat CODE_128 = BarcodeFormat.CODE_128;
        Bitmap bitmap = null;
        // With flag false only the barcode is returned. With true, the caption bitmap is requested
        // at the same width and height and drawn at y = height, below the barcode.
        if (!flag) {
            bitmap = encodeAsBitmap(contents, CODE_128, width, height);
        } else {
            Bitmap bitmapQr = encodeAsBitmap(contents, CODE_128, width, height);
            Bitmap bitmapText = creatCodeBitmap(contents, width + 0, height, context);
            // Yields null whenever encoding failed, since mixtureBitmap rejects any null input.
            bitmap = mixtureBitmap(bitmapQr, bitmapText, new PointF(0, height));
        }
        return bitmap;
    }

    /**
     * 生成一维码图片
     * 
     * @param contents
     * @param format QR_CODE：生成二维码,CODE_128 :生成一维码
     * @param img_width
     * @param img_height
     * @return
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) {
        BitMatrix result = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Null hints mean ZXing defaults, including its default quiet-zone margin; the matrix
            // can come out wider than img_width when the content needs more modules.
            result = writer.encode(contents, format, img_width, img_height, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The contents must be encodable as the given format. Otherwise null is returned above.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int color;
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Bars become opaque black and gaps become 0x33FFFFFF, which is white at about 20%
                // alpha (0x33 = 51 of 255), so whatever lies behind shows through.
                color = result.get(x, y) ? 0xFF000000 : 0x33FFFFFF;
                pixels[offset + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The row stride equals width because pixels was filled row by row at offset y * width.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成去掉白边的一维码图片
     * 
     * @param contents
     * @param format QR_CODE：生成二维码,CODE_128 :生成一维码
     * @param img_width
     * @param img_height
     * @return
     */
    public static Bitmap encodeAsBitmapWithNoBorder(String contents, BarcodeFormat format, int img_width, int img_height) {
        BitMatrix result = null;
        BitMatrix matrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            result = writer.encode(contents, format, img_width, img_height, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Pixels are taken from the matrix returned by CreateQRCode.deleteWhite rather than from
        // the encoder's own result.
        matrix = CreateQRCode.deleteWhite(result);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        int color;
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Gaps here are opaque white, unlike in encodeAsBitmap.
                color = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                pixels[offset + x] = color;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Scales to the requested size, so the result is exactly img_width by img_height whatever
        // size the processed matrix had.
        return Bitmap.createScaledBitmap(bitmap, img_width, img_height, true);
    }

    /**
     * 生成下面的文字
     * 
     * @param cOdeMessage
     * @param img_width
     * @param img_height
     * @param context
     * @return 文字bitmap
     */
    public static Bitmap creatCodeBitmap(String cOdeMessage, int img_width, int img_height, Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setText(cOdeMessage);
        // setHeight and setWidth fix both the minimum and maximum size in pixels, so the
        // UNSPECIFIED measure below still yields img_width by img_height.
        tv.setHeight(img_height);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
        tv.setWidth(img_width);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        // The size is in scaled pixels, so the caption grows with the user's font scale.
        tv.setTextSize(30);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout has to run before buildDrawingCache; otherwise the view has no size to draw into.
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        Bitmap bitmap = tv.getDrawingCache();
        return bitmap;
    }

    /**
     * 拼装条码与文字
     * 
     * @param bitmap
     * @param words
     * @param point
     * @return
     */
    protected static Bitmap mixtureBitmap(Bitmap bitmap, Bitmap words, PointF point) {
        // Any null input, such as from a failed encode, gives null instead of a partial image.
        if (bitmap == null || words == null || point == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int wordWidth = words.getWidth();
        // The canvas is the wider of the two plus 20 pixels, because the barcode is drawn 20
        // pixels in while the caption starts at point.x. Example: a 300-wide barcode and a
        // 300-wide caption give a 320-wide image as tall as both heights added together.
        int width = bitmapWidth > wordWidth ? bitmapWidth : wordWidth;
        int bitmapHeight = bitmap.getHeight();
        int wordHeight = words.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width + 20, bitmapHeight + wordHeight, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(bitmap, 20, 0, null);
        cv.drawBitmap(words, point.x, point.y, null);
        cv.save();
        cv.restore();
        return newBitmap;
    }

    /**
     * 生成一维码图片
     * 
     * @param cOdeMessage
     * @return
     */
    public static Bitmap CreateOneDCode(String cOdeMessage) {
        BitMatrix matrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // 生成图片的尺寸
            matrix = writer.encode(cOdeMessage, BarcodeFormat.CODE_128, 500, 200);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // New int arrays start at 0, which is fully transparent, so only bar pixels need to be
        // written.
        int[] pixels = new int[width * height];
        // 生成条形码的过程，就是将数据信息指定要显示的条形码以及条形码图片的大小生成比特矩阵，然后在对比特矩阵进行遍历，以某种颜色进行着色即可
        for (int y = 0; y < height; y++) {
            // offset 行数
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // true代表黑色，false保持透明
                if (matrix.get(x, y)) {
                    pixels[offset + x] = 0xff000000;
                }
            }
        }
        // 生产Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
