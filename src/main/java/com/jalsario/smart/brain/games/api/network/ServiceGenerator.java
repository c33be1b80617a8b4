package com.jalsario.smart.brain.games.api.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the game API. The address is the setting base_url of
 * api.properties; the saved token, when there is one, goes with each request.
 */
public class ServiceGenerator {
    public static final String TOKEN_HEADER = "token";

    public static <S> S createService(Class<S> serviceClass, final String token) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (token != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder().header(TOKEN_HEADER, token).build();
                    return chain.proceed(request);
                }
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl(ServiceGenerator.class, "api.properties"))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    /** Reads base_url from a properties file beside the given class. */
    public static String baseUrl(Class<?> owner, String settings) {
        Properties properties = new Properties();
        try (InputStream in = owner.getResourceAsStream(settings)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("No " + settings, e);
        }
        return properties.getProperty("base_url");
    }
}
