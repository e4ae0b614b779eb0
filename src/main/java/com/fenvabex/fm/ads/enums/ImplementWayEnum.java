/*
 * Ways an ad is implemented; native is the only one.
 */
package com.fenvabex.fm.ads.enums;

/**
 * 广告实现方式
 */
public enum ImplementWayEnum {
    NATIVE
}
