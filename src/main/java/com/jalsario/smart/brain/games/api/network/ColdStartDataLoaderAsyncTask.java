/*
 * Runs LocalDataManager.updateJsonData on the AsyncTask background thread; it has no result and no
 * post-execute step.
 */
package com.jalsario.smart.brain.games.api.network;

import android.os.AsyncTask;

import com.jalsario.smart.brain.games.api.local.LocalDataManager;

public class ColdStartDataLoaderAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        LocalDataManager.getInstance().updateJsonData();
        return null;
    }
}
