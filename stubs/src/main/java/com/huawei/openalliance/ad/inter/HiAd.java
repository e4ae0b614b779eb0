// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {

    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The stand-in collects no user info.
     */
    public void enableUserInfo(boolean enable) {
    }
}
