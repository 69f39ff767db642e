package com.seltevel.voip.sdk;

/**
 * Stand-in for the VoIP SDK's call event listener (the SDK is the maker's native library, not
 * served here): the events that the other phone of a call sends.
 */
public interface VoipEventListener {
    void onMakeCall(int callId);
    void onCancelCall(int callId);
    void onAcceptCall(int callId);
    void onRefuseCall(int callId, int reason);
    void onEndCall(int callId);
}
