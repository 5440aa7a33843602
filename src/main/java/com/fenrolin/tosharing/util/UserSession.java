/*
 * Static accessors over the stored login. Every read goes through getLoginResponse to
 * PreferenceUtils. Every write loads the object, fills in missing levels with loginForUpdate,
 * changes one field and saves the whole object back. The token and release ref fall back to
 * separate preference keys, and missing customer data yields an empty bean, so readers get no
 * NullPointerException from missing levels.
 */
package com.fenrolin.tosharing.util;

import android.content.Context;

import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * The one reader of the session: the native login's BaseResponse&lt;LoginResponse&gt; saved through
 * PreferenceUtils, and the web login's release_token / release_ref.
 */
public class UserSession {

    /**
     * The anonymous TypeToken subclass keeps the generic arguments, so the saved object is read
     * and written as a BaseResponse of LoginResponse rather than as a raw type.
     */
    private static final Type LOGIN_TYPE = new TypeToken<BaseResponse<LoginResponse>>() {
    }.getType();

    public static BaseResponse<LoginResponse> getLoginResponse(Context context) {
        return PreferenceUtils.loadObject(context, LOGIN_TYPE);
    }

    public static String getToken(Context context) {
        BaseResponse<LoginResponse> login = getLoginResponse(context);
        // The token inside the saved login wins. KEY_TOKEN is read only when that token is absent
        // or empty, and "" is returned when neither exists.
        if (login != null && login.getData() != null && !StringUtils.isEmpty(login.getData().getToken())) {
            return login.getData().getToken();
        }
        return PreferenceUtils.getString(context, PreferenceUtils.KEY_TOKEN, "");
    }

    /**
     * "Bearer &lt;token&gt;", or "" without a session.
     */
    public static String getAuthHeader(Context context) {
        String token = getToken(context);
        return StringUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    public static String getReleaseRef(Context context) {
        String ref = PreferenceUtils.getString(context, PreferenceUtils.KEY_REF, "");
        // An empty KEY_REF falls back to the customer id; getStoreId also returns its value
        // through this method.
        return StringUtils.isEmpty(ref) ? getUserId(context) : ref;
    }

    public static String getUserId(Context context) {
        // Returned as stored, without the null-to-empty step that the tel, name and region getters
        // apply.
        return customer(context).getId();
    }

    public static String getStoreId(Context context) {
        return getReleaseRef(context);
    }

    public static String getCustomerType(Context context) {
        return customer(context).getType();
    }

    public static String getCustomerTel(Context context) {
        String tel = customer(context).getTel();
        return tel == null ? "" : tel;
    }

    public static String getCustomerName(Context context) {
        String name = customer(context).getName();
        return name == null ? "" : name;
    }

    public static void setCustomerName(Context context, String name) {
        // loginForUpdate guarantees that data and customer exist, so the chained getters cannot
        // hit null; the whole login is then saved again.
        BaseResponse<LoginResponse> login = loginForUpdate(context);
        login.getData().getCustomer().setName(name);
        PreferenceUtils.saveObject(context, login, LOGIN_TYPE);
    }

    public static String getAvatarUrl(Context context) {
        return customer(context).getAvatar();
    }

    public static void setAvatarUrl(Context context, String url) {
        BaseResponse<LoginResponse> login = loginForUpdate(context);
        login.getData().getCustomer().setAvatar(url);
        PreferenceUtils.saveObject(context, login, LOGIN_TYPE);
    }

    /**
     * "province-city-district", or "" when none is set.
     */
    public static String getCustomerRegion(Context context) {
        String region = customer(context).getRegion();
        return region == null ? "" : region;
    }

    public static void setCustomerRegion(Context context, String province, String city, String district) {
        BaseResponse<LoginResponse> login = loginForUpdate(context);
        // The parts are joined with dashes, e.g. "A", "B", "C" store "A-B-C". A null province
        // stores null, which getCustomerRegion reads back as "".
        login.getData().getCustomer().setRegion(province == null ? null : province + "-" + city + "-" + district);
        PreferenceUtils.saveObject(context, login, LOGIN_TYPE);
    }

    private static LoginResponse.CustomerBean customer(Context context) {
        BaseResponse<LoginResponse> login = getLoginResponse(context);
        if (login == null || login.getData() == null || login.getData().getCustomer() == null) {
            // A fresh bean is returned instead of null; changes made to it are not saved.
            return new LoginResponse.CustomerBean();
        }
        return login.getData().getCustomer();
    }

    private static BaseResponse<LoginResponse> loginForUpdate(Context context) {
        BaseResponse<LoginResponse> login = getLoginResponse(context);
        // Each missing level is created empty, so a write with no earlier login starts a new
        // stored object.
        if (login == null) {
            login = new BaseResponse<>();
        }
        if (login.getData() == null) {
            login.setData(new LoginResponse());
        }
        if (login.getData().getCustomer() == null) {
            login.getData().setCustomer(new LoginResponse.CustomerBean());
        }
        return login;
    }
}
