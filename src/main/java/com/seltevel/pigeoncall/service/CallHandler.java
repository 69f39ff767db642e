/*
 * Runs call commands on the service's worker thread. VoipBinder posts a Message whose what picks
 * the operation and whose obj carries the boxed device id. This callback forwards it to the
 * matching native SDK call. The SDK is read from VoipService for each message, so once it has been
 * nulled no call is made.
 */
package com.seltevel.pigeoncall.service;

import android.os.Handler;
import android.os.Message;

import com.seltevel.voip.sdk.VoipSdk;

/**
 * Runs the call requests posted by VoipBinder on the worker thread.
 */
class CallHandler implements Handler.Callback {
    final VoipService service;

    CallHandler(VoipService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A false result, from an unknown what, an absent SDK or a failed call, lets the Handler
        // fall through to its own handleMessage.
        boolean result = false;
        VoipSdk sdk = service.sdk;

        if (sdk != null) {
            switch (message.what) {
                case 1:
                    result = sdk.nativeMakeCall((int)message.obj);
                    break;
                case 2:
                    result = sdk.nativeCancelCall((int)message.obj);
                    break;
                case 3:
                    result = sdk.nativeAcceptCall((int)message.obj);
                    break;
                case 4:
                    result = sdk.nativeRefuseCall((int)message.obj);
                    break;
                case 5:
                    result = sdk.nativeEndCall((int)message.obj);
                    break;
            }
        }

        return result;
    }
}
