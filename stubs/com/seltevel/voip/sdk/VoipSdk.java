package com.seltevel.voip.sdk;

/**
 * Plain stand-in for the VoIP SDK, the maker's native library (LAN discovery, call signalling,
 * audio), which can't be had here. It keeps its listeners and this device's details and answers
 * call requests by whether the service is started; it sends nothing over the network, plays no
 * audio and reports no peers of its own.
 */
public class VoipSdk {
    private DeviceUpdateListener deviceListener;
    private VoipEventListener eventListener;
    private boolean started;
    private int callId;
    private String callerId;
    private String callerName;

    public void setOnDeviceUpdateListener(DeviceUpdateListener listener) {
        deviceListener = listener;
    }

    public void setOnVoipEventListener(VoipEventListener listener) {
        eventListener = listener;
    }

    public void onDeviceUpdated(int callId, String callerId, String callerName) {
        if (deviceListener != null) {
            deviceListener.onDeviceUpdated(callId, callerId, callerName);
        }
    }

    public boolean nativeStartService(int callId, String callerId, String callerName) {
        this.callId = callId;
        this.callerId = callerId;
        this.callerName = callerName;
        started = true;
        return true;
    }

    public void nativeStopService() {
        started = false;
    }

    public void nativeUpdateDeviceName(String name) {
        callerId = name;
    }

    public void nativeUpdateDeviceAddr(String address) {
        callerName = address;
    }

    public boolean nativeMakeCall(int callId) {
        return started;
    }

    public boolean nativeCancelCall(int callId) {
        return started;
    }

    public boolean nativeAcceptCall(int callId) {
        return started;
    }

    public boolean nativeRefuseCall(int callId) {
        return started;
    }

    public boolean nativeEndCall(int callId) {
        return started;
    }
}
