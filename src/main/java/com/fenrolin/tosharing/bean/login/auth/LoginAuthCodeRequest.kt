/*
 * Carries only the phone number when asking the backend for an SMS code.
 */
package com.fenrolin.tosharing.bean.login.auth

class LoginAuthCodeRequest(var tel:String)
