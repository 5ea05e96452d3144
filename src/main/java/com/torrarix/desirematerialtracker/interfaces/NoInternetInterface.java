/*
 * Callback with only a dismiss action and, unlike NoServerInterface, no retry.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface NoInternetInterface {
    void onDismiss();
}
