/*
 * Stand-in for the instance id client of the push and analytics service. Its client cannot start
 * without the project's own service keys, which the repository does not hold, so no push token can
 * be had here: as on a device that is offline, the token task fails and getToken() returns null.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public String getToken() {
        return null;
    }
}
