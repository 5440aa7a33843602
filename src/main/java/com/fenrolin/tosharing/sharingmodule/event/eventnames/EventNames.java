/*
 * String constants naming events. Event types travel as plain Strings through notifyListeners, so
 * a publisher and a listener match only when both use the same value. Editing a value here changes
 * which listeners react to it.
 */
package com.fenrolin.tosharing.sharingmodule.event.eventnames;

public class EventNames {
    public final static String closeSplash = "close_splash";
    public final static String refreshAvatar = "refresh_avatar";
    public final static String refreshStoreAvatar = "refresh_store_avatar";
    public final static String refreshNickname = "refresh_nickname";
    public final static String refreshAddress = "refresh_address";
    public final static String cancelOrder = "cancel_order";
    public final static String addToGoodsSearch = "add_to_goods_seach";
    public final static String weixinLogin = "weixin_login";
    public final static String weixinShare = "weixin_share";
    public final static String weixinPay = "weixin_pay";
    public final static String refreshMainShoppingCar = "refresh_main_shopping_car";
    public final static String upGoodsThenRefresh = "up_goods_then_refresh";
}
