/*
 * Callback for an error prompt, offering either a retry or a plain dismiss.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface ErrorInterface {
    void onRetry();

    void onDismiss();
}
