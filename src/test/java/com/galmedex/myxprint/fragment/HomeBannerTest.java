/*
 * Checks the home banner. HomeFragment fetches banner.json from the content server under
 * MHT/MHTFile/other, shows one slide per entry with its image loaded from the server, and opens
 * the entry's httpUrl when a slide is tapped. When the server does not answer, the fragment shows
 * a failure toast instead.
 */
package com.galmedex.myxprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galmedex.myxprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Job 6: the home banner comes from banner.json; a tapped slide opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest extends ContentServerTestBase {

    @Test
    public void bannerShowsEachSlideAndATapOpensItsLink() throws Exception {
        String a = picture("img/a.png", 60, 40);
        String b = picture("img/b.png", 60, 40);
        // Each entry pairs a server image URL with the link the slide should open.
        write("MHT/MHTFile/other/banner.json", "[{\"imageUrl\":\"" + a + "\",\"httpUrl\":\"https://one.example/a\"},"
                + "{\"imageUrl\":\"" + b + "\",\"httpUrl\":\"https://two.example/b\"}]");
        FragmentActivity host = show(new HomeFragment());
        BGABanner banner = host.findViewById(R.id.banner);
        // The wait covers both the list arriving and the loading of each slide's image.
        await(() -> banner.getItemCount() == 2 && banner.getItemImageView(0).getDrawable() != null
                && banner.getItemImageView(1).getDrawable() != null);
        assertEquals(2, banner.getItemCount());
        assertNotNull(banner.getItemImageView(0).getDrawable());
        assertNotNull(banner.getItemImageView(1).getDrawable());

        // Selecting slide 1 first makes the tap land on the second entry, so the link must be the
        // second one.
        banner.setCurrentItem(1);
        banner.getItemImageView(1).performClick();
        // The link intent is started through the application, not the host activity.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://two.example/b", link.getDataString());
    }

    @Test
    public void anUnreachableServerShowsTheFailureToast() throws Exception {
        // Stopping the server before the fragment starts makes its request fail.
        server.stop();
        show(new HomeFragment());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed to load network data", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
