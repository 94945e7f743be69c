// Stand-in for Firebase Cloud Messaging, which can't be had here.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_standin";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        SharedPreferences prefs = prefs();
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).commit();
        return Tasks.forResult(null);
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("No application yet");
            }
            return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach the application", e);
        }
    }
}
