package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayer (Unity is a whole engine and is not rebuilt here). The Unity
 * host sets the game's activity; the real engine ships the real class.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
