/*
 * Background service that owns the native SDK, one worker thread for call commands and the binder
 * handed to clients. onCreate builds these and captures the local device info. The SDK itself is
 * started later by the connectivity receiver, which sets sdkStarted once nativeStartService
 * succeeds on a wifi connection. onDestroy undoes this setup.
 */
package com.seltevel.pigeoncall.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.util.NetUtils;
import com.seltevel.voip.sdk.VoipSdk;

public class VoipService extends Service {

    private static final String TAG = VoipService.class.getSimpleName();

    private HandlerThread workerThread;
    Handler workerHandler;
    VoipBinder binder;
    VoipSdk sdk;

    CallEntry deviceInfo;
    /**
     * Only after this is true does onDestroy call nativeStopService.
     */
    boolean sdkStarted = false;

    private Handler.Callback callback = new CallHandler(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        binder = new VoipBinder(this);
        sdk = new VoipSdk();
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), callback);
        deviceInfo = new CallEntry((int)NetUtils.getMacAsLong(getApplicationContext()),
                NetUtils.getDeviceName(getApplicationContext()),
                NetUtils.getIpAddress(getApplicationContext()));
        // register receiver to listen network status
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no broadcast can start or update the SDK while it is being stopped
        // and released.
        unregisterReceiver(connectivityReceiver);

        if (sdkStarted) {
            sdk.nativeStopService();
        }
        // release thread resource
        workerThread.quit();
        workerThread = null;
        binder = null;
        sdk = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
