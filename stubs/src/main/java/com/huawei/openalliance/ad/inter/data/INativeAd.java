// Stand-in for Huawei's ad SDK, which no registry here serves: only what HWNativeInterAd calls.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {

    List<ImageInfo> getImageInfos();

    boolean isValid();

    boolean isExpired();

    String getLabel();

    String getTitle();
}
