/*
 * Uploads the player's profile and unsent game results to the game server in the background,
 * registering first when the app holds no API token. A run starts through synchronize, which
 * builds a new one-shot task. The constructor reads the Firebase push token on the calling thread,
 * doInBackground runs registration, profile upload and game upload in that order, and
 * onPostExecute hands the true/false outcome to the optional listener on the UI thread. Local rows
 * are flagged uploaded only after a successful response.
 */
package com.jalsario.smart.brain.games.api.network;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsario.smart.brain.games.BuildConfig;
import com.jalsario.smart.brain.games.MemoryApplicationModel;
import com.jalsario.smart.brain.games.api.local.LocalDataManager;
import com.jalsario.smart.brain.games.api.local.model.LocalGame;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.network.model.RetrofitUser;
import com.jalsario.smart.brain.games.api.network.model.SynchronizationInfo;
import com.jalsario.smart.brain.games.api.network.model.body.GameBody;
import com.jalsario.smart.brain.games.api.network.model.body.RegistrationBody;
import com.jalsario.smart.brain.games.api.network.model.body.UserBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SyncDataAsyncTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Firebase token captured at construction; stays null if reading it throws. updateProfile
     * reads it again.
     */
    private String pushRegistrationId;
    private OnSynchronizationFinishedListener synchronizationListener;

    /**
     * Receives false when no Facebook token is stored, when registration fails or when an
     * IOException ends the run. A non-successful profile or game upload response still yields
     * true.
     */
    public interface OnSynchronizationFinishedListener {
        void onSynchronizationFinished(boolean synchronizationSucceeded);
    }

    /**
     * A new task for each call, because an AsyncTask instance can be executed only once.
     */
    public static void synchronize(final OnSynchronizationFinishedListener listener) {
        new SyncDataAsyncTask(listener).execute();
    }

    /**
     * Variant with no listener; onPostExecute then skips the callback.
     */
    public static void synchronize() {
        synchronize(null);
    }

    private SyncDataAsyncTask(OnSynchronizationFinishedListener listener) {
        this.synchronizationListener = listener;
        try {
            pushRegistrationId = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Without a Facebook token, neither registration nor upload is attempted.
            if (TextUtils.isEmpty(LocalDataManager.getInstance().getLocalUser().facebookToken)) {
                return false;
            }
            // A Facebook user without the API's token registers first: that stores the token.
            if (!MemoryApplicationModel.getInstance().isTokenAvailable() && getNewToken() == null) {
                return false;
            }
            // Profile goes before games; an IOException in either skips the rest and returns
            // false.
            updateProfile();
            addGames();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addGames() throws IOException {
        List<LocalGame> localGamesToUpload = LocalDataManager.getInstance().getGamesToUpload();
        // A null or empty list means nothing to send, and no request is made.
        if (localGamesToUpload == null || localGamesToUpload.isEmpty()) {
            return;
        }
        List<GameBody> gameBodies = new ArrayList<>();
        GameBody gameBody;
        for (LocalGame localGame : localGamesToUpload) {
            gameBody = new GameBody();
            gameBody.setGameId(localGame.gameId);
            gameBody.setGoal(localGame.goal);
            gameBody.setStars(localGame.stars);
            gameBody.setLevelNumber(localGame.levelNumber);
            gameBody.setScore(localGame.score);
            gameBody.setType(localGame.type);
            gameBody.setSkipped(localGame.isSkipped);

            gameBodies.add(gameBody);
        }

        Call<Void> call = MemoryApplicationModel.getInstance().getService().addGames(gameBodies);
        Response<Void> response = call.execute();
        // All flags are saved in one transaction so they commit together; a non-successful
        // response flags none of them.
        if (response.isSuccessful()) {
            ActiveAndroid.beginTransaction();
            try {
                for (LocalGame localGame : localGamesToUpload) {
                    localGame.isUploaded = true;
                    localGame.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    private void updateProfile() throws IOException {
        // Skipped once the profile is flagged uploaded.
        if (LocalDataManager.getInstance().getLocalUser().isUploaded) {
            return;
        }

        try {
            // Read again at call time so a token that was unavailable in the constructor can still
            // be sent.
            pushRegistrationId = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException ignored) {

        }
        APIService apiService = MemoryApplicationModel.getInstance().getService();
        LocalUser localUser = LocalDataManager.getInstance().getLocalUser();
        UserBody userBody = new UserBody();
        userBody.setPushRegistrationId(pushRegistrationId);
        userBody.setAndroidApiLevel(Build.VERSION.SDK_INT);
        userBody.setDevice(getDeviceName());
        userBody.setAdsRemoved(localUser.adsRemoved);
        userBody.setVip(localUser.vip);
        userBody.setMap2Unlocked(localUser.map2Unlocked);
        userBody.setMap2MaxUnlockedLevel(localUser.map2MaxUnlockedLevel);
        userBody.setStars(localUser.stars);
        userBody.setScore(localUser.score);
        userBody.setGems(localUser.gems);
        userBody.setVersionCode(BuildConfig.VERSION_CODE);
        Call<RetrofitUser> call = apiService.updateProfile(userBody);
        Response<RetrofitUser> response = call.execute();
        if (response.isSuccessful()) {
            localUser.isUploaded = true;
            localUser.save();
        }
    }

    /**
     * Registers with the stored Facebook token, saves the returned API token and merges server
     * progress into local data. Returns the new token, or null on a non-successful response, a
     * null body or an IOException.
     */
    static String getNewToken() {
        LocalDataManager localDataManager = LocalDataManager.getInstance();
        RegistrationBody registrationBody = new RegistrationBody();
        registrationBody.setFacebookToken(localDataManager.getLocalUser().facebookToken);
        Call<SynchronizationInfo> call = MemoryApplicationModel.getInstance().getService().register(registrationBody);
        try {
            Response<SynchronizationInfo> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                SynchronizationInfo synchronizationInfo = response.body();
                String newToken = synchronizationInfo.getToken();
                MemoryApplicationModel.getInstance().saveToken(newToken);

                // Only raises the level: local 5 and server 8 gives 8; local 9 and server 8 keeps
                // 9.
                if (localDataManager.getLocalUser().map2MaxUnlockedLevel < synchronizationInfo.getMap2MaxUnlockedLevel()) {
                    localDataManager.getLocalUser().map2MaxUnlockedLevel = synchronizationInfo.getMap2MaxUnlockedLevel();
                }
                // Gems come from the server only when it returned games; an empty game list keeps
                // the local gem count.
                if (!synchronizationInfo.getGames().isEmpty()) {
                    localDataManager.getLocalUser().gems = synchronizationInfo.getGems();
                }

                localDataManager.getLocalUser().save();

                // Server games are added in one transaction, so an exception part-way commits none
                // of them.
                ActiveAndroid.beginTransaction();
                try {
                    for (GameBody game : synchronizationInfo.getGames()) {
                        localDataManager.addSynchronizationGame(game);
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                return newToken;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Manufacturer "vendor" with model "Z5" gives "Vendor Z5". Model "vendor Z5" already starts
     * with the maker, so it becomes "Vendor Z5" without repeating it.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Null or empty input gives "". Only the first character changes: "vendor" becomes "Vendor",
     * while "Vendor" is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    protected void onPostExecute(Boolean isSynchronizationSuccessful) {
        if (synchronizationListener != null) {
            synchronizationListener.onSynchronizationFinished(isSynchronizationSuccessful);
        }
    }
}
