/*
 * Robolectric tests that drive MainActivity against a local SdkServer and check results through
 * the messages UnityPlayer records, the paths and events the server logs, and MARSDK state. Each
 * test gets a fresh activity, and a server on the port of the configured SERVER_URL.
 */
package com.zendavio.game.mx;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.torlavio.sdk.CloudArchiveSDK;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import java.security.Permission;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // The message list is static and survives between tests, so it is emptied first.
        UnityPlayer.messages.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
        server = SdkServer.start(MARSDK.getInstance().getServerUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, running queued main-thread work each
     * round so callbacks posted there can fire, then fails if the condition still does not hold.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void await(String message) throws Exception {
        await(() -> UnityPlayer.messages.toString().contains("sdk_callback " + message));
    }

    /**
     * A fresh server numbers new app and device pairs from 1, so each test's login yields user 1.
     */
    private void login() throws Exception {
        activity.login(activity);
        await("OnLoginSuc 1");
    }

    private void set(String key, String value) {
        MARSDK.getInstance().getSDKParams().put(key, value);
    }

    @Test
    public void startReadsSettingsAndLogsLifecycle() {
        // Index 1 of the MARSDK log must be onResume, so exactly one lifecycle log comes before
        // it.
        assertEquals("10001", CloudArchiveSDK.getInstance().appId);
        assertEquals("onResume", ShadowLog.getLogsForTag("MARSDK").get(1).msg);
    }

    @Test
    public void loginThenLogout() throws Exception {
        login();
        activity.logout(activity);
        // Checked before waiting, because logout clears the user ID synchronously.
        assertNull(MARSDK.getInstance().getSeverUserID());
        await("OnLogoutSuc");
    }

    @Test
    public void failedLoginFallsBackToVisitorForGameType1Only() throws Exception {
        set("SERVER_URL", "http://127.0.0.1:1");
        // Port 1 refuses the connection, so login gets an empty reply and fails; the activity is
        // then expected to fall back to a visitor login.
        activity.login(activity);
        await("OnLoginSuc visitor_");
        UnityPlayer.messages.clear();
        set("GAME_TYPE", "2");
        // With GAME_TYPE 2 the failed login must send nothing to Unity within half a second.
        activity.login(activity);
        Thread.sleep(500);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void adControlIsPulledAfterLoginUntilFree() throws Exception {
        login();
        await(() -> server.paths.contains("/ad/control"));
        // Marks user 1 free, so the next request returns freeFlag true; the third login must then
        // send no request, which leaves the count at two.
        server.free.add("1");
        login();
        await(() -> MggControl.getInstance().getFreeFlag());
        login();
        Thread.sleep(300);
        assertEquals(2, Collections.frequency(server.paths, "/ad/control"));
    }

    @Test
    public void cloudSaveAndLoad() throws Exception {
        login();
        activity.UpdateGameArchive("7", 1);
        await(() -> server.paths.toString().contains("updateGameArchive"));
        activity.GetGameArchive(1);
        await("OnGetGameArchive {\"gameArchive\":\"7\",\"serialNumber\":1}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A non-200 status is expected to be reported with its number.
        server.status = 500;
        activity.GetGameArchive(0);
        await("OnGetGameArchive status 500");
        set("ARCHIVE_URL", "http://127.0.0.1:1");
        // An unreachable ARCHIVE_URL gives an empty reply, and the error text from parsing it
        // starts with End of input.
        activity.GetGameArchive(0);
        await("OnGetGameArchive End of input");
    }

    @Test
    public void eventsReachTheServer() throws Exception {
        login();
        activity.OnEventUpdateLevel(activity, "12");
        activity.OnEventGuide(activity, "3_2");
        activity.OnEventAD(activity, "Skill_unlock_2");
        activity.OnEventAD(activity, "ad_gold");
        // The four posts run on separate threads and may arrive in any order, so they are compared
        // as a set.
        await(() -> server.events.size() == 4);
        Set<String> events = new HashSet<>();
        for (Map<String, String> event : server.events)
            events.add(event.get("userId") + event.get("event") + event.get("params"));
        assertTrue(events.containsAll(List.of("1levelUp{\"levelUp\":12}", "1Guide_Event3{\"sub_step\":\"2\"}",
                "1Skill_unlock{\"Skill_unlock_2\":true}", "1ad_gold{\"success\":true}")));
    }

    @Test
    public void exitAsksFirstUnlessNotSupported() {
        // Lets every permission through but turns System.exit into a SecurityException, so the
        // test run survives the exit.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException();
            }
        });
        try {
            activity.exit(activity);
            getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
            idleMainLooper();
            assertFalse(getLatestAlertDialog().isShowing() || activity.isFinishing());
            activity.exit(activity);
            getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
            // The exit happens only when the main looper is idled, where System.exit throws.
            assertThrows(SecurityException.class, ShadowLooper::idleMainLooper);
            assertTrue(activity.isFinishing());
            activity = Robolectric.setupActivity(MainActivity.class);
            set("SUPPORT_EXIT", "false");
            // Without exit support the activity is expected to finish and exit at once, with no
            // dialog.
            assertThrows(SecurityException.class, () -> activity.exit(activity));
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void rewardVideo() {
        activity.ShowVideoAd();
        // The reward callback must be the only message, and it must arrive synchronously.
        assertEquals(List.of("sdk_callback OnRewardVideoAd 1"), UnityPlayer.messages);
    }
}
