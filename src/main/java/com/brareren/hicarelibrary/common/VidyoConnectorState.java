/*
 * States of a video connection, from ready through connected to disconnected or failed.
 */
package com.brareren.hicarelibrary.common;

public enum VidyoConnectorState {
    ReadyToConnect,
    Connecting,
    Connected,
    Disconnecting,
    Disconnected,
    DisconnectedUnexpected,
    Failure,
    FailureInvalidResource
}
