package com.nordenia.clouderpwms.model.retrofit.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Replies go through CustomResponseConverter. A @Body object is written as one flat JSON object
 * whose values are all strings (nested objects and lists as their JSON text), which is the form
 * HttpBaseParamsInterceptor reads back into form fields.
 */
public final class CustomConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new CustomResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FlatJsonRequestConverter<>(gson, type);
    }

    private static final class FlatJsonRequestConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final Type type;

        FlatJsonRequestConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            JsonElement tree = gson.toJsonTree(value, type);
            if (!tree.isJsonObject()) {
                return RequestBody.create(MEDIA_TYPE, gson.toJson(tree));
            }
            JsonObject flat = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                // Numbers, booleans and strings keep their text; objects and arrays go as JSON text.
                flat.addProperty(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : gson.toJson(v));
            }
            return RequestBody.create(MEDIA_TYPE, gson.toJson(flat));
        }
    }
}
