package com.seltevel.pigeoncall.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.seltevel.voip.sdk.DeviceUpdateListener;
import com.seltevel.voip.sdk.VoipEventListener;

/**
 * Starts, binds and stops the voip service and exposes its control.
 */
public class VoipServiceConnector {

    public static final String TAG = VoipServiceConnector.class.getSimpleName();

    // control done by bound service
    VoipControl control;

    // listeners handed to the service once it is connected
    DeviceUpdateListener deviceListener;
    VoipEventListener eventListener;

    private ServiceConnection connection = new ConnectionListener(this);

    public VoipControl getControl() {
        return control;
    }

    public void setDeviceListener(DeviceUpdateListener listener) {
        this.deviceListener = listener;
    }

    public void setEventListener(VoipEventListener listener) {
        this.eventListener = listener;
    }

    /** unbindService from service, doesn't exit */
    public boolean unbind(Context context) {
        // Throws if the connection is not bound.
        context.unbindService(connection);
        return true;
    }

    /**
     * Starts the service and binds to it, creating it if needed.
     */
    public boolean startAndBind(Context context, Class service) {
        Intent intent = new Intent(context, service);
        // Started as well as bound, so the service outlives the unbind.
        context.startService(intent);

        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds from the service and stops it.
     */
    public boolean stopService(Context context, Class service) {
        // Unbinds before stopping, since a service that is still bound keeps running.
        context.unbindService(connection);
        Intent intent = new Intent(context, service);
        context.stopService(intent);

        return true;
    }
}
