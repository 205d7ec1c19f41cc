package com.valmetra.chronic.auth.model;

/**
 * The app's name for the library's login record: both read the same "userdetails" preference.
 */
public class LoginModel extends com.brareren.hicarelibrary.common.LoginModel {
}
