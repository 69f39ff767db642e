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
    private String name;
    private String address;

    public void setOnDeviceUpdateListener(DeviceUpdateListener listener) {
        deviceListener = listener;
    }

    public void setOnVoipEventListener(VoipEventListener listener) {
        eventListener = listener;
    }

    public void onDeviceUpdated(int callId, String name, String address) {
        if (deviceListener != null) {
            deviceListener.onDeviceUpdated(callId, name, address);
        }
    }

    public boolean nativeStartService(int callId, String name, String address) {
        this.callId = callId;
        this.name = name;
        this.address = address;
        started = true;
        return true;
    }

    public void nativeStopService() {
        started = false;
    }

    public void nativeUpdateDeviceName(String name) {
        this.name = name;
    }

    public void nativeUpdateDeviceAddr(String address) {
        this.address = address;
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
