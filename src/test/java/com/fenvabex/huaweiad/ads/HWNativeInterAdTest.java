package com.fenvabex.huaweiad.ads;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.huaweiad.R;
import com.fenvabex.utils.LogUtils;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HWNativeInterAdTest {

    private Activity activity;
    private HWNativeInterAd ad;
    private String image;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("inter", ".png");
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", file);
        image = "file://" + file.getPath();
    }

    /**
     * Every ad built here starts with a 3-second close countdown, and putAds replaces any ads
     * served earlier for the same slot, so a test can reuse a slot name.
     */
    private HWNativeInterAd newAd(String slot, NativeAd... ads) {
        NativeAdLoader.putAds(slot, ads);
        ad = new HWNativeInterAd(activity);
        ad.setPosId(slot);
        ad.btCountdown(3);
        return ad;
    }

    /** The game's calls, then Picasso's thread and the main looper until the ad shows or closes. */
    private void showAd() throws Exception {
        // Clearing the log limits events() to this run, which matters when one test shows twice.
        // Show comes before load here, yet the ad is still expected on screen, so a show request
        // made before loading must be kept.
        ShadowLog.clear();
        ad.onCreate();
        ad.show();
        ad.load();
        waitForAd();
    }

    private void waitForAd() throws Exception {
        // Stops once REWARDED, which a shown ad reports, or CLOSE appears. Otherwise it gives up
        // after 100 rounds of a 10 ms real sleep plus 200 ms of looper time.
        for (int i = 0; i < 100 && !events().contains("REWARDED") && !events().contains("CLOSE"); i++) {
            Thread.sleep(10);
            idle(200);
        }
    }

    private NativeAd validAd(String title) {
        return new NativeAd(title, title + " label", true, false, image);
    }

    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.TAG)) {
            if (item.msg.startsWith("event ")) {
                // Lines read "event NAME platform ... position ...", so index 1 is the event name.
                events.add(item.msg.split(" ")[1]);
            }
        }
        return events;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private TextView closeButton() {
        // The close button is the second child of the box that holds the ad layout.
        return (TextView) ((ViewGroup) view(R.id.inter_pps_layout).getParent()).getChildAt(1);
    }

    @Test
    public void prepareSizesAWhiteAdBoxFromTheScreen() throws Exception {
        newAd("prepare", validAd("t"));
        showAd();
        View box = (View) view(R.id.inter_pps_layout).getParent();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Expected sizes repeat the 69% width and 60% height rules of getDefaultWidth and
        // getDefaultHeight.
        assertEquals((int) (metrics.widthPixels * 0.69f), box.getLayoutParams().width);
        assertEquals((int) (metrics.heightPixels * 0.6f), box.getLayoutParams().height);
        assertEquals(Color.WHITE, ((ColorDrawable) box.getBackground()).getColor());
    }

    @Test
    public void loadFillsTheViewsFromTheLastAd() throws Exception {
        newAd("load", validAd("first"), validAd("last"));
        showAd();
        // Only the first two events are checked, because show logs START and more afterwards.
        assertEquals(asList("LOAD", "LOAD_SUCCESS"), events().subList(0, 2));
        // With two ads served, the views must show the last one.
        assertEquals("last", text(R.id.ad_title));
        assertEquals("last label", text(R.id.ad_label));
        assertEquals("广告", text(R.id.ad_logo));
        // This text is set by AppDownloadButton.refreshStatus only after the ad has been handed to
        // the button, so it shows that registration happened.
        assertEquals("下载", text(R.id.ad_download));
        assertTrue(view(R.id.ad_download).isShown());
    }

    @Test
    public void showCountsDownTheCloseButtonThenMakesItClickable() throws Exception {
        newAd("show", validAd("t"));
        showAd();
        assertTrue(events().containsAll(asList("START", "REWARDED")));
        assertTrue(closeButton().isShown());
        // Trace: the text reads 3 at show, 2 after 1 s, and is empty and clickable after 3 s in
        // total.
        assertEquals("3", closeButton().getText().toString());
        assertFalse(closeButton().isClickable());
        idle(1000);
        assertEquals("2", closeButton().getText().toString());
        idle(2000);
        assertEquals("", closeButton().getText().toString());
        assertTrue(closeButton().isClickable());
    }

    @Test
    public void closeButtonStaysHiddenThroughTheExposureDelay() throws Exception {
        // With a delay of 2, the button is hidden for 2 s and still reads 3 when it appears, so
        // the countdown begins only then.
        newAd("delay", validAd("t")).btExposureDelay(2);
        showAd();
        idle(1000);
        assertFalse(closeButton().isShown());
        idle(1000);
        assertTrue(closeButton().isShown());
        assertEquals("3", closeButton().getText().toString());
    }

    @Test
    public void closeButtonOrAClickOnTheAdClosesIt() throws Exception {
        newAd("close", validAd("t"));
        showAd();
        // Waits out the 3-second countdown before clicking.
        idle(3000);
        closeButton().performClick();
        assertNull(view(R.id.inter_pps_layout));
        assertEquals("CLOSE", events().get(events().size() - 1));
        // Closing must also leave the navigation bar hidden through the decor view's system UI
        // flags.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Serves the same slot again, and clicking the ad layout itself must log CLICK then CLOSE
        // and remove the layout.
        newAd("close", validAd("t"));
        showAd();
        view(R.id.inter_pps_layout).performClick();
        assertNull(view(R.id.inter_pps_layout));
        assertEquals(asList("CLICK", "CLOSE"), events().subList(events().size() - 2, events().size()));
    }

    @Test
    public void aFailedLoadIsRetriedOnceAfterASecond() {
        // No ads are passed, so the slot serves an empty list and every load fails.
        newAd("no ads").onCreate();
        ad.load();
        idle(500);
        assertEquals(asList("LOAD", "LOAD_FAILED"), events());
        // A single retry is expected between 0.5 s and 5.5 s, with no further load in that time.
        idle(5000);
        assertEquals(asList("LOAD", "LOAD_FAILED", "LOAD", "LOAD_FAILED"), events());
    }

    @Test
    public void aFailedImageClosesTheAd() throws Exception {
        // The image URL points at a missing file, so the failed image load must close the ad
        // instead of showing it.
        newAd("bad image", new NativeAd("t", "l", true, false, "file:///missing.png"));
        showAd();
        assertTrue(events().contains("CLOSE"));
        assertNull(view(R.id.inter_pps_layout));
    }

    @Test
    public void onlyAShownValidUnexpiredAdShows() throws Exception {
        // Loading alone must put nothing on screen, and a later show displays the ad that is
        // already loaded.
        newAd("rules", validAd("t")).onCreate();
        ad.load();
        idle(2000);
        assertTrue(events().contains("LOAD_SUCCESS"));
        assertNull(view(R.id.inter_pps_layout));
        ad.show();
        waitForAd();
        assertTrue(view(R.id.inter_pps_layout).isShown());
        ad.close();
        // First an expired ad, then an invalid one (the flags are valid, then expired); both load
        // successfully but must never reach START.
        for (NativeAd expiredOrInvalid : new NativeAd[]{new NativeAd("t", "l", true, true, image), new NativeAd("t", "l", false, false, image)}) {
            newAd("rules", expiredOrInvalid);
            showAd();
            assertTrue(events().contains("LOAD_SUCCESS"));
            assertFalse(events().contains("START"));
        }
        assertNull(view(R.id.inter_pps_layout));
    }

    @Test
    public void btCountdownOfOneKeepsThePreviousCount() throws Exception {
        // Setting 1 after newAd's 3 still shows 3, so a count of 1 is not applied.
        newAd("count", validAd("t")).btCountdown(1);
        showAd();
        assertEquals("3", closeButton().getText().toString());
    }

    @Test
    public void destroyAndIdentity() {
        // onDestroy must log exactly DESTROY even though onCreate was never called.
        newAd("destroy").onDestroy();
        assertEquals(asList("DESTROY"), events());
        assertEquals(PositionEnum.INTERSTITIAL, ad.position());
        assertEquals(PlatformEnum.HUAWEI_GAME, ad.platform());
        assertEquals(ImplementWayEnum.NATIVE, ad.origin());
    }
}
