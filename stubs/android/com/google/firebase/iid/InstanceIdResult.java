/*
 * Stand-in for the instance id result of the push and analytics service (see FirebaseInstanceId).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
