/*
 * Game-facing entry point. init configures MARSDK and the cloud archive, then reports 1 or 2 to
 * the listener; login and visitorLogin produce a UToken that MARSDK stores and forwards; exit and
 * archive calls go to a dialog and to the cloud archive. login runs its HTTP request on a new
 * thread, so its listener callback arrives off the main thread. Every other method assumes init
 * succeeded, because getDeviceId, exitSDK and the archive calls use the stored context and archive
 * object.
 */
package com.torlavio.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torlavio.sdk.CloudArchive;
import com.torlavio.sdk.ICloudArchives;
import com.torlavio.sdk.MARCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.MARHttpUtils;
import com.torlavio.sdk.verify.UToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MARPlatform
{
    private static MARPlatform instance;
    private ICloudArchives cloudArchives;

    public static MARPlatform getInstance()
    {
        if (instance == null)
            instance = new MARPlatform();

        return instance;
    }

    public void init(Activity activity, MARInitListener listener)
    {
        try
        {
            // If the config asset is missing, the exception skips the next two lines, so neither
            // the listener nor the cloud archive is set up.
            MARSDK.getInstance().init(activity);
            MARSDK.getInstance().setSDKListener(listener);
            cloudArchives = new CloudArchive(activity);
            listener.onInitResult(1, "init success");
        } catch (IOException e)
        {
            listener.onInitResult(2, e.getMessage());
        }
    }

    public void login(Activity activity)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> params = new HashMap<>();
                params.put("appId", MARSDK.getInstance().getSDKParams().getString("APP_ID"));
                params.put("deviceId", getDeviceId());
                String result = MARHttpUtils.httpPost(MARSDK.getInstance().getServerUrl() + "/user/login", params);
                UToken token = null;
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other status, an empty reply from a failed connection or a missing data
                    // field leaves token null, which gives code 5.
                    if (jsonObject.optInt("status") == 200)
                        token = new UToken(jsonObject.getJSONObject("data").getString("userID"));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                MARSDK.getInstance().onLoginResult(token == null ? 5 : 4, token);
            }
        }).start();
    }

    public void visitorLogin()
    {
        MARSDK.getInstance().onLoginResult(4, new UToken("visitor_" + getDeviceId()));
    }

    /**
     * Generates a random UUID the first time and saves it in this activity's private preferences,
     * so later logins reuse the same ID; apply writes it to disk in the background.
     */
    private String getDeviceId()
    {
        SharedPreferences preferences = MARSDK.getInstance().getContext().getPreferences(Activity.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null)
        {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a missing key gives
     * false.
     */
    public boolean isSupportExit()
    {
        return Boolean.parseBoolean(MARSDK.getInstance().getSDKParams().getString("SUPPORT_EXIT"));
    }

    /**
     * The cancel button has no handler and only closes the dialog; only the confirm button calls
     * onGameExit.
     */
    public void exitSDK(final MARExitListener listener)
    {
        new AlertDialog.Builder(MARSDK.getInstance().getContext())
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.onGameExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void getGameArchive(int archiveExpandIndex, MARCallBack callBack)
    {
        cloudArchives.getGameArchive(archiveExpandIndex, callBack);
    }

    public void updateGameArchive(String data, int archiveExpandIndex)
    {
        cloudArchives.updateGameArchive(data, archiveExpandIndex);
    }
}
