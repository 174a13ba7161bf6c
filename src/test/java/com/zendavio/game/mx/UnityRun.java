/*
 * Each semicolon-separated entry of the calls property is invoked by reflection on every public
 * MainActivity method of that name and its return value is printed. The main looper then runs for
 * about a second, so asynchronous callbacks can print too.
 */
package com.zendavio.game.mx;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;
import com.torlavio.server.SdkServer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches MainActivity with SdkServer and makes the calls of -Dcalls.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRun {
    @Test
    public void run() throws Exception {
        // Sends Android log output to the console alongside the Unity messages.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SdkServer.start(MARSDK.getInstance().getServerUrl());
        for (String call : System.getProperty("calls", "").split(" *; *")) {
            String[] words = call.split(" ");
            for (Method method : MainActivity.class.getMethods())
                if (method.getName().equals(words[0])) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0, word = 1; i < args.length; i++)
                        args[i] = types[i] == Activity.class ? activity : types[i] == int.class ? Integer.valueOf(words[word++]) : words[word++];
                    System.out.println("> " + call + " returns " + method.invoke(activity, args));
                }
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
    }
}
