package com.fenrolin.tosharing.bean.login.ref;

/** Reply of the invite-code binding; no field is read. */
public class LoginRefResponse {
}
