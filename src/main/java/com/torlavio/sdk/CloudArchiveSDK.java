/*
 * Saves and fetches a game's cloud archives over HTTP for the current MARSDK user. Both requests
 * build the same MD5 signature from appId, user id, appKey and a millisecond timestamp. They send
 * that signature with the timestamp, appId, mobileUserId and serialNumber, and log both the
 * parameters and the reply. An upload runs on a plain thread and reports nothing back. A fetch
 * runs through an AsyncTask that shows a progress tip, does a GET off the main thread and hands
 * the caller one string. init must run first, because both paths read the credentials it stores in
 * the shared singleton.
 */
package com.torlavio.sdk;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.utils.EncryptUtils;
import com.torlavio.sdk.utils.MARHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云档案sdk主类
 * 提供云档案sdk初始化，日志输出
 */
public class CloudArchiveSDK
{
    /**
     * Created lazily by getInstance. GameArchiveTask is static, so it reads appId and appKey
     * through this field.
     */
    private static CloudArchiveSDK instance = null;
    /**
     * Null until init runs; StringBuffer would then write the text null into the signed string.
     */
    public String appId;
    public String appKey;

    private CloudArchiveSDK()
    {
    }

    public static CloudArchiveSDK getInstance()
    {
        if (instance == null)
            instance = new CloudArchiveSDK();

        return instance;
    }

    public void init(SDKParams sdkParams)
    {
        appId = sdkParams.getString("APP_ID");
        appKey = sdkParams.getString("APP_KEY");
    }

    public void updateGameArchive(String data, int serialNumber)
    {
        // The caller gets no result; the server reply is only logged.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String url = MARSDK.getInstance().getArchiveUrl() + "/cloud-archive-server/mobile/gamearchive/updateGameArchive";
                long timestamp = System.currentTimeMillis();

                String mobileUserId = MARSDK.getInstance().getSeverUserID();
                // The field order is fixed as appId, userId, appKey, timestamp. For example, appId
                // a1, user u9, key k and time 1000 hash the text
                // appId=a1&userId=u9&appKey=k&timestamp=1000, so reordering the fields changes the
                // signature.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("appId=");
                stringBuffer.append(appId);
                stringBuffer.append("&");

                stringBuffer.append("userId=");
                stringBuffer.append(mobileUserId);
                stringBuffer.append("&");

                stringBuffer.append("appKey=");
                stringBuffer.append(appKey);
                stringBuffer.append("&");

                stringBuffer.append("timestamp=");
                stringBuffer.append(timestamp);


                // appKey goes only into this hash; the request map below never carries it.
                String signature = EncryptUtils.md5(stringBuffer.toString());

                Map<String, String> params = new HashMap<>();
                params.put("appId", appId);
                params.put("gameArchive", data);
                params.put("mobileUserId", mobileUserId);
                params.put("serialNumber", serialNumber + "");
                params.put("signature", signature);
                params.put("timestamp", (timestamp + ""));
                Log.w("MARSDK", params.toString());
                // The archive text travels as gameArchive in a POST, while the fetch uses a GET
                // without it.
                String result = MARHttpUtils.httpPost(url, params);
                Log.w("MARSDK", "updateGameArchive" + result);
            }
        }).start();

    }

    public void getGameArchive(int serialNumber, MARCallBack callBack)
    {
        // AsyncTask.execute must be called from the main thread, where onPreExecute also shows the
        // progress tip.
        new GameArchiveTask(serialNumber, callBack).execute();
    }

    /**
     * Static nested, so it holds no outer reference. It takes credentials from the shared instance
     * and delivers exactly one string to the callback.
     */
    static class GameArchiveTask extends AsyncTask<Void, Void, String>
    {
        private ProgressDialog processTip;
        private final int serialNumber;
        private MARCallBack call;

        public GameArchiveTask(int serialNumber, MARCallBack callBack)
        {
            this.serialNumber = serialNumber;
            call = callBack;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            processTip = SDKTools.showProgressTip(MARSDK.getInstance().getContext(), "正在获取数据，请稍后...");
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            // Signs the request the same way as updateGameArchive; only the endpoint and HTTP verb
            // differ.
            String url = MARSDK.getInstance().getArchiveUrl() + "/cloud-archive-server/mobile/gamearchive/getGameArchive";
            long timestamp = System.currentTimeMillis();

            String mobileUserId = MARSDK.getInstance().getSeverUserID();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("appId=");
            stringBuffer.append(instance.appId);
            stringBuffer.append("&");

            stringBuffer.append("userId=");
            stringBuffer.append(mobileUserId);
            stringBuffer.append("&");

            stringBuffer.append("appKey=");
            stringBuffer.append(instance.appKey);
            stringBuffer.append("&");

            stringBuffer.append("timestamp=");
            stringBuffer.append(timestamp);

            String signature = EncryptUtils.md5(stringBuffer.toString());

            Map<String, String> params = new HashMap<>();
            params.put("appId", instance.appId);
            params.put("mobileUserId", mobileUserId);
            params.put("serialNumber", serialNumber + "");
            params.put("signature", signature);
            params.put("timestamp", (timestamp + ""));
            Log.w("MARSDK", params.toString());
            String result = MARHttpUtils.httpGet(url, params);
            Log.w("MARSDK", "doInBackground: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            try
            {
                JSONObject jsonObject = new JSONObject(s);
                // optInt yields 0 when status is absent, so that case reaches the else branch as
                // "status 0".
                int code = jsonObject.optInt("status");
                if (code == 200)
                {
                    // Only the nested data object is passed on, turned back into JSON text.
                    // getJSONObject throws if data is missing, and the exception message is sent
                    // instead.
                    call.onCallBack(jsonObject.getJSONObject("data").toString());
                }
                else
                    call.onCallBack("status " + code);
            } catch (JSONException e)
            {
                // The callback therefore receives one of three strings: the data JSON, "status N",
                // or an error message. It has to tell them apart by their content.
                call.onCallBack(e.getMessage());
                e.printStackTrace();
            }
            SDKTools.hideProgressTip(processTip);
        }
    }

}
