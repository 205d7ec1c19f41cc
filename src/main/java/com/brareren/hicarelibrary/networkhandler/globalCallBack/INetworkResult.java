/*
 * onSuccess hands back an untyped Object, so the receiver uses requestCode to know what to cast it
 * to.
 */
package com.brareren.hicarelibrary.networkhandler.globalCallBack;

/**
 * Receives the outcome of a network call from NetworkHandler, tagged with its request code.
 */
public interface INetworkResult {

    void onSuccess(Object successData, int requestCode);

    void onError(String error, int requestCode, int errorCode);
}
