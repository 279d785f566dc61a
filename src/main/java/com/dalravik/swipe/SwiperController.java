/*
 * Drives an audio-jack card reader: it tracks the headset jack through a broadcast receiver, runs
 * a SwipeSession for each command and passes session results to a SwiperListener on the main
 * thread. checkSwiperHere and enableSwipe first move the state to waiting-for-device and check the
 * jack. executeCommand then builds a SwipeSession from the current gain, timeout and noise-filter
 * settings and runs it either inline or on its own thread. The session reports back through
 * EventHandler, whose cases mostly reset the state to idle and call the matching listener method.
 * stopSession is reached from cancel, release, an unplug or a becoming-noisy broadcast; it stops
 * the session, waits for its thread and returns the state to idle.
 */
package com.dalravik.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalravik.swipe.AudioCardReader.DecodeResult;
import com.dalravik.swipe.AudioCardReader.ReaderState;
import com.dalravik.swipe.SwipeSession.ReaderStatus;
import com.dalravik.swipe.SwiperProtocol.Command;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Holds one reader state machine; state moves from idle to waiting-for-device to recording, and
 * back to idle through the handler, the notify helpers or stopSession.
 */
final class SwiperController {
    private Context context;
    private SwipeSession session;
    /**
     * Loaded once in the constructor; executeCommand builds and loads a new one only when this is
     * null.
     */
    private SwiperSettings recorder;
    private AudioCardReader.SwiperListener listener;
    /**
     * Set only for commands that run asynchronously; stopSession joins it so the caller knows the
     * session has ended.
     */
    private Thread sessionThread;
    private EventHandler handler;
    /**
     * Static, so one call to setDebugLogging turns logging on or off for every controller in the
     * process.
     */
    private static boolean debugLogging = true;
    /**
     * Gates only the plug and unplug callbacks from HeadsetReceiver; headsetWasPlugged is still
     * tracked while this is false.
     */
    private boolean listenerEnabled;
    /**
     * Last jack state seen, so repeated HEADSET_PLUG broadcasts with an unchanged state fire no
     * callback.
     */
    private boolean headsetWasPlugged;
    /**
     * Set by AUDIO_BECOMING_NOISY and cleared by the next HEADSET_PLUG; while set,
     * isHeadsetPlugged reports unplugged without querying the system.
     */
    private boolean becomingNoisy;
    private HeadsetReceiver headsetReceiver;
    private ReaderState state;
    /**
     * Gain passed to the session for every command except ENABLE_SWIPE, which uses recordGainAlt.
     */
    private double recordGain;
    /**
     * Copied into each new SwipeSession; changing it does not affect a session already running.
     */
    private double timeoutMs;
    private boolean noiseFilter;
    private double recordGainAlt;

    /**
     * Receives both actions registered in registerHeadsetReceiver and runs on the main thread,
     * like EventHandler.
     */
    final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A becoming-noisy broadcast ends any running session without calling the listener,
            // and it marks the jack unusable until a plug broadcast arrives.
            if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                SwiperController.this.becomingNoisy = true;
                SwiperController.this.stopSession();
            }
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                SwiperController.this.becomingNoisy = false;
                // A missing extra reads as 0, so a broadcast without these keys counts as
                // unplugged.
                int state = intent.getExtras().getInt("state");
                int microphone = intent.getExtras().getInt("microphone");
                // Only a plugged jack with a microphone counts; for example state=1 with
                // microphone=0 (headphones without a mic) is treated as unplugged.
                boolean plugged = state == 1 && microphone == 1;
                // Only transitions are reported; for example, two plug broadcasts in a row fire
                // onDevicePlugged once.
                if (plugged != SwiperController.this.headsetWasPlugged) {
                    SwiperController.this.headsetWasPlugged = plugged;
                    if (plugged) {
                        if (debugLogging) {
                            String text = "[Listener] " + "onDevicePlugged()";
                            Log.d("com.bbpos.swiper.SwiperAPI", text);
                        }
                        if (SwiperController.this.listenerEnabled) {
                            if (SwiperController.this.listener != null) {
                                SwiperController.this.listener.onDevicePlugged();
                            } else if (debugLogging) {
                                String text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                Log.d("com.bbpos.swiper.SwiperAPI", text);
                            }
                        }
                    } else {
                        if (debugLogging) {
                            String text = "[Listener] " + "onDeviceUnplugged()";
                            Log.d("com.bbpos.swiper.SwiperAPI", text);
                        }
                        if (SwiperController.this.listenerEnabled) {
                            if (SwiperController.this.listener != null) {
                                SwiperController.this.listener.onDeviceUnplugged();
                            } else if (debugLogging) {
                                String text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                Log.d("com.bbpos.swiper.SwiperAPI", text);
                            }
                        }
                        // Runs after the unplug callback, so the listener hears about the unplug
                        // before the session is stopped and its thread joined.
                        SwiperController.this.stopSession();
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * session posts from. The weak reference lets the controller be collected; messages that
     * arrive afterwards are dropped.
     */
    static final class EventHandler extends Handler {
        private WeakReference<SwiperController> controllerRef;

        EventHandler(SwiperController controller) {
            super(Looper.getMainLooper());
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            SwiperController controller = controllerRef.get();
            if (controller != null) {
                String text;
                // Only messages with what equal to 2 are handled; arg1 must be the ordinal of a
                // ReaderStatus and obj carries that status's payload.
                switch (msg.what) {
                    case 2:
                        switch (ReaderStatus.values()[msg.arg1]) {
                            // For this status obj is the KSN string, handed to onGetKsnCompleted
                            // unchanged.
                            case DECODE_KSN_SUCCESS:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onGetKsnCompleted()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onGetKsnCompleted((String) msg.obj);
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            case DECODE_KSN_FAIL:
                            case DECODE_CARD_FAIL:
                                // Both KSN and card failures carry a map whose "decoderResult"
                                // entry holds the DecodeResult, so both reach the same
                                // onDecodeError callback.
                                HashMap<String, Object> decodeError = (HashMap<String, Object>) msg.obj;
                                DecodeResult decodeResult2 = (DecodeResult) decodeError.get("decoderResult");
                                controller.state = ReaderState.STATE_IDLE;
                                String errorText = "onDecodeError() decoderResult=" + decodeResult2.name();
                                if (debugLogging) {
                                    errorText = "[Listener] " + errorText;
                                    Log.d("com.bbpos.swiper.SwiperAPI", errorText);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onDecodeError(decodeResult2);
                                    return;
                                } else if (debugLogging) {
                                    errorText = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", errorText);
                                    return;
                                } else {
                                    return;
                                }
                            // obj is the decoded-card map, passed through to onDecodeCompleted
                            // without checking or copying it.
                            case DECODE_CARD_SUCCESS:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onDecodeCardCompleted()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onDecodeCompleted((HashMap) msg.obj);
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            // Detection ends in idle either way; this case reports true and
                            // NO_SWIPER_DETECTED below reports false.
                            case SWIPER_OUTPUT_DETECTED:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onSwiperHere(): " + "output=" + true;
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onSwiperHere(true);
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            case NO_SWIPER_DETECTED:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onSwiperHere(): " + "output=" + false;
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onSwiperHere(false);
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            // Leaves state unchanged, so the controller stays in whatever state it
                            // had while the session goes on to decode.
                            case CARD_SWIPE_DETECTED:
                                if (debugLogging) {
                                    text = "[Listener] " + "onCardSwipeDetected()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onCardSwipeDetected();
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            // Firmware and format-id results only return the state to idle and
                            // log; no listener method is called for them.
                            case DECODE_FIRMWARE_VERSION_SUCCESS:
                            case DECODE_FIRMWARE_VERSION_FAIL:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onGetInfoCompleted()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                }
                                return;
                            case DECODE_SET_FID_ACK_SUCCESS:
                            case DECODE_SET_FID_ACK_FAIL:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onGetInfoCompleted()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                }
                                return;
                            // Also leaves state unchanged; it only tells the listener that the
                            // session is now waiting for a swipe.
                            case RECORDING_CARD:
                                if (debugLogging) {
                                    text = "[Listener] " + "onWaitingForCardSwipe()...";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onWaitingForCardSwipe();
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            // Delegates to notifyNoDeviceDetected, which also resets the state to
                            // idle.
                            case NO_DEVICES_DETECTED:
                                controller.notifyNoDeviceDetected();
                                return;
                            case TIMEOUT:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onTimeout()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                }
                                if (controller.listener != null) {
                                    controller.listener.onTimeout();
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            // For these two statuses obj is the error text; NO_KSN_DETECTED below
                            // supplies a fixed message instead.
                            case ERROR:
                            case FAIL_TO_START:
                                controller.notifyError((String) msg.obj);
                                return;
                            case NO_KSN_DETECTED:
                                controller.notifyError("Failed to get KSN");
                                return;
                            case NO_FIRMWARE_VERSION_DETECTED:
                            case SET_FID_FAILED:
                                controller.state = ReaderState.STATE_IDLE;
                                if (debugLogging) {
                                    text = "[Listener] " + "onGetInfoCompleted()";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                }
                                return;
                            // Unlike the other cases, the onInterrupted log line is written only
                            // when a listener is set.
                            case INTERRUPTED:
                                controller.state = ReaderState.STATE_IDLE;
                                if (controller.listener != null) {
                                    if (debugLogging) {
                                        text = "[Listener] " + "onInterrupted()";
                                        Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    }
                                    controller.listener.onInterrupted();
                                    return;
                                } else if (debugLogging) {
                                    text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
                                    Log.d("com.bbpos.swiper.SwiperAPI", text);
                                    return;
                                } else {
                                    return;
                                }
                            default:
                                return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Registers the headset receiver before anything else can start a session. canSetMaxVolume
     * briefly sets the music stream to its maximum and then restores it.
     */
    public SwiperController(Context context, AudioCardReader.SwiperListener swiperListener) {
        this.handler = new EventHandler(this);
        this.listenerEnabled = false;
        this.headsetWasPlugged = false;
        this.becomingNoisy = false;
        this.state = ReaderState.STATE_IDLE;
        this.context = context;
        this.listener = swiperListener;
        // The flags get the same values as a few lines above, so the controller starts with plug
        // callbacks off and the jack taken as unplugged until a broadcast or setHeadsetPlugged
        // says otherwise.
        this.listenerEnabled = false;
        this.headsetWasPlugged = false;
        this.becomingNoisy = false;
        // Defaults: both gains 0.6, timeout 120 and noise filter on, until the setters below
        // change them.
        this.recordGain = 0.6d;
        this.recordGainAlt = 0.6d;
        this.timeoutMs = 120.0d;
        this.noiseFilter = true;
        registerHeadsetReceiver();
        canSetMaxVolume();
        this.recorder = new SwiperSettings();
        try {
            // If loading fails the error is only logged; recorder stays non-null, so
            // executeCommand will not try to load it again.
            this.recorder.load();
        } catch (Exception e) {
            if (debugLogging) {
                String text = "[Listener] " + "error at setting phone settings";
                Log.d("com.bbpos.swiper.SwiperAPI", text);
            }
        }
    }

    /**
     * Affects every controller, including callbacks already queued on the main looper.
     */
    static void setDebugLogging(boolean enableDebugLogging) {
        debugLogging = enableDebugLogging;
    }

    /**
     * Like the setters below, this takes effect at the next executeCommand, because the value is
     * copied into each new SwipeSession.
     */
    final void setRecordGain(double recordGain) {
        this.recordGain = recordGain;
    }

    final void setRecordGainAlt(double recordGainAlt) {
        this.recordGainAlt = recordGainAlt;
    }

    final void setTimeoutMs(double timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    final void setNoiseFilter(boolean noiseFilter) {
        this.noiseFilter = noiseFilter;
    }

    /**
     * Ignored unless idle. onWaitingForDevice fires before the jack check, so with nothing plugged
     * the listener sees onWaitingForDevice followed by onNoDeviceDetected.
     */
    final void checkSwiperHere() {
        if (this.state == ReaderState.STATE_IDLE) {
            notifyWaitingForDevice();
            if (!isHeadsetPlugged()) {
                notifyNoDeviceDetected();
                return;
            }
            // executeCommand proceeds only in the waiting state, which notifyWaitingForDevice has
            // just set.
            executeCommand(Command.IS_SWIPER_HERE, "");
        }
    }

    /**
     * Unlike checkSwiperHere, this also accepts the waiting state; any other state, such as
     * recording, is silently ignored.
     */
    final void enableSwipe() {
        if (this.state == ReaderState.STATE_IDLE || this.state == ReaderState.STATE_WAITING_FOR_DEVICE) {
            notifyWaitingForDevice();
            if (!isHeadsetPlugged()) {
                notifyNoDeviceDetected();
                return;
            }
            executeCommand(Command.ENABLE_SWIPE, "");
        }
    }

    /**
     * Blocks the caller until an asynchronous session's thread has finished.
     */
    final void cancel() {
        stopSession();
    }

    final ReaderState getState() {
        return this.state;
    }

    /**
     * Returns false while a becoming-noisy broadcast is unanswered; otherwise it reads the last
     * sticky HEADSET_PLUG broadcast and applies the same plugged-with-mic rule as HeadsetReceiver.
     */
    private boolean isHeadsetPlugged() {
        if (this.becomingNoisy) {
            return false;
        }
        // Reads the sticky headset-plug broadcast without registering a receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        Intent intent = this.context.registerReceiver(null, intentFilter);
        // Null when no headset broadcast has been sent since boot, which counts as unplugged.
        if (intent == null) {
            return false;
        }
        int headsetState = intent.getExtras().getInt("state");
        int isMicAvail = intent.getExtras().getInt("microphone");
        if (headsetState == 1 && isMicAvail == 1) {
            return true;
        }
        return false;
    }

    /**
     * Each notify helper sets the state before calling the listener, so a callback that calls
     * getState sees the new state.
     */
    private void notifyWaitingForDevice() {
        this.state = ReaderState.STATE_WAITING_FOR_DEVICE;
        if (debugLogging) {
            String text = "[Listener] " + "onWaitingForDevice()";
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
        if (this.listener != null) {
            this.listener.onWaitingForDevice();
        } else if (debugLogging) {
            String text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
    }

    private void notifyNoDeviceDetected() {
        this.state = ReaderState.STATE_IDLE;
        if (debugLogging) {
            String text = "[Listener] " + "onNoDeviceDetected()";
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
        if (this.listener != null) {
            this.listener.onNoDeviceDetected();
        } else if (debugLogging) {
            String text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
    }

    private void notifyError(String error) {
        this.state = ReaderState.STATE_IDLE;
        // String.valueOf turns a null error into the text "null" for the log; the listener still
        // receives the null.
        String text = "onError(): " + String.valueOf(error);
        if (debugLogging) {
            text = "[Listener] " + String.valueOf(text);
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
        if (this.listener != null) {
            this.listener.onError(error);
        } else if (debugLogging) {
            text = "[Listener] " + "SwiperStateChangedListener is null, failed to invoke callback!";
            Log.d("com.bbpos.swiper.SwiperAPI", text);
        }
    }

    /**
     * Turns plug callbacks on or off. When turning them on, it resyncs headsetWasPlugged with the
     * jack so the next broadcast is compared to the current state; for example, enabling with a
     * headset already in means a later plug broadcast fires nothing.
     */
    final void setHeadsetPlugged(boolean isPlugged) {
        if (this.listenerEnabled != isPlugged && isPlugged) {
            this.headsetWasPlugged = isHeadsetPlugged();
        }
        this.listenerEnabled = isPlugged;
    }

    /**
     * Unregisters the receiver, ignoring the IllegalArgumentException thrown when it is not
     * registered, then stops any session. A later executeCommand registers the receiver again.
     */
    final void release() {
        if (this.headsetReceiver != null) {
            try {
                this.context.unregisterReceiver(this.headsetReceiver);
            } catch (IllegalArgumentException illegalArgumentException) {
            }
            this.headsetReceiver = null;
        }
        stopSession();
        // Only asks the VM to collect; it does not wait for the collection or guarantee it.
        System.gc();
    }

    /**
     * Does nothing if a receiver is already held, so the constructor and every executeCommand can
     * call it without registering twice.
     */
    private void registerHeadsetReceiver() {
        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            this.context.registerReceiver(this.headsetReceiver, filter);
        }
    }

    // Builds "$01$<card>" for format 1, otherwise "$<NN><status>$" followed by the encoded hex bytes of card
    static String formatResult(String service, String card, String status) {
        // Null inputs become empty strings. An empty or non-numeric service then fails parseInt
        // and the catch below returns "".
        if (service == null) {
            service = "";
        }
        if (card == null) {
            card = "";
        }
        if (status == null) {
            status = "";
        }
        try {
            String ksn;
            // For example, service "1" with card "AB12" gives "$01$AB12" and leaves status unused.
            if (Integer.parseInt(service) == 1) {
                ksn = "$01$" + String.valueOf(card);
            } else {
                // Service is padded to two digits; for example, service "2" with status "X" gives
                // the prefix "$02X$".
                ksn = "$" + new DecimalFormat("00").format((long) Integer.parseInt(service)) + status + "$";
                byte[] temp = new byte[(card.length() / 2)];
                int i = 0;
                // Reads card as hex pairs; for example, "0A1B" gives the bytes 0x0A and 0x1B. An
                // odd-length card reads past its end at charAt(i + 1), and the catch turns that
                // into "".
                while (i < card.length()) {
                    temp[i / 2] = (byte) ((Character.digit(card.charAt(i), 16) << 4) + Character.digit(card.charAt(i + 1), 16));
                    i += 2;
                }
                ksn = ksn + new String(TrackCipher.encodeChars(temp));
            }
            return ksn;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null unless the state is waiting-for-device, which callers set just before.
     * Firmware, battery and format-id commands run on the calling thread and return the session's
     * value; all other commands start a thread and return null.
     */
    private Object executeCommand(Command command, String usr) {
        // Called again here so that a controller whose receiver was removed by release hears jack
        // changes once more before a new session starts.
        registerHeadsetReceiver();
        if (this.state != ReaderState.STATE_WAITING_FOR_DEVICE) {
            return null;
        }
        if (this.recorder == null) {
            this.recorder = new SwiperSettings();
            try {
                this.recorder.load();
            } catch (Exception e) {
                // Reports the failure through onError, which also resets the state to idle, so the
                // controller does not stay waiting.
                notifyError("Failed to start recorder.");
                return null;
            }
        }
        boolean isCmdDecode = command != Command.ENABLE_SWIPE;
        // For example, IS_SWIPER_HERE with recordGain 0.6 uses 0.6, or 1.2 on the model named
        // below. ENABLE_SWIPE uses recordGainAlt, which is never doubled.
        double despoofGain = isCmdDecode ? this.recordGain : this.recordGainAlt;
        if (isCmdDecode && Build.MODEL.contains("Nexus 9")) {
            despoofGain *= 2.0d;
        }
        this.session = new SwipeSession(this.context, this.handler, command, this.noiseFilter, despoofGain, this.timeoutMs, usr, this.recorder);
        // Set before the session runs, so calls made while it is active fail the idle and waiting
        // checks and are ignored until a result resets the state.
        this.state = ReaderState.STATE_RECORDING;
        if (command == Command.GET_FIRMWARE_VERSION) {
            // readCard runs synchronously here, blocking the caller until it returns; the getter
            // then supplies the value returned from executeCommand.
            this.session.readCard();
            return this.session.getFirmwareVersion();
        } else if (command == Command.GET_BATTERY_VOLTAGE) {
            this.session.readCard();
            return this.session.getBatteryVoltage();
        } else if (command == Command.SET_FORMAT_ID) {
            this.session.readCard();
            return this.session.getFormatId();
        } else {
            this.sessionThread = new Thread(this.session);
            this.sessionThread.start();
            return null;
        }
    }

    /**
     * session.stop must make the session's run return; otherwise join blocks the caller, often the
     * main thread, indefinitely.
     */
    private void stopSession() {
        if (this.session != null) {
            this.session.stop();
        }
        try {
            if (this.sessionThread != null && this.sessionThread.isAlive()) {
                this.sessionThread.join();
            }
        } catch (InterruptedException e) {
        }
        this.state = ReaderState.STATE_IDLE;
    }

    // Checks whether the music stream can be set to its maximum volume, then restores the previous volume
    final boolean canSetMaxVolume() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        int maxVolume = audioManager.getStreamMaxVolume(3);
        int oldVolume = audioManager.getStreamVolume(3);
        audioManager.setStreamVolume(3, maxVolume, 16);
        // Success means the volume read back equals the maximum. The previous volume is restored
        // in either case, so the check leaves the stream as it found it.
        boolean isSuccess = audioManager.getStreamVolume(3) == maxVolume;
        audioManager.setStreamVolume(3, oldVolume, 16);
        return isSuccess;
    }
}
