/*
 * A callback with a single method that reports a tap on the video frame.
 */
package com.brareren.hicarelibrary.schedule.callback;

public interface IVideoFrameListener {
    void onVideoFrameClicked();
}
