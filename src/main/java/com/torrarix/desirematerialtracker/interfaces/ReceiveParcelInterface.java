/*
 * Callback with two outcomes: the parcel was marked received, or the prompt was dismissed.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface ReceiveParcelInterface {
    void onParcelReceived();
    void onDismiss();
}
