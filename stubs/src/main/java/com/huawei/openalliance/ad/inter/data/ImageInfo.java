// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {

    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
