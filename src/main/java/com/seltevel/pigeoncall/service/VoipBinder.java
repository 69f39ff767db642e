/*
 * Local binder through which a bound client drives the service. Call commands become Messages
 * queued on the worker Handler, where CallHandler runs them against the SDK, so their boolean only
 * tells whether the message was queued, not whether the call succeeded. Listener, name and address
 * updates touch the SDK directly on the caller's thread; the name and address updates then push
 * the device info through onDeviceUpdated.
 */
package com.seltevel.pigeoncall.service;

import android.os.Binder;
import android.os.Message;

import com.seltevel.pigeoncall.util.NetUtils;
import com.seltevel.voip.sdk.DeviceUpdateListener;
import com.seltevel.voip.sdk.VoipEventListener;

public class VoipBinder extends Binder implements VoipControl {
    final VoipService service;

    public VoipBinder(VoipService service) {
        this.service = service;
    }

    @Override
    public void setDeviceListener(DeviceUpdateListener listener) {

        if (service.sdk != null) {
            service.sdk.setOnDeviceUpdateListener(listener);
            // Reports the local device at once, so a newly set listener starts with its info
            // instead of waiting for the next change.
            service.sdk.onDeviceUpdated(service.deviceInfo.callId, service.deviceInfo.name, service.deviceInfo.address);
        }
    }

    @Override
    public void setEventListener(VoipEventListener listener) {

        if (service.sdk != null) {
            service.sdk.setOnVoipEventListener(listener);
        }
    }

    @Override
    public boolean makeCall(int deviceId) {
        Message msg = new Message();
        // Codes 1 to 5 must stay in step with the switch in CallHandler; the int is boxed into obj
        // and unboxed there.
        msg.what = 1;
        msg.obj = deviceId;

        return service.workerHandler.sendMessage(msg);
    }

    @Override
    public boolean updateDeviceName(String name) {
        boolean result = false;

        if (service.sdk != null) {
            // Saved to preferences before the SDK is told, so getDeviceName returns it after the
            // service is recreated.
            NetUtils.saveDeviceName(service.getApplicationContext(), name);
            service.sdk.nativeUpdateDeviceName(name);
            service.sdk.onDeviceUpdated(service.deviceInfo.callId, name, service.deviceInfo.address);
            result = true;
        }

        return result;
    }

    @Override
    public boolean cancelCall(int deviceId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = deviceId;

        return service.workerHandler.sendMessage(msg);
    }

    /**
     * Not part of VoipControl; ConnectivityReceiver calls it with the fresh wifi address after
     * each connection change.
     */
    public boolean updateDeviceAddress(String address) {
        boolean result = false;

        if (service.sdk != null) {
            service.sdk.nativeUpdateDeviceAddr(address);
            service.sdk.onDeviceUpdated(service.deviceInfo.callId, service.deviceInfo.name, address);
            result = true;
        }

        return result;
    }

    @Override
    public boolean acceptCall(int deviceId) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = deviceId;

        return service.workerHandler.sendMessage(msg);
    }

    @Override
    public boolean refuseCall(int deviceId) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = deviceId;

        return service.workerHandler.sendMessage(msg);
    }

    @Override
    public boolean endCall(int deviceId) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = deviceId;

        return service.workerHandler.sendMessage(msg);
    }
}
