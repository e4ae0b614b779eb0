/*
 * Application class whose public static flag starts as BuildConfig.DEBUG and can be reassigned.
 */
package com.fenvabex.huaweiad;

import android.app.Application;

import com.fenvabex.game.BuildConfig;

public class MyApplication extends Application {

    /**
     * 请求测试广告(true)还是正式广告(false)
     */
    public static boolean testOrFormal = BuildConfig.DEBUG;
}
