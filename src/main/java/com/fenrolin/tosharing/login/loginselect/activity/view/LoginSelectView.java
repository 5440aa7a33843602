/*
 * Marker view contract for the login-choice screen; it adds nothing to IView.
 */
package com.fenrolin.tosharing.login.loginselect.activity.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface LoginSelectView extends IView 
{
    
}
