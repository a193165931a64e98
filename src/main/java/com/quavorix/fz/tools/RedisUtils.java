/*
 * Stores and reads short-lived search values through the redisSet and redisGet HTTP endpoints.
 * RedisDataType supplies each entry's key prefix, key pattern and time value. Both calls build a
 * RedisRequest, serialize it with object2Body and hand it to RetrofitManage.doHttpDeal bound to
 * the given activity, so context must be an RxAppCompatActivity or the cast throws
 * ClassCastException. redisSet reports nothing back, while redisGet passes the returned string to
 * the caller's RedisCallback.
 */
package com.quavorix.fz.tools;

import android.content.Context;

import com.quavorix.fz.bean.request.RedisRequest;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class RedisUtils {


    /**
     * Fire-and-forget write: onNext ignores the response, and only writes carry the type's time
     * value, since redisGet sends the key alone.
     */
    public static void redisSet(Context context, RedisDataType type, String key, String data) {
        RedisRequest redisRequest = new RedisRequest();
        redisRequest.setKey(type.getKey(key));
        redisRequest.setData(data);
        redisRequest.setTime(type.time);
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.redisSet(RetrofitManage.object2Body(redisRequest)), (RxAppCompatActivity) context, new HttpOnNextListener<String>() {

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, true);
    }

    public static void redisGet(Context context, RedisDataType type, String key, RedisCallback redisCallback) {
        RedisRequest redisRequest = new RedisRequest();
        redisRequest.setKey(type.getKey(key));
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.redisGet(RetrofitManage.object2Body(redisRequest)), (RxAppCompatActivity) context, new HttpOnNextListener<String>() {

            @Override
            public void onNext(String s) {
                // The callback runs only on success; this listener's onError does not call it, so
                // callers must not wait on it after a failure.
                redisCallback.redisResult(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, true);
    }

    public interface RedisCallback {
        void redisResult(String result);
    }

    public enum RedisDataType {
        SearchXs("$SEARCH_", "XS_%s", 3600),
        SearchSp("$SEARCH_", "SP_%s", 24 * 3600),
        SearchMh("$SEARCH_", "MH_%s", 3600),
        SearchDefXs("$SEARCHDEF_", "XS_%s", 3600),
        SearchDefSp("$SEARCHDEF_", "SP_%s", 24 * 3600),
        SearchDefMh("$SEARCHDEF_", "MH_%s", 3600);

        private String key;
        private String type;
        private long time;

        RedisDataType(String key, String type, long time) {
            this.time = time;
            this.key = key;
            this.type = type;
        }

        /**
         * Joins the prefix with the formatted pattern, so SearchSp.getKey("abc") gives
         * "$SEARCH_SP_abc" and SearchDefXs.getKey("abc") gives "$SEARCHDEF_XS_abc".
         */
        public String getKey(String key) {
            return this.key + String.format(this.type, key);
        }
    }
}
