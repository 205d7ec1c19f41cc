/*
 * Callback that receives an item position together with the Android View involved.
 */
package com.brareren.hicarelibrary.communication.interfaces;

import android.view.View;

public interface ItemLongClickListener {
    void getPosition(int position, View view);
}
