package com.valmetra.chronic.networkhandler.remote;

import java.io.Serializable;

/**
 * Response of the OAuth token request. No fields are read by the app yet, so the bean is empty.
 */
public class RefreshTokenResponseModel implements Serializable {
}
