/*
 * Firebase instance-ID service whose token-refresh callback only defers to the base class.
 */
package com.jalsario.smart.brain.games.api.network;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }

}
