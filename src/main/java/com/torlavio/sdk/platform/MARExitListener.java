/*
 * Called when the user confirms the exit dialog shown by MARPlatform.exitSDK.
 */
package com.torlavio.sdk.platform;

public interface MARExitListener
{
    void onGameExit();
}
