/*
 * Splits success into single objects and raw Lists, and failure into a displayable message or a
 * missing connection; every call carries requestCode, and failures also carry an errorCode.
 */
package com.brareren.hicarelibrary.networkhandler.globalCallBack;

import java.util.List;

/**
 * The view side of a presenter call: each result or error comes back with the request code the
 * caller passed.
 */
public interface IResultView {

    void showResult(Object result, int requestCode);

    void showArrayResult(List result, int requestCode);

    void onDisplayMessage(String message, int requestCode, int errorCode);

    void onNoInternet(String message, int requestCode, int errorCode);
}
