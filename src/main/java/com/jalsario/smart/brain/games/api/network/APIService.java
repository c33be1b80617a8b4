/*
 * Retrofit interface for the game server. Each method POSTs its argument as the request body to a
 * relative path and returns a Call for the caller to execute. register exchanges a Facebook token
 * for synchronization data, addGames uploads results, updateProfile sends profile fields, and
 * getFriendsProgress fetches friends' progress grouped under string keys.
 */
package com.jalsario.smart.brain.games.api.network;

import com.jalsario.smart.brain.games.api.network.model.FacebookFriend;
import com.jalsario.smart.brain.games.api.network.model.RetrofitUser;
import com.jalsario.smart.brain.games.api.network.model.SynchronizationInfo;
import com.jalsario.smart.brain.games.api.network.model.body.FacebookProgressBody;
import com.jalsario.smart.brain.games.api.network.model.body.GameBody;
import com.jalsario.smart.brain.games.api.network.model.body.RegistrationBody;
import com.jalsario.smart.brain.games.api.network.model.body.UserBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {
    @POST("register")
    Call<SynchronizationInfo> register(@Body RegistrationBody registrationBody);

    /**
     * Void response: callers only check whether the status was successful.
     */
    @POST("addGames")
    Call<Void> addGames(@Body List<GameBody> gameBodies);

    @POST("updateProfile")
    Call<RetrofitUser> updateProfile(@Body UserBody profileBody);

    @POST("getFriendsProgress")
    Call<Map<String, List<FacebookFriend>>> getFriendsProgress(@Body FacebookProgressBody facebookProgressBody);
}
