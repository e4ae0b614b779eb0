/*
 * Shows a Huawei native ad as a custom interstitial with a timed close button. onCreate inflates
 * the ad layout into a white, centred frame and builds the close button and its timers. load()
 * requests ads, and the listener copies the loaded ad's images, flags and texts into the views.
 * The ad goes on screen once show() has set showStatus and a valid, unexpired ad is loaded,
 * whichever happens second, and Picasso must fetch its first image before the frame is handed to
 * the displayer. close() clears both flags, so each showing needs a fresh load, and a failed load
 * is retried once after a second.
 */
package com.fenvabex.huaweiad.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.fenvabex.fm.ads.common.BaseAdsImp;
import com.fenvabex.fm.ads.common.IInterstitial;
import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.huaweiad.MyApplication;
import com.fenvabex.huaweiad.R;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HWNativeInterAd extends BaseAdsImp implements IInterstitial {

    private ImageView interIv;
    private NativeAdLoader interAdLoader;
    /**
     * Inflated ad layout. It is removed and re-added to interGroup on every attach, together with
     * the close button.
     */
    private View interView;
    /**
     * White frame centred in interParent. It holds interView with the close button on top of it.
     */
    private ViewGroup interGroup;
    /**
     * Full-size container passed to showAdByDisplayer and closeAdByDisplayer.
     */
    private RelativeLayout interParent;
    private TextView interAdLabel;
    private TextView interAdTitle;
    private TextView interAdLogo;
    private AppDownloadButton interAdDownload;
    private PPSNativeView interPpsLayout;
    /**
     * Image list of the last ad handled in onAdsLoaded. Only its first entry is ever displayed.
     */
    private List<ImageInfo> interImage;
    /**
     * 广告是否过期
     */
    private boolean isExpired;

    /**
     * 广告是否有效
     */
    private boolean isValid;

    /**
     * 控制是否显示
     */
    private boolean showStatus;

    /**
     * 控制重新加载次数
     */
    private int retryCount = 1;

    private TextView mCloseButton;
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds the close button stays unclickable. It is read only when the timer is built in
     * createCloseButton.
     */
    private int mCount;

    /**
     * 延迟展示时间
     */
    private int mDelayShowCount;
    /**
     * Exists only when mDelayShowCount was at least 1 at creation. When it finishes, it starts
     * mCountDownTimer and reveals the close button.
     */
    private CountDownTimer mShowCountDownTimer;

    public HWNativeInterAd(Activity activity) {
        super(activity);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The close button and both timers are built here from mCount and mDelayShowCount. So
        // btCountdown and btExposureDelay only change them if they are called before onCreate.
        createCloseButton();
        interView = getHostActivity().getLayoutInflater().inflate(R.layout.interview, null);
        interParent = new RelativeLayout(getHostActivity());
        interGroup = new FrameLayout(getHostActivity());
        interIv = interView.findViewById(R.id.inter_iv);
        interAdLogo = interView.findViewById(R.id.ad_logo);
        interAdLabel = interView.findViewById(R.id.ad_label);
        interAdTitle = interView.findViewById(R.id.ad_title);
        interAdDownload = interView.findViewById(R.id.ad_download);
        interPpsLayout = interView.findViewById(R.id.inter_pps_layout);
        // A tap on the ad itself reports a click and closes the interstitial, just like the close
        // button.
        interPpsLayout.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.D("inter click refresh");
                event(EventEnum.CLICK);
                close();
            }
        });

        RelativeLayout.LayoutParams params ;
        // In portrait the frame is scaled from the defaults. For a default width of 690 px the
        // width becomes 690 / 0.69 * 0.9 = 900 px, and the height is 1.6 times the default height.
        // Landscape uses the defaults unchanged.
        if (BuildConfigUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            params =  new RelativeLayout.LayoutParams((int)(getDefaultWidth()/0.69f*0.9f), (int)(getDefaultHeight()*1.6f));
        }else{
            params =  new RelativeLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置插页背景
        interGroup.setBackgroundResource(R.color.hiad_emui_white);
        interParent.addView(interGroup,params);
    }




    private void createInter() {
        HiAd.getInstance(getHostActivity()).enableUserInfo(true);
        /**
         * 创建广告请求
         */
        interAdLoader = new NativeAdLoader(getHostActivity(), new String[]{getPosId()});
        interAdLoader.setListener(new NativeAdLoadListener());
        interAdLoader.loadAds(4, MyApplication.testOrFormal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        event(EventEnum.DESTROY);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.cancel();
        }
        // Drops any reload posted by retryLoadInter, so load() does not run after destruction.
        getHANDLER().removeCallbacksAndMessages(null);
        if (interAdLoader != null) {
            interAdLoader = null;
        }
    }

    @Override
    public void load() {
        createInter();
        event(EventEnum.LOAD);
    }



    @Override
    public void close() {
        event(EventEnum.CLOSE);
        // Clearing both flags means a later show() waits for the next load instead of reusing this
        // ad.
        showStatus = false;
        isValid = false;
        // Restores the immersive full-screen state once the ad is taken away.
        hideBottomUIMenu();
        closeAdByDisplayer();
    }

    @Override
    public boolean show() {
        showStatus = true;
        // An ad that has loaded since the last close is shown at once; otherwise it shows when
        // its load ends.
        if (!isExpired && isValid) {
            intoView();
            event(EventEnum.START);
        }
        // Reports true even when nothing could be displayed yet.
        return true;
    }

    @Override
    public void exposureCD(int cd) {

    }

    @Override
    public PositionEnum position() {
        return PositionEnum.INTERSTITIAL;
    }

    @Override
    public PlatformEnum platform() {
        return PlatformEnum.HUAWEI_GAME;
    }

    @Override
    public ImplementWayEnum origin() {
        return ImplementWayEnum.NATIVE;
    }

    /**
     * 自定义插页 关闭按钮等待时间
     * @param time
     */
    @Override
    public void btCountdown(int time) {
        // Values of 1 or less are ignored, leaving the earlier count, which starts at 0.
        if (time > 1) {
            mCount = time;
        }
    }

    /**
     * 自定义插页 延迟展示关闭按钮时长
     *
     * @param time 从广告展示起计时
     */
    @Override
    public void btExposureDelay(int time) {
        // Zero or a negative value means no delay timer is built, so the button appears and counts
        // down at once.
        this.mDelayShowCount = time;
    }

    @Override
    public void promoExposureTime(int seconds) {

    }

    /**
     * 插页广告关闭按钮
     */
    private void createCloseButton() {
        mCloseButton = new TextView(getHostActivity());
        mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setTextSize(12f);
        mCloseButton.setGravity(Gravity.CENTER);
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(32), ConvertUtils.dip2px(32));
        closeParams.gravity = Gravity.END | Gravity.TOP;
        mCloseButton.setLayoutParams(closeParams);
        mCloseButton.setPadding(8,8,8,8);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // With mDelayShowCount = 3 the button stays hidden for 3 s after attaching, then appears
        // and starts the mCount countdown.
        if(mDelayShowCount >= 1){
            mShowCountDownTimer = new CountDownTimer(mDelayShowCount * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(mCountDownTimer != null){
                        mCountDownTimer.start();
                        if (mCloseButton != null) {
                            mCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }

        // While running, the button shows whole seconds left and ignores taps. For example, with
        // mCount = 5 and 4200 ms left it shows Math.round(4.2) = 4. On finishing it becomes the
        // close icon and accepts taps.
        mCountDownTimer = new CountDownTimer(mCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCloseButton != null) {
                    mCloseButton.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                    mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
                    mCloseButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (mCloseButton != null) {
                    mCloseButton.setText("");
                    mCloseButton.setBackgroundResource(R.drawable.ad_close);
                    mCloseButton.setClickable(true);
                }
                cancel();
            }
        };

    }

    private void intoView() {
        // Without image info nothing is attached, although the caller has already reported START.
        if(interImage != null && interImage.size() > 0){
            ImageInfo imageInfo = interImage.get(0);
            if(imageInfo != null){
                LogUtils.D("inter imageInfo:"+imageInfo.getUrl());
                // The frame is attached only after the image has loaded into interIv. A failed
                // image load closes the ad instead.
                Picasso.get().load(imageInfo.getUrl()).into(interIv, new Callback() {
                    @Override
                    public void onSuccess() {
                        attachToWindow();
                    }

                    @Override
                    public void onError(Exception e) {
                        close();

                    }


                });
            }
        }
    }


    /**
     * 添加视图
     */
    private void attachToWindow(){
        // Takes down a copy already on screen, so the container is never handed to the displayer
        // twice.
        if (interParent.isShown()) {
            closeAdByDisplayer();
        }
        showAdByDisplayer(interParent);

        // Without a delay timer the countdown starts right away with the button visible. Otherwise
        // the button stays hidden until the delay ends.
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.start();
            mCloseButton.setVisibility(View.GONE);
        } else {
            //显示关闭按钮
            mCountDownTimer.start();
            mCloseButton.setVisibility(View.VISIBLE);
        }
        // Clearing first avoids adding views that already have this parent. The button is added
        // last, so it is drawn over the ad at the top end corner.
        if(interView != null){
            //先移除后添加
            interGroup.removeAllViews();
            interGroup.addView(interView);
            interGroup.addView(mCloseButton);
        }
        event(EventEnum.REWARDED);
    }


    /**
     * 隐藏底部虚拟按键背景栏
     */
    private void hideBottomUIMenu() {
        // Hides the navigation and status bars. The sticky immersive flag lets them reappear only
        // briefly on a swipe.
        getHostActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * 原生广告加载监听
     */
    private class NativeAdLoadListener implements NativeAdListener {

        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            // This size is the number of slot keys in the map, not the number of ads.
            LogUtils.D("onAdsLoaded, ad.size:" + ads.size());
            event(EventEnum.LOAD_SUCCESS);
            retryCount = 1;
            Iterator<String> iterator = ads.keySet().iterator();

            while(iterator.hasNext()) {
                List<INativeAd> adList = ads.get(iterator.next());
                if (adList == null || adList.isEmpty()) {
                    continue;
                }

                // Each ad overwrites the same fields and views, so the last ad in the map's
                // iteration order is the one that gets shown.
                for(INativeAd ad:adList){
                    interImage = ad.getImageInfos();
                    isValid = ad.isValid();
                    isExpired = ad.isExpired();
                    interAdLogo.setText(R.string.ad_mark);
                    interAdLogo.setBackgroundResource(R.drawable.ad_native_right_tag);
                    interAdLabel.setBackgroundResource(R.drawable.ad_native_left_tag);
                    interAdLabel.setText(ad.getLabel());
                    interAdTitle.setText(ad.getTitle() == null? "" : ad.getTitle());
                    // Binds this ad to the native view. The download button is shown only when the
                    // view also accepts it, as a 200 x 20 dp bar centred at the bottom.
                    interPpsLayout.register(ad);
                    if(interPpsLayout.register(interAdDownload)){
                        interAdDownload.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ConvertUtils.dip2px(200), ConvertUtils.dip2px(20));
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        interAdDownload.setLayoutParams(layoutParams);
                        interAdDownload.refreshStatus();
                    }else{
                        interAdDownload.setVisibility(View.GONE);
                    }
                }
            }

            LogUtils.D("inter:"+isExpired+"|"+isValid);
            // The ad is only put on screen if show() has already set showStatus. A load that
            // finishes before show() is called keeps its views until show() displays them.
            if(showStatus && !isExpired && isValid){
                intoView();
                event(EventEnum.START);
            }

        }

        @Override
        public void onAdFailed(final int errorCode) {
            LogUtils.E("onAdFailed:"+errorCode);
            event(EventEnum.LOAD_FAILED);
            retryLoadInter();
        }

    }

    /**
     * 重新拉取原生广告
     */
    private void retryLoadInter(){
        // Each failure streak gets exactly one retry. The first failure posts a reload after 1000
        // ms and raises the count to 2. The next failure resets it to 1 and stops, and a success
        // resets it too, so a later failure can retry once again.
        if(retryCount >= 2){
            retryCount = 1;
            return;
        }
        // The reload goes through load(), which creates a new loader and reports LOAD again.
        // onDestroy removes this runnable if it is still pending.
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        },retryCount * 1000L);
        retryCount ++;
    }


}
