/*
 * Single no-argument callback, invoked when the exit choice is clicked.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface ExitAppInterface {
    void onExitAppClicked();
}
