package com.seltevel.voip.sdk;

/**
 * Stand-in for the VoIP SDK's device listener (the SDK is the maker's native library, not served
 * here): told of each device on the wifi, this one included.
 */
public interface DeviceUpdateListener {
    void onDeviceUpdated(int callId, String name, String address);
}
