package com.quavorix.fz.tools.retrofit;

import com.google.gson.Gson;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.server.HttpService;
import com.quavorix.fz.tools.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the one Retrofit service and runs its calls. The base URL is read from Content.BASE_URL
 * once, on the first getInstance.
 */
public class RetrofitManage {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static HttpService httpService;
    private static RetrofitManage retrofitManage;

    private RetrofitManage() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The saved login token goes with every request (OkHttp takes no null
                        // header value).
                        Request.Builder builder = chain.request().newBuilder();
                        String token = Content.getToken();
                        if (token != null) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Content.BASE_URL + "/")
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ResultConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
    }

    public static synchronized RetrofitManage getInstance() {
        if (retrofitManage == null) {
            retrofitManage = new RetrofitManage();
        }
        return retrofitManage;
    }

    /**
     * Sends the request on an IO thread and answers on the main thread while the activity lives.
     * An error is shown to the user as a toast of its message before listener.onError. The last
     * argument is taken as the callers give it; nothing here depends on it.
     */
    public <T> void doHttpDeal(Observable<T> observable, RxAppCompatActivity activity, final HttpOnNextListener<T> listener, boolean flag) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<T>bindToLifecycle())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        listener.onNext(t);
                    }
                });
    }

    public static RequestBody object2Body(Object object) {
        return RequestBody.create(JSON, new Gson().toJson(object));
    }
}
