// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends RelativeLayout {

    private INativeAd nativeAd;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        this.nativeAd = ad;
    }

    /**
     * Hands the registered ad to the button; false when no ad is registered.
     */
    public boolean register(AppDownloadButton button) {
        if (nativeAd == null) {
            return false;
        }
        button.setNativeAd(nativeAd);
        return true;
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        setOnClickListener(listener);
    }

    public interface OnNativeAdClickListener extends OnClickListener {
    }
}
