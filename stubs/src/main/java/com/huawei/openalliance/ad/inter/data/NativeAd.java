// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.inter.data;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements INativeAd {

    private final String title;
    private final String label;
    private final boolean valid;
    private final boolean expired;
    private final List<ImageInfo> imageInfos = new ArrayList<>();

    public NativeAd(String title, String label, boolean valid, boolean expired, String... imageUrls) {
        this.title = title;
        this.label = label;
        this.valid = valid;
        this.expired = expired;
        for (String url : imageUrls) {
            imageInfos.add(new ImageInfo(url));
        }
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
