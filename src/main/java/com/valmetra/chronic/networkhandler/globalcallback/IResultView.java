package com.valmetra.chronic.networkhandler.globalcallback;

/**
 * The app's name for the library's result view; it has the same four callbacks.
 */
public interface IResultView extends com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView {
}
