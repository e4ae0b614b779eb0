/*
 * Ad platforms; Huawei's game platform is the only one.
 */
package com.fenvabex.fm.ads.enums;

/**
 * 广告平台
 */
public enum PlatformEnum {
    HUAWEI_GAME
}
