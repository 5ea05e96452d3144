/*
 * Callback with two outcomes: the quantities were updated, or the prompt was dismissed.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface PendingMISInterface {
    void onQtyUpdate();

    void onDismiss();
}
