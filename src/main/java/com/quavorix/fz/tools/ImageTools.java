/*
 * Loads images into ImageViews with Picasso, falling back to local drawables, and saves web images
 * to the gallery. An image given as a base64 data URI or a network URL is decoded to a Bitmap,
 * written as a JPEG into DCIM, and a media-scan broadcast is sent. The save methods cast the
 * context to Activity and post their toasts through runOnUiThread, so they can be called from a
 * worker thread but need an Activity context.
 */
package com.quavorix.fz.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavorix.fz.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageTools {

    /**
     * An empty URL shows resId at once; otherwise resId is shown only if the load fails.
     */
    private static void loadRectUrlImg(ImageView imageview, String url, Context context, int resId) {
        if (StringUtil.isEmpty(url)) {
            Picasso.with(context).load(resId).into(imageview);
            return;
        }
        Picasso.with(context).load(url).error(resId).into(imageview);
    }

    private static void loadUrlImg200(ImageView imageview, String url, Context context) {
        if (url == null || StringUtil.isEmpty(url)) {
            Picasso.with(context).load(R.drawable.no_data).into(imageview);
            return;
        }
        // Scaled to 280 by 400 pixels and center-cropped to fill that box.
        Picasso.with(context).load(url).resize(280, 400).error(R.drawable.no_data).centerCrop().into(imageview);
    }

    private static void loadUrlImg(ImageView imageview, String url, Context context) {
        if (url == null || StringUtil.isEmpty(url)) {
            Picasso.with(context).load(R.drawable.no_data).into(imageview);
            return;
        }
        Picasso.with(context).load(url).error(R.drawable.no_data).into(imageview);
    }

    /**
     * The varargs act as an optional default: none means the launcher icon, and otherwise only the
     * first value is used.
     */
    public static void setHeaderByUrl(ImageView headerImg, String url, Context acontext, int... defaultImg) {
        if (defaultImg.length == 0) {
            loadRectUrlImg(headerImg, url, acontext, R.drawable.ic_launcher);
        } else {
            loadRectUrlImg(headerImg, url, acontext, defaultImg[0]);
        }
    }

    public static void setBackByUrl200(ImageView headerImg, String url, Context acontext, int... defaultImg) {
        // Only a null URL uses the defaultImg argument, and it sets it as the background. An empty
        // URL goes to loadUrlImg200, which shows no_data as the image.
        if (url == null) {
            if (defaultImg.length == 0) headerImg.setBackgroundResource(R.drawable.no_data);
            else headerImg.setBackgroundResource(defaultImg[0]);
            return;
        }
        loadUrlImg200(headerImg, url, acontext);
    }

    public static void setBackByUrl(ImageView headerImg, String url, Context acontext, int... defaultImg) {
        // Same split as setBackByUrl200: null sets a background resource from defaultImg, and
        // anything else loads through loadUrlImg without resizing.
        if (url == null) {
            if (defaultImg.length == 0)
                headerImg.setBackgroundResource(R.drawable.no_data);
            else
                headerImg.setBackgroundResource(defaultImg[0]);
            return;
        }
        loadUrlImg(headerImg, url, acontext);
    }

    /**
     * 保存图片
     */
    public static void saveImage(Context context, String webData) {
        try {
            Bitmap bitmap = webData2bitmap(webData);
            if (bitmap != null) {
                // The file name is "SXS_" plus the current time to the second in yyyyMMddHHmmss
                // form, then ".jpg".
                save2Album(bitmap, new SimpleDateFormat("SXS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg", context);
            } else {
                ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }

    /**
     * bitmap转为uri
     *
     * @return uri
     */
    public static Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is inserted into MediaStore with the title "Title", and the returned string
        // is parsed as the Uri.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    // base64转bitmap图片，网络图片按地址读取
    public static Bitmap webData2bitmap(String webData) {
        // Anything not starting with "data:" is read as a URL on the calling thread; an
        // IOException or an undecodable stream gives null.
        if (!webData.startsWith("data:")) {
            try (InputStream in = new URL(webData).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        // Takes the text after the first comma, so "data:image/png;base64,AAAA" decodes "AAAA".
        String fullBase64 = webData.split(",")[1];
        byte[] decode = Base64.decode(fullBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    // 保存图片到相册
    private static void save2Album(Bitmap bitmap, String fileName, Context context) {
        // Writes into the public DCIM folder, so it needs storage access on the device.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // 通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 保存图片后发送广播通知更新数据库
            ((Activity) context).runOnUiThread(
                    () -> {
                        // The scan broadcast makes the gallery pick up the new file.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ToastUtils.show("保存成功");
                    });
        } catch (Exception e) {
            ((Activity) context).runOnUiThread(() -> Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        } finally {
            try {
                // A second close after a successful save is ignored, and so is a null stream when
                // the FileOutputStream could not be created.
                fos.close();
            } catch (Exception ignored) {
            }
        }
    }
}
