package com.lorrafen.unity;

/**
 * Receives the plug-in messages for the Unity side: the Unity host implements it (as a Java proxy)
 * and hands it in through UnityBridge.setMessageHandler.
 */
public interface JavaMessageHandler {
    void onMessage(String name, String json);
}
