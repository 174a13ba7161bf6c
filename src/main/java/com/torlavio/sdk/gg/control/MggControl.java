/*
 * Fetches the ad-control setting on a new thread for each reqAdControlInfo call and caches its
 * freeFlag for getFreeFlag. The flag changes only when a reply has status 200; a failed request,
 * an unparsable reply or another status leaves the last value.
 */
package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.MARHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MggControl
{
    private static MggControl instance;
    private boolean freeFlag;

    public static MggControl getInstance()
    {
        if (instance == null)
            instance = new MggControl();

        return instance;
    }

    public boolean getFreeFlag()
    {
        return freeFlag;
    }

    /**
     * Returns at once and the flag updates later, so a read of getFreeFlag right after this call
     * sees the old value.
     */
    public void reqAdControlInfo()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> params = new HashMap<>();
                params.put("appId", MARSDK.getInstance().getSDKParams().getString("APP_ID"));
                params.put("userId", MARSDK.getInstance().getSeverUserID());
                String result = MARHttpUtils.httpGet(MARSDK.getInstance().getServerUrl() + "/ad/control", params);
                try
                {
                    // A failed connection yields an empty string, which makes this throw
                    // JSONException; that exception is only printed.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200)
                        freeFlag = jsonObject.getJSONObject("data").getBoolean("freeFlag");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
