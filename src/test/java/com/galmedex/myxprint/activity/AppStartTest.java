/*
 * Tests app start under Robolectric. The splash screen is launched with the package's own launcher
 * intent, and the next activity it starts is read back. The language screen and the home page are
 * then driven by clicks on their views, and the choices they save are checked, including after a
 * fresh start. Preferences stay in place within a test, so a later launch sees what an earlier
 * step saved.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.view.scrollpicker.view.ScrollPickerView;
import com.printf.manager.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Locale;

/**
 * Jobs 1, 2 and 4: the app started from its launcher, the first-run language and the home page.
 * `mvn -B test -Dtest=AppStartTest` starts the app this way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds the launch intent from the package manager and drives the splash screen to resumed.
     * It then runs one second of main looper time so the splash can finish and start its next
     * screen, which is returned.
     */
    private static Intent startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The splash must have finished itself after handing over.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunPicksTheLanguageThenOpensHome() {
        Intent next = startFromLauncher();
        assertEquals(LanguageSetActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent opens the language screen.
        LanguageSetActivity languageSet = Robolectric.buildActivity(LanguageSetActivity.class, next).setup().get();
        ScrollPickerView picker = languageSet.findViewById(R.id.mScrollPickerView);
        // The picker's rows are laid out here, so getChildAt(0) has a height to scroll by.
        ShadowLooper.idleMainLooper();
        // Three rows down from the first entry is Japanese, language id 3.
        picker.scrollBy(0, picker.getChildAt(0).getHeight() * 3);
        // Confirming saves the language id, changes the default locale and opens the home page.
        languageSet.findViewById(R.id.imgSure).performClick();
        assertEquals(3, SharedPreferencesManager.getLanguageId(languageSet));
        assertEquals(Locale.JAPANESE, Locale.getDefault());
        assertEquals(HomePageActivity.class.getName(), shadowOf(languageSet).getNextStartedActivity().getComponent().getClassName());

        // The language is set, so the next start goes straight to the home page.
        assertEquals(HomePageActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void homePageSavesThePrinterModel() {
        // Built without an intent, as a fresh home page.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView model = home.findViewById(R.id.tv_model);
        // No model is saved yet.
        assertEquals("", model.getText().toString());
        assertEquals("Not connected", ((TextView) home.findViewById(R.id.tv_connect_state)).getText().toString());
        // The home pager holds three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_content)).getAdapter().getCount());

        // Tapping the model shows the list of six models.
        model.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_rv_model).getVisibility());
        RecyclerView list = home.findViewById(R.id.rv_model);
        ShadowLooper.idleMainLooper();
        assertEquals(6, list.getAdapter().getItemCount());
        // Picking the row at position 3 shows its name, hides the list and saves printer type 3.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("A4 printer", model.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.rl_rv_model).getVisibility());
        assertEquals(3, SharedManager.getPrinterType(home));

        // The mine tab selects the pager's last page and hides the toolbar.
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());

        // A new home page reads the saved model back.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals("A4 printer", ((TextView) again.findViewById(R.id.tv_model)).getText().toString());
    }
}
