/*
 * Turns the build's orientation string into an Android Configuration constant.
 */
package com.fenvabex.utils;

import android.content.res.Configuration;

import com.fenvabex.game.BuildConfig;

public class BuildConfigUtils {

    /**
     * 游戏配置的屏幕方向: "portrait"为竖屏, 其余为横屏
     */
    public static int getScreenOrientation() {
        // Calling equals on the literal means a null or unknown value also gives landscape.
        return "portrait".equals(BuildConfig.APP_SCREEN_ORIENTATION) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }
}
