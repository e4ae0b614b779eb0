/*
 * Shared base for platform ad implementations. It holds the host Activity, a main-thread Handler
 * and the slot id, and leaves the platform, position and implementation way to subclasses, which
 * tag every logged event. Default ad sizes come from the host's display metrics. The displayer
 * methods cover the Activity with one full-screen view and later detach it, and only the view
 * shown most recently is tracked.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.utils.LogUtils;

/**
 * 各平台广告的公共部分
 */
public abstract class BaseAdsImp {

    private final Activity hostActivity;
    /**
     * Bound to the main looper, so work posted through getHANDLER runs on the UI thread whichever
     * thread built the object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 广告位id
     */
    private String posId;
    /**
     * 展示器当前展示的视图
     */
    private View shownView;

    public BaseAdsImp(Activity activity) {
        this.hostActivity = activity;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public abstract PositionEnum position();

    public abstract PlatformEnum platform();

    public abstract ImplementWayEnum origin();

    public Activity getHostActivity() {
        return hostActivity;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Handler getHANDLER() {
        return handler;
    }

    /**
     * 上报广告事件
     */
    protected void event(EventEnum event) {
        // Events are only written as a debug log line, and the tests take the event name from the
        // second space-separated word.
        LogUtils.D("event " + event + " platform " + platform() + " position " + position());
    }

    /**
     * 默认广告宽度: 屏幕宽度的69%
     */
    protected int getDefaultWidth() {
        // For example, a screen 1080 px wide gives (int) 745.2, which is 745.
        return (int) (metrics().widthPixels * 0.69f);
    }

    /**
     * 默认广告高度: 屏幕高度的60%
     */
    protected int getDefaultHeight() {
        return (int) (metrics().heightPixels * 0.6f);
    }

    private DisplayMetrics metrics() {
        return hostActivity.getResources().getDisplayMetrics();
    }

    /**
     * 展示器: 把视图铺满盖在宿主Activity上
     */
    protected void showAdByDisplayer(View view) {
        hostActivity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shownView = view;
    }

    /**
     * 展示器: 移除展示中的视图
     */
    protected void closeAdByDisplayer() {
        // A view that was never attached, or is already detached, is skipped, and the field is
        // cleared anyway, so a repeated call does nothing.
        if (shownView != null && shownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        shownView = null;
    }
}
