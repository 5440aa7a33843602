/*
 * Holds page addresses built by appending fixed paths to AppConfig.HOST_URL, so all of them share
 * its scheme, host and port. cartUrl already carries a query, so BrowserFragment.initData adds ref
 * to it with '&'.
 */
package com.fenrolin.tosharing.webview.constant;

import com.fenrolin.tosharing.sharingmodule.config.AppConfig;

public class WebUrls {

    // 用户协议
    public static final String agreementUrl = AppConfig.HOST_URL + "/agreement";

    // 个人中心
    public static final String userUrl = AppConfig.HOST_URL + "/user";

    // 购物车
    public static final String cartUrl = AppConfig.HOST_URL + "/cart?isFromHome=true";

    /**
     * shopSchoolUrl extends this path, so a substring test for shopUrl also matches the school
     * page.
     */
    public static final String shopUrl = AppConfig.HOST_URL + "/shop";

    // 种草社区
    public static final String communityUrl = AppConfig.HOST_URL + "/community";

    // 送礼指南
    public static final String giftsUrl = AppConfig.HOST_URL + "/gifts";

    // VIP
    public static final String vipUrl = AppConfig.HOST_URL + "/vip";

    // Tosharingvideo
    public static final String tosharingVideoUrl = AppConfig.HOST_URL + "/tosharing-video";

    // Invite
    public static final String inviteUrl = AppConfig.HOST_URL + "/invite";

    //分类
    public static final String categoriesUrl = AppConfig.HOST_URL + "/categories";

    //校园专区
    public static final String shopSchoolUrl = AppConfig.HOST_URL + "/shop/school";

    //门户页
    public static final String portalUrl = AppConfig.HOST_URL + "/portal";

}
