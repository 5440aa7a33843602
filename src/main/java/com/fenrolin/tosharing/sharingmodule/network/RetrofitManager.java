/*
 * Builds one shared Retrofit client for the API base URL. Requests pass through OkHttp with two
 * interceptors: one buffers and checks each response, the other sets a JSON content type. The
 * client uses 15-second timeouts and retries on connection failure. Bodies are converted with a
 * Gson set up with custom number adapters, and service calls can return RxJava 2 types. Callers
 * reach it through getInstance().getRetrofit().
 */
package com.fenrolin.tosharing.sharingmodule.network;

import android.util.Log;

import com.fenrolin.tosharing.sharingmodule.MyApiException;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.converter.adapter.DoubleTypeAdapter;
import com.fenrolin.tosharing.sharingmodule.converter.adapter.IntegerTypeAdapter;
import com.fenrolin.tosharing.sharingmodule.converter.adapter.LongTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    public static final String BASE_URL = AppConfig.API_BASE_URL;
    private Retrofit retrofit;

    private static final String LOG_TAG = "ApiRetrofit %s";
    private static final String JSON_CONTENT_TYPE = "application/json;";
    private static final int TIMEOUT_SECONDS = 15;  //请求超时时间

    private static volatile RetrofitManager instance;
    private static Gson gson;

    /**
     * Built on the first call and then reused; each boxed and primitive number type gets the same
     * kind of adapter, so both kinds of field parse alike.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                    .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                    .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                    .registerTypeAdapter(Long.class, new LongTypeAdapter())
                    .registerTypeAdapter(long.class, new LongTypeAdapter())
                    .create();
        }

        return gson;
    }

    /**
     * HeaderInterceptor
     */
    public class HeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Adds the JSON content type to every request sent through this client.
            Request request = chain.request().newBuilder().addHeader("Content-Type", "application/json; charset=UTF-8").build();
            return chain.proceed(request);
        }
    }

    /**
     * responseInterceptor， Response拦截器（如果是异常数据则抛出异常）
     */
    private Interceptor responseInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            chain.request();
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            long t1 = System.currentTimeMillis();
            // Proceeding runs the rest of the chain, including HeaderInterceptor, which was added
            // after this interceptor, and then the network call.
            okhttp3.Response response = chain.proceed(chain.request());
            long t2 = System.currentTimeMillis();
            //这里不能直接使用日志输出 response.body().string() 的返回string的值得，因为这里一旦输出数据就为空了，流只能读一次
            MediaType mediaType = response.body().contentType();
            // The whole body is held in memory here; the response returned at the end carries a
            // new body made from this text with the original media type.
            String content = response.body().string();
            Log.d(LOG_TAG, "----------Request Start----------------");
            Log.d(LOG_TAG, "----------Request End:" + (t2 - t1) + "毫秒----------");

            // Any status other than SUCCESS_CODE, even another 2xx such as 201, becomes
            // MyApiException; the body must then be a JSON object with status and message fields,
            // or Gson's parse or field reads throw instead.
            if (response.code() != AppConfig.SUCCESS_CODE) {  //异常
                //抛出异常
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(content);
                JsonObject body = jsonElement.getAsJsonObject();
                throw new MyApiException(body.get("status").getAsInt(), body.get("message").getAsString());
            }
            //重新构造一个response给返回
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    };

    /**
     * Each call builds a new client; getInstance keeps one shared instance.
     */
    public RetrofitManager() {
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added, so responseInterceptor wraps
        // HeaderInterceptor and sees the final response.
        okClientBuilder.addInterceptor(responseInterceptor)  //对返回数据进行拦截
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);  //错误重连

        // Uses the module's own GsonConverterFactory with the shared Gson from getGson.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(com.fenrolin.tosharing.sharingmodule.converter.GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okClientBuilder.build())
                .build();
    }

    //单例模式
    public static RetrofitManager getInstance() {
        // The volatile field and the second null check inside the lock mean first calls that race
        // build only one instance; later calls return without locking.
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
