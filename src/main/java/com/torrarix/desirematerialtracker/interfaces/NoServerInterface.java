/*
 * Callback offering retry or dismiss, the same pair of methods as ErrorInterface.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface NoServerInterface {
    void onRetry();

    void onDismiss();
}
