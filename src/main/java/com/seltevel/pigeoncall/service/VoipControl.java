/*
 * Operations a bound client can invoke on the service; the call methods take the remote device id
 * and report whether the request was queued.
 */
package com.seltevel.pigeoncall.service;

import com.seltevel.voip.sdk.DeviceUpdateListener;
import com.seltevel.voip.sdk.VoipEventListener;

public interface VoipControl {
    void setDeviceListener(DeviceUpdateListener listener);
    void setEventListener(VoipEventListener listener);
    boolean makeCall(int deviceId);
    boolean updateDeviceName(String name);
    boolean cancelCall(int deviceId);
    boolean acceptCall(int deviceId);
    boolean refuseCall(int deviceId);
    boolean endCall(int deviceId);
}
