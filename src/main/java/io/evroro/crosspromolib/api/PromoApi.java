/*
 * Retrofit interface declaring a single GET request to /getGames that returns the list of promoted
 * games.
 */
package io.evroro.crosspromolib.api;

import io.evroro.crosspromolib.api.model.CrossPromoGame;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PromoApi {
    @GET("/getGames")
    Call<List<CrossPromoGame>> getGames();
}
