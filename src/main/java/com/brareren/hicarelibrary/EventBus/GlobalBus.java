package com.brareren.hicarelibrary.EventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus that screens, receivers and presenters post to and subscribe on.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
