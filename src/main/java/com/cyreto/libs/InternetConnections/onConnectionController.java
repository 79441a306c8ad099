/*
 * Callbacks a ConnectionController makes, each with its tag and the response text or null.
 */
package com.cyreto.libs.InternetConnections;

public interface onConnectionController {
    public void onConnectionDone(int connectionType, String obj);
    public void onConnectionStarted(int connectionType, String obj);
    public void onConnectionError(int connectionType, String obj);
}
