package com.valmetra.chronic.networkhandler.remote;

/**
 * The app's name for the library's client builder; both point at the same server.
 */
public class RetrofitClient extends com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient {
}
