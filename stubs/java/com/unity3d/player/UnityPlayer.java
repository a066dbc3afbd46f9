// Stands in for the Unity host's UnityPlayer (not rebuilt here): UnitySendMessage prints each
// message and keeps it in messages ({object, method, message}) so a run can read what Unity got.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
        messages.add(new String[]{obj, method, msg});
    }
}
