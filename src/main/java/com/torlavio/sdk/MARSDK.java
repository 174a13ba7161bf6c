/*
 * Process-wide holder of the SDK's state. init loads the asset mar_sdk_config.properties into
 * SDKParams and keeps the activity, and the getters read URLs, game type and app settings from
 * those params. Login results pass through onLoginResult, which keeps the token only on success
 * code 4 and then forwards to the listener set by setSDKListener; onLogout clears the token. init
 * and setSDKListener must run before any getter or callback, since these read the fields with no
 * null check. The lifecycle hooks only write a warning under tag MARSDK.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.content.Intent;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MARSDK
{
    private static MARSDK instance;
    private Activity context;
    private SDKParams sdkParams;
    private MARInitListener listener;
    private UToken tokenData;

    public static MARSDK getInstance()
    {
        if (instance == null)
            instance = new MARSDK();

        return instance;
    }

    /**
     * A missing or unreadable asset throws IOException before sdkParams is replaced; every
     * property is stored as a String, so getInt parses it later.
     */
    public void init(Activity activity) throws IOException
    {
        context = activity;
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("mar_sdk_config.properties"))
        {
            properties.load(in);
        }
        sdkParams = new SDKParams();
        for (String key : properties.stringPropertyNames())
            sdkParams.put(key, properties.getProperty(key));
    }

    public void setSDKListener(MARInitListener listener)
    {
        this.listener = listener;
    }

    /**
     * Codes other than 4 leave any earlier token in place, so getSeverUserID keeps returning the
     * previous user.
     */
    public void onLoginResult(int code, UToken token)
    {
        if (code == 4)
            tokenData = token;
        listener.onLoginResult(code, token);
    }

    public void onLogout()
    {
        tokenData = null;
        listener.onLogout();
    }

    public SDKParams getSDKParams()
    {
        return sdkParams;
    }

    public Activity getContext()
    {
        return context;
    }

    public int getGameType()
    {
        return sdkParams.getInt("GAME_TYPE");
    }

    public String getServerUrl()
    {
        return sdkParams.getString("SERVER_URL");
    }

    public String getArchiveUrl()
    {
        return sdkParams.getString("ARCHIVE_URL");
    }

    public String getSeverUserID()
    {
        return tokenData == null ? null : tokenData.getUserID();
    }

    public void onStart()
    {
        Log.w("MARSDK", "onStart");
    }

    public void onResume()
    {
        Log.w("MARSDK", "onResume");
    }

    public void onPause()
    {
        Log.w("MARSDK", "onPause");
    }

    public void onStop()
    {
        Log.w("MARSDK", "onStop");
    }

    public void onDestroy()
    {
        Log.w("MARSDK", "onDestroy");
    }

    public void onRestart()
    {
        Log.w("MARSDK", "onRestart");
    }

    public void onNewIntent(Intent intent)
    {
        Log.w("MARSDK", "onNewIntent");
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.w("MARSDK", "onRequestPermissionResult");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.w("MARSDK", "onActivityResult");
    }
}
