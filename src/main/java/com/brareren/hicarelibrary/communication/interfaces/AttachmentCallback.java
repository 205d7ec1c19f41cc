/*
 * Callback that hands an implementer one selected option index.
 */
package com.brareren.hicarelibrary.communication.interfaces;

public interface AttachmentCallback {
    void setOption(int selectedItem);
}
