/*
 * Declares the app's Retrofit endpoints, each resolved against the Retrofit instance's base URL
 * and returning an RxJava Observable of the parsed response. POST methods send the caller's
 * RequestBody as is, so the caller builds the payload; GET methods either take no input or fill
 * one path segment. Paths are grouped under public and private segments. Several endpoints share a
 * path but declare different result types, so which method is called decides how the same response
 * is converted.
 */
package com.quavorix.fz.server;

import com.quavorix.fz.bean.result.BilibiliResult;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.DoubanSpResult;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.bean.result.HotResult;
import com.quavorix.fz.bean.result.NoticeResult;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.bean.result.SyscodeResult;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.bean.result.WebHotResult;
import com.quavorix.fz.bean.result.WebResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface HttpService {


    @GET("scavengers/public/hot/select")
    Observable<List<WebHotResult>> webHotSelect();

    @POST("scavengers/public/search/select")
    Observable<List<SearchResult>> searchSelect(@Body RequestBody body);

    /**
     * The Integer is placed into the path, so hotTop10(3) requests
     * scavengers/public/hotKeyword/top10/3.
     */
    @GET("scavengers/public/hotKeyword/top10/{firstId}")
    Observable<List<HotResult>> hotTop10(@Path("firstId") Integer firstId);

    @POST("scavengers/public/hotKeyword/batchInsert")
    Observable<String> hotInsert(@Body RequestBody body);

    @POST("scavengers/private/webLike/modify")
    Observable<Integer> webLikeModify(@Body RequestBody body);

    @POST("scavengers/public/web/select")
    Observable<List<WebResult>> webSelect(@Body RequestBody body);

    @GET("scavengers/private/collection/select")
    Observable<List<CollectionResult>> collectionSelect();

    @POST("scavengers/private/collection/insert")
    Observable<String> collectionInsert(@Body RequestBody body);

    @POST("scavengers/private/collection/delete")
    Observable<String> collectionDelete(@Body RequestBody body);

    @POST("scavengers/private/advice/insert")
    Observable<String> adviceInsert(@Body RequestBody body);

    @POST("scavengers/public/user/login")
    Observable<UserResult> login(@Body RequestBody body);

    @POST("scavengers/public/user/register")
    Observable<UserResult> regist(@Body RequestBody body);

    @POST("scavengers/private/user/update")
    Observable<String> userUpdate(@Body RequestBody body);

    @POST("scavengers/public/syscode/select")
    Observable<List<SyscodeResult>> syscodeSelect(@Body RequestBody body);

    @POST("scavengers/private/evaluate/select")
    Observable<List<EvaluteResult>> evaluteSelect(@Body RequestBody body);

    @POST("scavengers/private/evaluate/userselect")
    Observable<List<EvaluteResult>> evaluteUserselect(@Body RequestBody body);

    @POST("scavengers/private/evaluate/insert")
    Observable<String> evaluteInsert(@Body RequestBody body);

    @POST("scavengers/private/evaluate/update")
    Observable<String> evaluteUpdate(@Body RequestBody body);

    @POST("scavengers/private/evaluate/agree")
    Observable<String> evaluteAgree(@Body RequestBody body);

    /**
     * The three recommendSelect methods post to the same path and differ only in result type: a
     * DoubanSpResult, a list of raw maps, or a BilibiliResult. The caller has to choose the one
     * that matches the body it sends.
     */
    @POST("scavengers/public/recommend/select")
    Observable<DoubanSpResult> recommendSelect1(@Body RequestBody body);

    @POST("scavengers/public/recommend/select")
    Observable<List<Map>> recommendSelect2(@Body RequestBody body);

    @POST("scavengers/public/recommend/select")
    Observable<BilibiliResult> recommendSelect3(@Body RequestBody body);

    @POST("scavengers/public/user/sendCode")
    Observable<String> sendCode(@Body RequestBody body);

    @POST("scavengers/public/redis/set")
    Observable<String> redisSet(@Body RequestBody body);

    @POST("scavengers/public/redis/get")
    Observable<String> redisGet(@Body RequestBody body);

    @POST("scavengers/public/web/delete")
    Observable<String> webDelete(@Body RequestBody body);

    @POST("scavengers/public/web/batchOpenTimes")
    Observable<String> addOpenTime(@Body RequestBody body);

    /**
     * The id fills the last path segment, so selectEvaluteLikeById(7) requests
     * scavengers/private/evalute/7 and emits an Integer.
     */
    @GET("scavengers/private/evalute/{id}")
    Observable<Integer> selectEvaluteLikeById(@Path("id") Integer id);

    @POST("scavengers/private/notice/select")
    Observable<List<NoticeResult>> noticeSelect(@Body RequestBody body);

    /**
     * Each element is a map of string keys to string values, with no bean type in between.
     */
    @POST("scavengers/private/websecord/select")
    Observable<List<Map<String, String>>> webscoreSelect(@Body RequestBody body);

    @POST("scavengers/private/websecord/update")
    Observable<String> webscoreUpdate(@Body RequestBody body);

}
