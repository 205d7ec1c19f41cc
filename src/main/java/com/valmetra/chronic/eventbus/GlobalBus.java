package com.valmetra.chronic.eventbus;

/**
 * The app's name for the library's bus; both give the same EventBus.
 */
public class GlobalBus extends com.brareren.hicarelibrary.EventBus.GlobalBus {
}
