/*
 * Callback that passes amount, pay type and unload charges, all as unparsed strings.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface PaymentInterface {
    void onPayment(String amount, String payType, String unloadCharges);
}
