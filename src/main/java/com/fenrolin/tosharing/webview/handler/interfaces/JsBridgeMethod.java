/*
 * Tags a handler class with the bridge method name it serves. Runtime retention keeps the tag
 * readable through reflection.
 */
package com.fenrolin.tosharing.webview.handler.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用在Handler类上，代表这个class负责处理一个js bridge方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsBridgeMethod {
    String name();
}
