/*
 * Receives the bound service's binder and stores it on the VoipServiceConnector as its control,
 * then hands over the listeners the connector already holds. Listeners set on the connector after
 * this are not forwarded by it.
 */
package com.seltevel.pigeoncall.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ConnectionListener implements ServiceConnection {
    final VoipServiceConnector connector;
    ConnectionListener(VoipServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        connector.control = (VoipControl)binder;
        connector.control.setDeviceListener(connector.deviceListener);
        connector.control.setEventListener(connector.eventListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
