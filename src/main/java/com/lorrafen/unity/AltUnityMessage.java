/*
 * Builds a named message with a key-value map, serializes the map through JsonWrapper and hands
 * the name and JSON to one static JavaMessageHandler. Delivery is posted through a static Handler
 * that is created in registerMessageHandler. Until registerMessageHandler has run, send drops
 * messages without any error.
 */
package com.lorrafen.unity;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import unity.zendesk.JsonWrapper;

public class AltUnityMessage {

    @NonNull
    public String messageName;
    @NonNull
    public Map<String, Object> params;


    public static JavaMessageHandler messageHandler;
    public static Handler mainHandler;

    public AltUnityMessage(@NonNull String messageName) {
        this.messageName = messageName;
        params = new HashMap<>();
    }

    public AltUnityMessage put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public AltUnityMessage put(Map<? extends String, ?> params) {
        this.params.putAll(params);
        return this;
    }

    public void send() {
        String message = new JsonWrapper(this.params).toString();
        SendMessageToUnity(this.messageName, message);
    }

    public static void SendMessageToUnity(final String messageName, final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The handler is read when the posted task runs, not when send is called, so a
                // handler registered in between receives the message.
                if (AltUnityMessage.getMessageHandler() != null) {
                    getMessageHandler().onMessage(messageName, message);
                }
            }
        });
    }

    public static void registerMessageHandler(JavaMessageHandler messageHandler) {
        AltUnityMessage.messageHandler = messageHandler;
        if (mainHandler == null) {
            // new Handler() binds to the calling thread's Looper, so the first registration
            // decides which thread delivers messages; later registrations keep that Handler.
            mainHandler = new Handler();
        }
    }

    public static JavaMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static void runOnMainThread(Runnable action) {
        if (mainHandler != null && action != null) {
            mainHandler.post(action);
        }
    }

}
