/*
 * Ad positions; interstitial is the only position defined.
 */
package com.fenvabex.fm.ads.enums;

/**
 * 广告位置
 */
public enum PositionEnum {
    INTERSTITIAL
}
