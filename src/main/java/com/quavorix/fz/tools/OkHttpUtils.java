/*
 * Fetches an image over HTTP with one shared OkHttp client and passes the decoded Bitmap or an
 * error message to an Ihttp callback.
 */
package com.quavorix.fz.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private OkHttpUtils() {

    }

    /**
     * Returns the lazily created single instance; the holder class loads on first call.
     */
    public static OkHttpUtils Builder() {
        return Client.instance;
    }

    private static class Client {
        private static OkHttpUtils instance = new OkHttpUtils();
    }

    private OkHttpClient okHttpClient = new OkHttpClient();
    private ExecutorService service = Executors.newFixedThreadPool(5);

    /**
     * Callbacks are called on an OkHttp background thread, so UI work inside them must be posted
     * to the main thread.
     */
    public interface Ihttp {
        void error(String mes);

        void success(Bitmap bitmap);
    }

    public void getHttp(String url, Ihttp ihttp) {
        Request request = new Request.Builder().url(url).build();
        //异步请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ihttp.error(e.getMessage());//请求失败回调
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is decoded whatever the status code, and decodeByteArray gives null
                    // for bytes that are not an image, so success can receive null.
                    byte[] data = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    ihttp.success(bitmap);             //请求成功回调
                } catch (IOException e) {
                    e.printStackTrace();
                    ihttp.error(e.getMessage());
                }
            }
        });
    }
}
