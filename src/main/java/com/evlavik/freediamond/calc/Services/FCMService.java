/*
 * Fetches the Firebase Cloud Messaging registration token and uploads it, with device details, to
 * the app's server from a started service. onCreate moves the service to the foreground on Android
 * 8.0 and later. It then schedules a repeating Handler task that requests the token and passes it
 * to sendTokenToServer. A successful upload saves the token, marks it sent through AppUtils and
 * stops the service, whose onDestroy removes the pending task. Other outcomes only log and leave
 * the task running.
 */
package com.evlavik.freediamond.calc.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.model.ApiResponse;
import com.evlavik.freediamond.calc.api.RetrofitClient;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FCMService extends Service {
    /**
     * Static, so onDestroy removes whichever task the latest instance stored here.
     */
    public static Runnable runnable = null;
    public Context context = this;
    public Handler handler = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed, so the
        // upload resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        Log.e("FCMService: ", "Service Is onCreate");
        // NotificationChannel exists only from API 26, so older versions run without a foreground
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // Handler() binds to the thread running onCreate, the main thread, where every tick and
        // repost run.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("FCMService: ", "Service Is Running in Back");

                // getToken is asynchronous, so the repost below does not wait for it; a slow fetch
                // can overlap later ticks, and each successful one starts its own upload.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.e("FCMService: ", "Fetching FCM registration token failed");
                                    return;
                                } else {
                                    String token = task.getResult();
                                    Log.e("FCMService: ", "FCM token received");
                                    sendTokenToServer(context, token);
                                }
                            }
                        });
                // Retries every 2 seconds until the token reaches the server and the service stops
                handler.postDelayed(runnable, 2000);
            }
        };
        // The first tick runs at 1.5 seconds, then again 2 seconds after each run: 1.5 s, 3.5 s,
        // 5.5 s and so on.
        handler.postDelayed(runnable, 1500);

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            Log.e("FCMService: ", "FCM Service onDestroy ");
        }
    }

    private void startForegroundNotification() {
        String CHANNEL_ID = "com.evlavik.freediamond.calc";
        String CHANNEL_NAME = "My Background Service";
        // IMPORTANCE_NONE gives a channel whose notifications neither sound nor show in the shade.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE).build();
        startForeground(2, notification);
    }

    /**
     * Collects the hardware id, device name, SDK level and version code and sends them with the
     * token through registerUser. The call is asynchronous, and only an HTTP success changes
     * stored state.
     */
    public void sendTokenToServer(Context context, String token) {

        String android_id = AppUtils.getHardwareId(context);
        String deviceInfo = AppUtils.getDeviceName();
        // osVersion carries the device's SDK level, for example "33", and isApp is always "1".
        String osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String appVersion = AppUtils.getVersionCode(context);
        String isApp = String.valueOf(1);

        // A null or empty token sends nothing and leaves the service running for the next tick.
        if (!TextUtils.isEmpty(token)){
            Call<ApiResponse> call = RetrofitClient.getInstance().getApiService().registerUser(android_id, token, deviceInfo, osVersion, appVersion, isApp);

            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    {
                        // isSuccessful holds only for 2xx codes; other statuses, like failures
                        // reaching onFailure, are just logged.
                        if (response.isSuccessful()) {
                            /**
                             * Saving Token in  Prefs if API SuccessFull
                             **/
                            try {
                                AppUtils.saveFcmToken(context, token);
                                AppUtils.setTokenSent(context, true);
                                Log.e("FCMService: ", "FCM API Send successfully to server ");
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // stopForeground(true) also removes the notification; stopSelf
                                    // leads to onDestroy, which cancels the repeating task.
                                    stopForeground(true);
                                    stopSelf();
                                } else {
                                    stopSelf();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("FCMService: ", "FCM API Exception :  " + e.getMessage());
                                // If saving or stopping throws, the token is recorded as not sent
                                // and the service keeps running.
                                AppUtils.setTokenSent(context, false);
                            }
                        } else {
                            Log.e("PROGRESS_DIALOG_HIDE_5", "P");
                        }
                    }
                }
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e("PROGRESS_DIALOG_HIDE_8", "P");
                }
            });
        }else{
            Log.e("FCMService: ", "No nedd to start From Splash");
        }
    }


}
