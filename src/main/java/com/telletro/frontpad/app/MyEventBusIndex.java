/*
 * Static lookup table that lets EventBus find subscriber methods by name instead of scanning
 * classes by reflection. The static block fills the map once at class load, keyed by subscriber
 * class; getSubscriberInfo answers from it and returns null for any other class, which EventBus
 * then scans by reflection. The index takes effect only once added to the bus builder.
 */
package com.telletro.frontpad.app;

import com.telletro.frontpad.MainService;
import com.telletro.frontpad.control.event.EventConnectAction;
import com.telletro.frontpad.control.event.EventConnectChange;
import com.telletro.frontpad.control.event.EventToast;
import com.telletro.frontpad.control.viewmodel.MainModel;
import com.telletro.frontpad.transfer.http.BaseUIState;
import com.telletro.frontpad.ui.base.BaseProcessingActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/** The EventBus index its annotation processor would generate for the @Subscribe methods. */
public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // Sticky, so registering MainService delivers the last posted EventConnectAction at once;
        // the true flag lets EventBus also check superclasses.
        putIndex(new SimpleSubscriberInfo(MainService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCheckServerEvent", EventConnectAction.class, ThreadMode.POSTING, 0, true),
        }));
        // The two-argument form means POSTING thread, priority 0, not sticky. Method names and
        // event types here must match the real methods exactly, or EventBus throws when it builds
        // them.
        putIndex(new SimpleSubscriberInfo(MainModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNettyConnectChange", EventConnectChange.class),
        }));
        // onToastEvent runs on the main thread, onUIStateChange on the posting thread.
        putIndex(new SimpleSubscriberInfo(BaseProcessingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUIStateChange", BaseUIState.class),
                new SubscriberMethodInfo("onToastEvent", EventToast.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
