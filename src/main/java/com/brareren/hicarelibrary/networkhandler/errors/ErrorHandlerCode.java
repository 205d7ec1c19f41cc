/*
 * Turns an error code and message into a toast as soon as the object is constructed. HTTP codes
 * 400, 401, 403, 404, 405, 500, 502 and 504 all show the same localized server error text, 600
 * shows the no-internet text, and any other code shows the caller's message as given.
 */
package com.brareren.hicarelibrary.networkhandler.errors;

import android.content.Context;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.utilities.SessionManagement;

public class ErrorHandlerCode {

    private final String TAG = ErrorHandlerCode.class.getSimpleName();

    private int mErrorCode;
    private String message;
    private Context mContext;

    public ErrorHandlerCode(Context context, int errorCode, String msg) {

        mErrorCode = errorCode;
        message = msg;
        mContext = context;

        // Constructing the object is enough to show the toast; no further call is needed.
        showErrorMessage(errorCode);
    }

    /**
     * The parameter shadows the mErrorCode field, so the switch uses the argument; for mapped
     * codes the message field is overwritten with the resource string, so 404, for example,
     * replaces whatever msg was passed.
     */
    public void showErrorMessage(int mErrorCode) {

        try {
             switch (mErrorCode) {
                // 600: no internet connectivity
                case 600:
                    message = mContext.getResources().getString(R.string.no_internet_connection_message);
                    SessionManagement.showToast(mContext, message);
                    break;
                case 400:
                    message = mContext.getResources().getString(R.string.server_error);
                    SessionManagement.showToast(mContext, message);
                    break;

                case 401:
                    message = mContext.getResources().getString(R.string.server_error);
                    SessionManagement.showToast(mContext, message);
                    break;

                case 403:
                    message = mContext.getResources().getString(R.string.server_error);
                    SessionManagement.showToast(mContext, message);
                    break;

                case 404:
                    message = mContext.getResources().getString(R.string.server_error);
                    SessionManagement.showToast(mContext, message);
                    break;

                case 405:
                    message = mContext.getResources().getString(R.string.server_error);
                    SessionManagement.showToast(mContext, message);
                    break;

                 case 500:
                     message = mContext.getResources().getString(R.string.server_error);
                     SessionManagement.showToast(mContext, message);
                     break;
                 case 502:
                     message = mContext.getResources().getString(R.string.server_error);
                     SessionManagement.showToast(mContext, message);
                     break;
                 case 504:
                     message = mContext.getResources().getString(R.string.server_error);
                     SessionManagement.showToast(mContext, message);
                     break;
                // Unmapped codes, such as 409, show the message passed to the constructor, or the
                // one left by an earlier call to this method.
                default:
                    SessionManagement.showToast(mContext, message);
                    break;
            }

        } catch (Exception e) {
            // Any failure, such as a resource lookup error, is logged and no toast is shown.
            ELog.e(TAG, "Exception in showErrorMessage", e);
        }
    }


}
