// Stand-in for the Unity player: keeps and logs the messages the plug-ins send to Unity objects.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Each message as {gameObject, method, msg}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }
}
