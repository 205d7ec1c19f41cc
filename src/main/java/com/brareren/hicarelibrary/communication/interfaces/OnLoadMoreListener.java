/*
 * Single no-argument callback for implementers to react to a load-more signal.
 */
package com.brareren.hicarelibrary.communication.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
