/*
 * Lazily builds two Retrofit service singletons: WmsApi on the server API url with
 * HttpBaseParamsInterceptor added, and DomainServiceApi on the domain gateway url without it. Each
 * holder class is initialized on the first call to its getter, and the JVM runs that
 * initialization once. Building goes through a new manager whose constructor overwrites the shared
 * static builders and retrofit before create reads them.
 */
package com.nordenia.clouderpwms.model.retrofit;

import com.google.gson.Gson;
import com.nordenia.clouderpwms.model.retrofit.api.DomainServiceApi;
import com.nordenia.clouderpwms.model.retrofit.api.WmsApi;
import com.nordenia.clouderpwms.model.retrofit.convert.CustomConverterFactory;
import com.nordenia.clouderpwms.model.retrofit.interceptor.HttpBaseParamsInterceptor;
import com.nordenia.clouderpwms.utils.common.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitServiceManager {

    /**
     * Seconds; the same 30 applies to connect, write and read.
     */
    private static final int DEFAULT_TIME_OUT = 30;
    private static final int DEFAULT_READ_TIME_OUT = 30;
    private static Retrofit retrofit;
    private static Retrofit.Builder builder;
    private static OkHttpClient.Builder okHttpClientBuilder;

    private static class WmsApiHolder {
        /**
         * The server url is read once at first use; the built instance is then kept for the
         * process.
         */
        private static final WmsApi INSTANCE = buildApi(new Constant().getServerApiUrl(), WmsApi.class);
    }

    private static class DomainHolder {
        private static final DomainServiceApi INSTANCE = buildApi(Constant.DomainServiceGatewayApi,
                DomainServiceApi.class);
    }

    private static synchronized <T> T buildApi(String baseUrl, Class<T> service) {
        return new RetrofitServiceManager(baseUrl).create(service);
    }

    public static WmsApi getWmsApi() {
        return WmsApiHolder.INSTANCE;
    }

    public static DomainServiceApi getDomainServiceApi() { return DomainHolder.INSTANCE;}

    private RetrofitServiceManager(String baseUrl) {
        okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);//连接超时时间
        okHttpClientBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);//写操作 超时时间
        okHttpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);//读操作 超时时间

        // The interceptor is chosen by comparing url strings, so only a base url equal to the
        // gateway url skips it.
        if (!baseUrl.equals(Constant.DomainServiceGatewayApi)) {
            okHttpClientBuilder.addInterceptor(new HttpBaseParamsInterceptor());
        }

        builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(CustomConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClientBuilder.build());


        retrofit = builder.build();
    }

    /**
     * Reads the static retrofit, so it must run right after this instance's constructor and before
     * another instance is built. The holders do this under one class-level lock.
     */
    public <T> T create(final Class<T> service) {

        return retrofit.create(service);
    }

}
