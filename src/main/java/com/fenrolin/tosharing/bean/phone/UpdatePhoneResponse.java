package com.fenrolin.tosharing.bean.phone;

/** Reply of the phone number change; no field is read. */
public class UpdatePhoneResponse {
}
