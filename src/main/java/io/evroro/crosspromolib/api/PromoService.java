/*
 * Keeps one Retrofit client for the cross-promotion server, built on the first get call, and hands
 * out calls whose JSON replies Gson turns into CrossPromoGame lists.
 */
package io.evroro.crosspromolib.api;

import io.evroro.crosspromolib.api.model.CrossPromoGame;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The cross-promotion server, reached through PromoApi at the setting base_url of
 * promo.properties.
 */
public class PromoService {
    private static PromoService instance;

    private final PromoApi api;

    private PromoService(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PromoApi.class);
    }

    public static PromoService get() {
        if (instance == null) {
            Properties properties = new Properties();
            // The resource name is relative, so the file is looked up beside PromoService in its
            // package.
            try (InputStream in = PromoService.class.getResourceAsStream("promo.properties")) {
                properties.load(in);
            } catch (IOException e) {
                // On a read error instance stays null, so a later get tries again.
                throw new IllegalStateException("No promo.properties", e);
            }
            instance = new PromoService(properties.getProperty("base_url"));
        }
        return instance;
    }

    /**
     * Each call yields a new Call that has not run yet; the caller executes or enqueues it.
     */
    public Call<List<CrossPromoGame>> getData() {
        return api.getGames();
    }
}
