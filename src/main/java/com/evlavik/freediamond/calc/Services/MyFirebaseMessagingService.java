/*
 * Receives Firebase Cloud Messaging callbacks. Each data message becomes a system notification
 * built from its title, body, image, action and actionText entries, and each new registration
 * token triggers a topic subscription. showNotification creates the channel on Android 8.0 and
 * later and may download the image with downloadBitmap. It then posts the notification under an id
 * taken from the current time.
 */
package com.evlavik.freediamond.calc.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlavik.freediamond.calc.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Shows each incoming data message as a notification, and subscribes to the "freediamonds" topic
 * when onNewToken is called.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages whose map from getData() is null get no notification.
        if (remoteMessage.getData() != null){

            Log.i("CheckServiceClass","Called");
            showNotification(remoteMessage);

        }


    }

    @Override
    public void onNewToken(String token) {

        // token is not used: every call subscribes to the same fixed topic, and only the success case
        // is logged.
        subscribeToTopic(token);

    }

    private void showNotification(RemoteMessage remoteMessage) {

        // String.valueOf turns a missing message id into the text "null".
        String id = String.valueOf(remoteMessage.getMessageId());
        String dataCustom = String.valueOf(remoteMessage.getData());
        Log.i("NotificationData",id);
        Log.i("AllData",dataCustom);
        String title, message, image, action, actionText;

        // Keys absent from the payload give null here; a null title or body leaves that line of
        // the notification empty.
        Map<String, String> data = remoteMessage.getData();

        title = data.get("title");
        message = data.get("body");
        image = data.get("image");
        action = data.get("action");
        actionText = data.get("actionText");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The app name string doubles as the channel id, so every message shares one channel.
        String id_notification = getString(R.string.app_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // with sound
            NotificationChannel notificationChannel = new NotificationChannel(id_notification, "Noti",NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("app test FCM");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);


            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id_notification);

        notificationBuilder.setAutoCancel(true);

        // DEFAULT_ALL applies default sound, vibration and lights; on Android 8.0 and later the
        // channel settings above govern these instead.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        notificationBuilder.setWhen(System.currentTimeMillis());

        notificationBuilder.setSmallIcon(R.drawable.ic_logo);

        notificationBuilder.setTicker("365");

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        if (image != null && !image.equalsIgnoreCase("")){

            // The download runs on the thread delivering the message, so a slow server delays the
            // notification; a failed download passes null to the style and the large icon.
            Bitmap bitmap = downloadBitmap(image);

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

            bigPictureStyle.bigPicture(bitmap);

            notificationBuilder.setStyle(bigPictureStyle);
            notificationBuilder.setLargeIcon(bitmap);
        }

        // The button is added only when both action and actionText are non-empty; the action value
        // itself is not read further, and the button opens the fixed URL below.
        if (action != null && !action.equalsIgnoreCase("")){

            if (actionText != null && !actionText.equalsIgnoreCase("")){
                Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
                notificationBuilder.addAction(android.R.drawable.ic_menu_view, actionText, resultPendingIntent);
            }

        }

        notificationBuilder.setContentInfo("Info");


        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // The id is the current time in milliseconds truncated to int, so messages posted in
        // different milliseconds get different ids and stack rather than replace each other.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }

    private void subscribeToTopic(String token) {

        // Only success is observed; a failed subscription is neither logged nor retried until
        // onNewToken runs again.
        FirebaseMessaging.getInstance().subscribeToTopic("freediamonds").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.i("SUBSCRIBE","Done...");

            }
        });

    }

    /**
     * Opens an HTTP connection to the given address and decodes the response body into a Bitmap.
     * Any exception, such as a malformed URL or an I/O error, is printed and yields null.
     * BitmapFactory also returns null when the bytes are not an image.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream input = urlConnection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

}
