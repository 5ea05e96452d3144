/*
 * Callback that passes the id string of the notification that was clicked.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface NotificationInterface {
    void onNotificationClicked(String notId);
}
