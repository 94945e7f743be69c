// Stand-in for Firebase Cloud Messaging, which can't be had here.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final String messageId;

    @SuppressWarnings("deprecation") // Bundle.get: to see which extras are Strings
    public RemoteMessage(Bundle extras) {
        String id = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String
                        && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    data.put(key, (String) value);
                }
            }
            id = extras.getString("google.message_id");
        }
        this.messageId = id;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
