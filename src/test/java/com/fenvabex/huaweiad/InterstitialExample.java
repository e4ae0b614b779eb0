/*
 * Robolectric walkthrough of the game's side. It serves two ads for one slot, loads and shows a
 * native interstitial, and waits until the title view appears. It then prints the close button's
 * state each second, clicks the button and reports whether the ad layout is still attached. It
 * prints its results rather than asserting them.
 */
package com.fenvabex.huaweiad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.huaweiad.ads.HWNativeInterAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The game's part: shows an interstitial, then closes it with its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialExample {

    @Test
    public void main() throws Exception {
        // Sends Android log output, including the event lines, to stdout along with the prints.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives Picasso its Context in the test, since the ad image is loaded through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File image = File.createTempFile("inter", ".png");
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "png", image);
        String url = "file://" + image.getPath();
        NativeAdLoader.putAds("slot-1", new NativeAd("Puzzle", "Game", true, false, url),
                new NativeAd("Pet Hollywood", "Casual", true, false, url));

        HWNativeInterAd ad = new HWNativeInterAd(activity);
        ad.setPosId("slot-1");
        ad.btCountdown(3);
        ad.onCreate();
        ad.load();
        ad.show();

        TextView title = null;
        // Polls at most 100 times, each time a short real sleep for the image thread and then 200
        // ms of main-looper time, until the filled ad's title exists.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            title = activity.findViewById(R.id.ad_title);
        }
        TextView label = activity.findViewById(R.id.ad_label);
        System.out.println("shown: " + title.getText() + " [" + label.getText() + "]");
        // Reaches the close button as the second child of the title's grandparent, so this depends
        // on how the layout is nested.
        TextView close = (TextView) ((ViewGroup) title.getParent().getParent()).getChildAt(1);
        // Prints at 0, 1, 2 and 3 seconds; the tests expect the text to start at 3 and to be empty
        // and clickable after 3 seconds.
        for (int second = 0; second < 4; second++) {
            System.out.println("close button: '" + close.getText() + "', clickable: " + close.isClickable());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        close.performClick();
        System.out.println("on screen after close: " + (activity.findViewById(R.id.inter_pps_layout) != null));
    }
}
