package com.seltevel.pigeoncall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.seltevel.pigeoncall.util.NetUtils;

/**
 * monitor network status
 * refresh device address info in sdk
 * start native services if not yet started
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final VoipService service;

    ConnectivityReceiver(VoipService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // A broadcast that reports no wifi is ignored, so the sdk keeps its last address.
            boolean connected = NetUtils.isWifiConnected(context);
            if (connected) {
                String address = NetUtils.getIpAddress(context);
                // start the sdk on the first wifi connection, retrying on later ones if it fails
                if (!service.sdkStarted) {
                    boolean success = service.sdk.nativeStartService(service.deviceInfo.callId, service.deviceInfo.name,
                            service.deviceInfo.address);
                    if (success) {
                        service.sdkStarted = true;
                    } else {
                        // Returns without an address update, since the sdk is not running.
                        return;
                    }
                }
                service.binder.updateDeviceAddress(address);
            }
        }
    }
}
