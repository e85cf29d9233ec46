package com.driver.station.boss.net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory for ApiManager: every response goes through GsonResponseBodyConverter, which
 * wraps the server's JSON into a ResultData. Requests need no converter, as ApiService only takes
 * RequestBody, multipart parts and form maps.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        // A default Gson maps JSON keys to fields by their exact names, so bean fields must keep
        // the server's spelling, e.g. "company_name".
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Used for every response type, whatever the annotations. Request bodies are left to the
        // base class, which converts nothing.
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
