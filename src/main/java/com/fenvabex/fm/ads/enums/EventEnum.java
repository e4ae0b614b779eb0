/*
 * Ad lifecycle events, whose names appear in the logged event lines.
 */
package com.fenvabex.fm.ads.enums;

/**
 * 广告事件
 */
public enum EventEnum {
    LOAD, LOAD_SUCCESS, LOAD_FAILED, START, REWARDED, CLICK, CLOSE, DESTROY
}
