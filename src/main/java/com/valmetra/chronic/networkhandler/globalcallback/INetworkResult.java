package com.valmetra.chronic.networkhandler.globalcallback;

/**
 * The app's name for the library's network result listener, so the app presenters can be handed
 * to the library's NetworkHandler.
 */
public interface INetworkResult extends com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult {
}
