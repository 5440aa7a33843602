package com.fenrolin.tosharing.bean.nickname;

/** Reply of the name, address and image updates; no field is read. */
public class NickNameResponse {
}
