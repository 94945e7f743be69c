/*
 * Registers the device with a backend over Retrofit and caches the configuration it returns.
 * onCreate sets the shared full-screen ad flag, decodes the screen's images and then calls
 * fetchAppConfig, which gathers device details and enqueues the registration call. The response
 * callback may start FCMService, writes the first config entry's ad ids and display flags through
 * AppUtils, and then hands GetStartActivity to the base class's interstitial-then-start path.
 * Nothing else moves the user off this screen.
 */
package com.evlavik.freediamond.calc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.Services.FCMService;
import com.evlavik.freediamond.calc.api.RetrofitClient;
import com.evlavik.freediamond.calc.model.ApiResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseAdActivity
{
    private static final int SPLASH_TIME = 500;
    private ImageView ivLogo;
    private ImageView ivBack;
    /**
     * One Gson instance, reused by the response callback to copy the body.
     */
    Gson gson = new Gson();
    /**
     * Returns as soon as the call is enqueued; all follow-up work, including navigation, happens
     * in the callback.
     */
    public void fetchAppConfig() {
        String deviceId = AppUtils.getHardwareId(SplashActivity.this);
        String phone = AppUtils.getDeviceName();

        // Sent as text, for example "33" on an API 33 device.
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        String appVersion = AppUtils.getVersionCode(this);
        // Concatenating with "" turns a null token into the text "null". The emptiness check below
        // therefore passes only when getFcmToken returns an empty string.
        String fcmToken = "" + AppUtils.getFcmToken(SplashActivity.this);

        // The call is asynchronous, so the activity may already be finishing when onResponse runs.
        RetrofitClient.getInstance().getApiService().registerUser(deviceId, fcmToken, phone, sdk, appVersion, String.valueOf(1))
                .enqueue(new Callback<ApiResponse>()
                {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                    {
                        // isSuccessful covers HTTP codes 200 to 299 only; any other code falls
                        // through to the log-only branch.
                        if (response.isSuccessful())
                        {
                            // The service is started only when there is no token yet and none has
                            // been sent.
                            if (TextUtils.isEmpty(fcmToken) && !AppUtils.isTokenSent(SplashActivity.this))
                            {
                                Log.e("FCMService: ", "Call From Splash");
                                // From Android 8.0 (API 26), a service started this way must use
                                // startForegroundService; older versions use startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                {
                                    startForegroundService(new Intent(SplashActivity.this, FCMService.class));
                                }
                                else
                                {
                                    startService(new Intent(SplashActivity.this, FCMService.class));
                                }
                            }
                            else
                            {
                                Log.e("FCMService: ", "No nedd to start From Splash");
                            }
                            // Round-trips the body through JSON to get a new ApiResponse instance.
                            ApiResponse data = gson.fromJson(gson.toJson( response.body()), ApiResponse.class);
                            // Gson writes a null body as the JSON "null" and reads it back as
                            // null, so with an empty 2xx body data is null and this line throws
                            // NullPointerException.
                            AppUtils.saveUserId(String.valueOf(data.getAppUserData().getUserId()));
                            // Only the first config entry is read, and an empty list throws
                            // IndexOutOfBoundsException here. String.valueOf stores a null field
                            // as the text "null".
                            AppUtils.saveInAppReview(String.valueOf(data.getAppUserData().getAppList().get(0).getInAppreview()));
                            // Each of these saves reads get(0) again, so all fields come from the
                            // same first entry of the list.
                            AppUtils.saveReview(String.valueOf(data.getAppUserData().getAppList().get(0).getReview()));
                            AppUtils.saveBannerAdId(String.valueOf(data.getAppUserData().getAppList().get(0).getBannerAd()));
                            AppUtils.saveAppOpenAdId(String.valueOf(data.getAppUserData().getAppList().get(0).getAppOpenAd()));
                            AppUtils.saveInterstitialAd(String.valueOf(data.getAppUserData().getAppList().get(0).getInterstitialAd()));
                            AppUtils.saveNativeAd1(String.valueOf(data.getAppUserData().getAppList().get(0).getNativeAd1()));
                            AppUtils.saveNativeAd2(String.valueOf(data.getAppUserData().getAppList().get(0).getNativeAd2()));
                            AppUtils.saveNativeAdCount(String.valueOf(data.getAppUserData().getAppList().get(0).getNativeAdCount()));
                            AppUtils.saveShowAppOpen(String.valueOf(data.getAppUserData().getAppList().get(0).getShowAppOpen()));
                            AppUtils.saveShowBanner(String.valueOf(data.getAppUserData().getAppList().get(0).getShowBanner()));
                            AppUtils.saveShowInterstitial(String.valueOf(data.getAppUserData().getAppList().get(0).getShowInterstitial()));
                            AppUtils.saveShowNative(String.valueOf(data.getAppUserData().getAppList().get(0).getShowNative()));
                            AppUtils.saveRelocationLink(String.valueOf(data.getAppUserData().getAppList().get(0).getRelocationLink()));
                            // Navigation happens only after a successful response. On an HTTP
                            // error or a network failure, only a log line is written and the
                            // splash stays on screen.
                            Intent intent=new Intent(SplashActivity.this, GetStartActivity.class);
                            // The intent goes to the base class rather than being started here, so
                            // the move to GetStartActivity waits on whatever the ad flow does
                            // first.
                            showInterstitialThenStart(SplashActivity.this,intent,true);
                        }
                        else
                            {
                            Log.e("PROGRESS_DIALOG_HIDE", "P");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t)
                    {
                        Log.e("PROGRESS_DIALOG_HIDE", "P");

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set before fetchAppConfig, so the static flag is already true by the time the callback
        // runs.
        AppUtils.isShowingFullScreenAd = true;
        // Runs before the network call so the background and logo appear while the request is in
        // flight.
        initViews();
        fetchAppConfig();
    }

    /**
     * Both images are decoded through AppUtils.decodeSampledBitmap with a requested size of 256 by
     * 256 rather than loaded straight from resources.
     */
    public void initViews()
    {
        ivBack = findViewById(R.id.ivBack);
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_3, 256, 256);
        Drawable image = new BitmapDrawable(bitmap);
        // The background is set on the ImageView itself, while the logo goes in as its image
        // content.
        ivBack.setBackground(image);
        ivLogo = findViewById(R.id.ivLogo);
        Bitmap bitmap1 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.ic_logo, 256, 256);
        ivLogo.setImageBitmap(bitmap1);
    }
}
