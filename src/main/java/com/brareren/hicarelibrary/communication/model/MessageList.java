package com.brareren.hicarelibrary.communication.model;

import java.io.Serializable;

/**
 * Message list model. It has no members.
 */
public class MessageList implements Serializable {
}
