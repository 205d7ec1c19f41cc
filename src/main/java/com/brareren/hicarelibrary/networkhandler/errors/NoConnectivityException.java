/*
 * An IOException whose message is always "No Internet connection", whatever context it carries.
 */
package com.brareren.hicarelibrary.networkhandler.errors;

import android.content.Context;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    /**
     * The context is kept in a public field and is not read within this class.
     */
    public Context context;

    public NoConnectivityException(Context mContext) {
        context = mContext;
    }

    @Override
    public String getMessage() {
        return "No Internet connection";
    }

}
