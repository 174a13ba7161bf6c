/*
 * Unity activity that connects the game to MARPlatform, MARSDK and MARAction. onCreate registers a
 * listener whose login, logout and ad results go back to the game through
 * UnityPlayer.UnitySendMessage on the sdk_callback object. The public methods not called inside
 * this class are entry points that pass archive, login, exit and analytics requests on to the SDK.
 * Most lifecycle callbacks notify MARSDK before calling the superclass.
 */
package com.zendavio.game.mx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torlavio.sdk.MARCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.platform.MARExitListener;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.plugin.MARAction;
import com.torlavio.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Only login, logout and code-100 results are acted on; the init, switch-account, pay and
     * redeem callbacks are left empty.
     */
    private void initSDK() {
        MARPlatform.getInstance().init(this, new MARInitListener() {


            @Override
            public void onInitResult(int code, String msg) {
            }

            @Override
            public void onLoginResult(int code, UToken token) {
                switch (code) {
                    // Code 4 is handled as success. The user id goes to the game first, then ad
                    // control info is requested for game types 1 and 3 unless the free flag is
                    // set.
                    case 4:
                        UnityPlayer.UnitySendMessage("sdk_callback", "OnLoginSuc", token.getUserID());
                        if ((MARSDK.getInstance().getGameType() == 1 || MARSDK.getInstance().getGameType() == 3) && !MggControl.getInstance().getFreeFlag()) {
                            // 拉取一次广告控制信息
                            MggControl.getInstance().reqAdControlInfo();
                        }

                        break;
                    // On code 5, only game type 1 falls back to visitor login and other types send
                    // no message; any other code is ignored.
                    case 5:
                        if (MARSDK.getInstance().getGameType() == 1) {
                            // 登录失败时改用游客登录
                            MARPlatform.getInstance().visitorLogin();
                        }
                        break;
                }

            }

            @Override
            public void onSwitchAccount(UToken token) {
            }

            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("sdk_callback", "OnLogoutSuc", "");

            }

            @Override
            public void onPayResult(int code, String msg) {
            }

            @Override
            public void onRedeemResult(String result) {
            }

            @Override
            public void onResult(int code, String result) {
                //广告回调
                if (100 == code) {
                    // Only code 100 is passed on, with the result text as the reward payload.
                    UnityPlayer.UnitySendMessage("sdk_callback", "OnRewardVideoAd", result);
                }
            }
        });
    }

    //云档案
    public void GetGameArchive(int archiveExpandIndex) {
        // The archive reply string goes to the game unchanged as OnGetGameArchive.
        MARPlatform.getInstance().getGameArchive(archiveExpandIndex, new MARCallBack() {
            @Override
            public void onCallBack(String data) {
                UnityPlayer.UnitySendMessage("sdk_callback", "OnGetGameArchive", data);
            }
        });
    }

    //云档案
    public void UpdateGameArchive(String data, int archiveExpandIndex) {
        MARPlatform.getInstance().updateGameArchive(data, archiveExpandIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 游戏start、create时，初始化sdk
        initSDK();
    }

    @Override
    public void onStart() {
        // In each of these lifecycle methods, MARSDK is notified before the superclass.
        MARSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        MARSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        MARSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        MARSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        MARSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        MARSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to MARSDK; super is not called.
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void expand(Activity activity, String id) {
    }

    public void OnEventRegister() {
        SDKParams params = new SDKParams();
        params.put("register", true);
        MARAction.getInstance().register(params);
    }

    public void OnEventLogin() {
        SDKParams params = new SDKParams();
        params.put("login", true);
        MARAction.getInstance().login(params);
    }

    public void OnEventUpdateLevel(Activity activity, String level) {
        SDKParams sdkParams = new SDKParams();
        // level must be an integer string: "12" records 12, and non-numeric text throws
        // NumberFormatException.
        sdkParams.put("levelUp", Integer.parseInt(level));
        MARAction.getInstance().levelUp(sdkParams);
    }

    public void OnEventGuide(Activity activity, String data) {
        // data has the form step_substep. For example, "3_2" logs Guide_Event3 with sub_step 2;
        // parts after the second are ignored, and input without an underscore throws
        // ArrayIndexOutOfBoundsException.
        String[] content = data.split("_");
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("sub_step", content[1]);
        MARAction.getInstance().customEvent("Guide_Event" + content[0], sdkParams);
    }

    public void OnEventPurchase() {
        SDKParams sdkParams = new SDKParams();
        // Always reports a price and a product count of 1.
        sdkParams.put("price", 1);
        sdkParams.put("productCount", 1);
        MARAction.getInstance().purchase(sdkParams);
    }

    public void OnEventAD(Activity activity, String data) {
        // Any name that contains Skill_unlock, such as Skill_unlock_fire, is logged under the
        // single event Skill_unlock with that name as a true flag. Other names become their own
        // event with success set to true.
        if (data.contains("Skill_unlock")) {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put(data, true);
            MARAction.getInstance().customEvent("Skill_unlock", sdkParams);
        } else {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("success", true);
            MARAction.getInstance().customEvent(data, sdkParams);
        }
    }

    public void login(Activity activity) {
        // Passes this activity rather than the argument.
        MARPlatform.getInstance().login(this);
    }

    public void logout(Activity activity) {
        MARSDK.getInstance().onLogout();
    }

    public boolean isSupportExit(Activity activity) {
        if (MARPlatform.getInstance().isSupportExit()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Both branches end with finish and then System.exit(0). When the platform supports exit, this
     * happens only once its listener calls onGameExit.
     */
    public void exit(Activity activity) {
        // 如果支持退出sdk
        if (MARPlatform.getInstance().isSupportExit()) {
            // 添加退出sdk调用
            MARPlatform.getInstance().exitSDK(new MARExitListener() {
                @Override
                public void onGameExit() {
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
        } else {
            // 如果不支持退出sdk，直接退出游戏
            MainActivity.this.finish();
            System.exit(0);
        }
    }

    public void pay(Activity activity, String orderNo) {
    }

    public void ShowVideoAd() {
        // Sends the same OnRewardVideoAd message that onResult sends for code 100, but with the
        // fixed payload 1.
        UnityPlayer.UnitySendMessage("sdk_callback", "OnRewardVideoAd", "1");
    }

}
