// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    private static final Map<String, List<INativeAd>> SERVED = new HashMap<>();

    private final String[] slotIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] slotIds) {
        this.slotIds = slotIds;
    }

    /**
     * The stand-in's one addition: the ads that the server holds for a slot id.
     */
    public static void putAds(String slotId, INativeAd... ads) {
        SERVED.put(slotId, Arrays.asList(ads));
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main looper, as a server would: the ads of each slot id that has any, else error 204 (no ad).
     */
    public void loadAds(int adType, boolean test) {
        final Map<String, List<INativeAd>> ads = new HashMap<>();
        for (String slotId : slotIds) {
            List<INativeAd> list = SERVED.get(slotId);
            if (list != null && !list.isEmpty()) {
                ads.put(slotId, list);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(204);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }
}
