// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class AppDownloadButton extends Button {

    private INativeAd nativeAd;

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setNativeAd(INativeAd ad) {
        this.nativeAd = ad;
    }

    /**
     * Shows the download state of the registered ad.
     */
    public void refreshStatus() {
        setText(nativeAd == null ? "" : "下载");
    }
}
