package com.quavorix.fz.tools.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every reply, String-typed ones too, through GsonResponseBodyConverter. Request bodies are
 * RequestBody already (RetrofitManage.object2Body), so no request converter is given.
 */
public final class ResultConverterFactory extends Converter.Factory {

    private final Gson gson;

    private ResultConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResultConverterFactory create() {
        return new ResultConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
