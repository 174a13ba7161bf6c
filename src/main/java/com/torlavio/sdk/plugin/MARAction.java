/*
 * Reports named player events to the server. The four fixed-name methods all go through
 * customEvent, which posts on a new thread to /action/report with the app ID, the current user ID,
 * the event name and the params as JSON. The response is ignored, so a failed post is lost without
 * notice.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.utils.MARHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class MARAction
{
    private static MARAction instance;

    public static MARAction getInstance()
    {
        if (instance == null)
            instance = new MARAction();

        return instance;
    }

    public void register(SDKParams params)
    {
        customEvent("register", params);
    }

    public void login(SDKParams params)
    {
        customEvent("login", params);
    }

    public void levelUp(SDKParams params)
    {
        customEvent("levelUp", params);
    }

    public void purchase(SDKParams params)
    {
        customEvent("purchase", params);
    }

    /**
     * sdkParams is serialized only when the thread runs, so changes made after this call may still
     * be sent; without a login the userId goes out as the text null.
     */
    public void customEvent(final String event, final SDKParams sdkParams)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> params = new HashMap<>();
                params.put("appId", MARSDK.getInstance().getSDKParams().getString("APP_ID"));
                params.put("userId", MARSDK.getInstance().getSeverUserID());
                params.put("event", event);
                params.put("params", sdkParams.toString());
                MARHttpUtils.httpPost(MARSDK.getInstance().getServerUrl() + "/action/report", params);
            }
        }).start();
    }
}
