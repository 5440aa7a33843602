/*
 * Carries a phone number and SMS code as the login request body.
 */
package com.fenrolin.tosharing.bean.login

class LoginRequest(var tel:String, var code:String)
