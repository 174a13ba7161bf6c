/*
 * Receives SDK results; MARPlatform reports init as 1 success or 2 failure, login as 4 success or
 * 5 failure.
 */
package com.torlavio.sdk.platform;

import com.torlavio.sdk.verify.UToken;

public interface MARInitListener
{
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onRedeemResult(String result);

    void onResult(int code, String result);
}
