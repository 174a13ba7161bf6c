package com.unity3d.player;

/**
 * Stand-in for the Unity engine's activity (Unity is not rebuilt here): a plain Activity.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
