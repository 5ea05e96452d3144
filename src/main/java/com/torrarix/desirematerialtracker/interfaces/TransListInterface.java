package com.torrarix.desirematerialtracker.interfaces;

/**
 * Passes the chosen delivery option as text.
 */
public interface TransListInterface {
    void onTransportOptionSelected(String deliveryOption);
}
