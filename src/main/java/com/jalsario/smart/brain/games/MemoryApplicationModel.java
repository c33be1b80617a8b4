/*
 * Application class that stores itself in a static field for global access and sets up app-wide
 * services at launch. Remote config, the ActiveAndroid database and mobile ads start on a
 * background task, while crash reporting and cross-promotion start on the main thread. It caches
 * drawable resource IDs found by reflection. It also keeps an auth token, saved in default shared
 * preferences, together with an API service built from that token. getService builds the service
 * lazily, and saveToken rebuilds it so later calls use the new token.
 */
package com.jalsario.smart.brain.games;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.jalsario.smart.brain.games.api.local.model.LocalGame;
import com.jalsario.smart.brain.games.api.local.model.LocalSoloGame;
import com.jalsario.smart.brain.games.api.local.model.LocalUser;
import com.jalsario.smart.brain.games.api.local.model.LocalWorkoutGame;
import com.jalsario.smart.brain.games.api.network.APIService;
import com.jalsario.smart.brain.games.api.network.ServiceGenerator;
import com.jalsario.smart.brain.games.utils.RemoteConfig;

import io.fabric.sdk.android.Fabric;
import io.evroro.crosspromolib.CrossPromo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MemoryApplicationModel extends MultiDexApplication {

    private static final String PREF_TOKEN = "token";
    /**
     * Stays null until the first getAllCellDrawableIds call, then holds the IDs of every
     * R.drawable field whose name contains "icg_".
     */
    private ArrayList<Integer> allCelldrawableIds;
    private APIService service;
    /**
     * In-memory copy of the token under PREF_TOKEN, loaded from preferences on first need; null
     * means none is saved.
     */
    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance returns this object to any code that runs from
        // here on.
        instance = this;
        // These three setups run off the main thread, so onCreate returns before they finish.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                RemoteConfig.init();
                initializeDB();
                MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
                return null;
            }
        }.execute();

        // Crash reporting is turned off only when DEBUG is true.
        Fabric.with(getApplicationContext(), new Crashlytics.Builder().core(new CrashlyticsCore.Builder()
                .disabled(BuildConfig.DEBUG)
                .build()).build());
        CrossPromo.init(getApplicationContext());
        CrossPromo.setShowSessionDialogFirstTime(2);
        CrossPromo.setShowSessionDialogInterval(10);
    }

    /**
     * Protected, so a subclass can override it. Two different classes named LocalGame are
     * registered, which is why the second one needs its full package name.
     */
    protected void initializeDB() {
        Configuration.Builder configurationBuilder = new Configuration.Builder(this);
        configurationBuilder.addModelClass(LocalUser.class);
        configurationBuilder.addModelClass(LocalGame.class);
        configurationBuilder.addModelClass(LocalSoloGame.class);
        configurationBuilder.addModelClass(LocalWorkoutGame.class);
        configurationBuilder.addModelClass(com.jalsario.smart.brain.games.plumber.model.LocalGame.class);
        ActiveAndroid.initialize(configurationBuilder.create());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    private static MemoryApplicationModel instance;

    public static MemoryApplicationModel getInstance() {
        return instance;
    }

    public List<Integer> getAllCellDrawableIds() {
        if (allCelldrawableIds == null) {
            allCelldrawableIds = new ArrayList<>();
            // The R.drawable fields are static, so getInt(null) reads them without an instance.
            // The match is a substring test, so any name containing "icg_" counts. A field that
            // fails to read is printed and skipped, and the scan continues.
            for (Field f : R.drawable.class.getFields()) {
                try {
                    if (f.getName().contains("icg_")) {
                        allCelldrawableIds.add(f.getInt(null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return allCelldrawableIds;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds a new service on every call. If no token has been saved, the service is created with
     * a null token.
     */
    public void createService() {
        if (token == null) {
            token = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_TOKEN, null);
        }
        service = ServiceGenerator.createService(APIService.class, token);
    }

    public APIService getService() {
        if (service == null) {
            createService();
        }
        return service;
    }

    /**
     * apply writes to disk asynchronously, but the field is set first, so createService and
     * isTokenAvailable see the new value at once.
     */
    public void saveToken(String token) {
        this.token = token;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_TOKEN, token).apply();
        createService();
    }

    /**
     * Preferences are read only while the field is null, so once a token is loaded it keeps
     * returning true.
     */
    public boolean isTokenAvailable() {
        if (token == null) {
            token = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_TOKEN, null);
        }
        return token != null;
    }
}
