/*
 * Single no-argument callback, run when logout is triggered by the user.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface LogoutInterface {
    void onLogout();
}
