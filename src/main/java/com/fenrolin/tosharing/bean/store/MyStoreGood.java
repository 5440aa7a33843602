package com.fenrolin.tosharing.bean.store;

/** Row type of MyStoreGoodAdapter; no field is read. */
public class MyStoreGood {
}
