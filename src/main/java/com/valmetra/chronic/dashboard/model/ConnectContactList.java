package com.valmetra.chronic.dashboard.model;

import java.io.Serializable;

/**
 * One contact in the SMS contact list returned by the communication service. No fields are
 * read by the app yet.
 */
public class ConnectContactList implements Serializable {
}
