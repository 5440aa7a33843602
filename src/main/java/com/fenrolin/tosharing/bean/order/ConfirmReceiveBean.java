package com.fenrolin.tosharing.bean.order;

/** Reply of the receipt confirmation; no field is read. */
public class ConfirmReceiveBean {
}
