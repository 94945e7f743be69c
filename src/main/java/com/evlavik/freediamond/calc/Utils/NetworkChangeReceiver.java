package com.evlavik.freediamond.calc.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlavik.freediamond.calc.activity.BaseAdActivity;

/**
 * Shows the no-internet dialog when the network goes, and restarts the screen when it is back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        BaseAdActivity.showNoInternetDialog(networkInfo != null && networkInfo.isConnected(), context);
    }
}
