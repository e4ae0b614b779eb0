/*
 * Contract for an interstitial ad: load, show returning a boolean, close, and timing setters given
 * in seconds.
 */
package com.fenvabex.fm.ads.common;

/**
 * 插页广告
 */
public interface IInterstitial {

    void load();

    boolean show();

    void close();

    void exposureCD(int cd);

    /**
     * 关闭按钮等待时间(秒)
     */
    void btCountdown(int time);

    /**
     * 延迟展示关闭按钮时长(秒)
     */
    void btExposureDelay(int time);

    void promoExposureTime(int seconds);
}
