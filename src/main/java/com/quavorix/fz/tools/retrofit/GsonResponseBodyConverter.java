/*
 * Retrofit converter that reads the body as text and parses it with Gson into BaseResult wrapping
 * the requested type, returning the content when the status is "OK". When Gson parsing throws, the
 * body is re-parsed with fastjson as ErrorResult. Its data is thrown as a ResultException, unless
 * it reports a missing UserLoginId, in which case null is returned. A non-OK status maps the error
 * code to a ResultException or, for "000000", to a logged null.
 */
package com.quavorix.fz.tools.retrofit;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.bean.BaseResult;
import com.quavorix.fz.bean.ErrorResult;
import com.quavorix.fz.tools.AppManager;
import com.quavorix.fz.tools.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
    private final Gson gson;
    private final Type type;
    public static String jsonResult;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }


    public Object convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is read once here and reused for every parse
        // below.
        String response = value.string();
        Log.e("response", response);


        // Builds BaseResult<type>, e.g. type User becomes BaseResult<User>, so Gson fills content
        // with the requested type.
        ParameterizedType parameterizedType = $Gson$Types.newParameterizedTypeWithOwner(null, BaseResult.class, type);

        BaseResult httpResult;
        try {
            httpResult = gson.fromJson(response, parameterizedType);
        } catch (Exception e) {
            ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);

            if (!errorResult.getData().contains("对不起，没有查到UserLoginId")) {
                throw new ResultException(errorResult.getData(), errorResult.getData());
            }


            return null;
        }

        // A missing status is an error, and the raw response text becomes the exception message.
        if (httpResult.getStatus() == null) {
            throw new ResultException("error", response);
        } else if ("OK".equals(httpResult.getStatus())) {
            return httpResult.getContent();
        }

        // Error codes are checked in order: "404" and "-1" get fixed messages, "-1" also logs the
        // current activity out first, any code other than "000000" throws the server's message,
        // and "000000" returns null.
        if ("404".equals(httpResult.getErrorCode())) {
            throw new ResultException(httpResult.getErrorCode(), "签名错误,请核对系统时间是否正确");
        } else if ("-1".equals(httpResult.getErrorCode())) {
            Content.logout(AppManager.getAppManager().currentActivity());
            throw new ResultException(httpResult.getErrorCode(), "未登录");
        } else if (!"000000".equals(httpResult.getErrorCode())) {
            throw new ResultException(httpResult.getErrorCode(), httpResult.getErrorMsg());
        } else {
            LogUtils.showLog(httpResult.getErrorCode(), httpResult.getErrorMsg());
            return null;
        }

    }
}
