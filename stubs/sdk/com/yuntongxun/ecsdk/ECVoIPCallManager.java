// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): VoIP calls
// without audio. With an account logged in on ECDevice, a call to another account goes
// PROCEEDING, ALERTING, ANSWERED and a callback request is answered with code 200; with none
// logged in, a call FAILS and a callback answers NOT_LOGGED_IN. incomingCall is the far end's side
// (a test or host playing another account): it rings through ECDevice's PendingIntent and waits
// for acceptCall. Hang-up by either end (rejectCall / releaseCall) reports RELEASED. Every state
// is reported to the OnVoIPListener on the main looper.
package com.yuntongxun.ecsdk;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ECVoIPCallManager {

    public enum CallType {
        VIDEO
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    public static class VoIPCall {
        public String callId;
        public ECCallState callState;
        public int reason;
    }

    public static class CallBackEntity {
        public String caller;
        public String callerSerNum;
        public String called;
        public String calledSerNum;
    }

    public interface OnMakeCallBackListener {
        void onMakeCallback(ECError error, String caller, String called);
    }

    public interface OnVoIPListener {
        void onVideoRatioChanged(VideoRatio videoRatio);

        void onCallEvents(VoIPCall voipCall);

        void onDtmfReceived(String callId, char dtmf);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);
    }

    private OnVoIPListener listener;
    private final Set<String> calls = new HashSet<String>();

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /** The error code (and call failure reason) when no account is logged in on ECDevice. */
    public static final int NOT_LOGGED_IN = 401;

    public String makeCall(CallType type, String called) {
        String callId = UUID.randomUUID().toString();
        if (ECDevice.getUserId() == null) {
            report(callId, ECCallState.ECCALL_FAILED, NOT_LOGGED_IN);
            return callId;
        }
        calls.add(callId);
        report(callId, ECCallState.ECCALL_PROCEEDING, 0);
        report(callId, ECCallState.ECCALL_ALERTING, 0);
        report(callId, ECCallState.ECCALL_ANSWERED, 0);
        return callId;
    }

    /** A call from the account caller to the one logged in here; null when none is logged in. */
    public String incomingCall(String caller, CallType type) {
        if (ECDevice.getUserId() == null) {
            return null;
        }
        String callId = UUID.randomUUID().toString();
        calls.add(callId);
        ECDevice.ring(callId, caller, type);
        return callId;
    }

    public void makeCallBack(final CallBackEntity entity, final OnMakeCallBackListener callBackListener) {
        final int code = ECDevice.getUserId() == null ? NOT_LOGGED_IN : 200;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                callBackListener.onMakeCallback(new ECError(code), entity.caller, entity.called);
            }
        });
    }

    public void acceptCall(String callId) {
        if (calls.contains(callId)) {
            report(callId, ECCallState.ECCALL_ANSWERED, 0);
        }
    }

    public void rejectCall(String callId, int reason) {
        if (calls.remove(callId)) {
            report(callId, ECCallState.ECCALL_RELEASED, reason);
        }
    }

    public void releaseCall(String callId) {
        if (calls.remove(callId)) {
            report(callId, ECCallState.ECCALL_RELEASED, 0);
        }
    }

    private void report(String callId, ECCallState state, int reason) {
        final VoIPCall call = new VoIPCall();
        call.callId = callId;
        call.callState = state;
        call.reason = reason;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallEvents(call);
                }
            }
        });
    }
}
