/*
 * Covers the Mine tab's language row and its settings screen. mineTab hosts HomeMineFragment in a
 * bare FragmentActivity, so each click on the tab is read back as a started intent, which the test
 * then builds into the real screen. In the language test, confirming the current language changes
 * nothing. Picking row 5 saves id 5, sets French as both default and application locale, and
 * restarts at SplashActivity, and a fresh tab then shows the new name. The settings test seeds 3
 * KB of files, checks the shown cache size, clears it, and checks that the privacy row opens a
 * VIEW intent.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.fragment.HomeMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Jobs 3 and 8: the Mine tab's language change and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private FragmentActivity mineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, not commit, so the fragment's views exist as soon as this method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMineFragment()).commitNow();
        return host;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Idling applies pending adapter updates. The fixed 480 x 2000 measure and layout then
        // binds the rows, row 5 included, because findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void mineTabChangesTheLanguage() throws Exception {
        FragmentActivity host = mineTab();
        assertEquals("English", ((TextView) host.findViewById(R.id.tv_language)).getText().toString());
        host.findViewById(R.id.tv_switch_language).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());

        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Confirming the language in effect does nothing.
        clickRow(list, 1);
        screen.findViewById(R.id.imgRight).performClick();
        assertEquals(1, SharedPreferencesManager.getLanguageId(screen));

        clickRow(list, 5);
        // The confirm button drops a second tap within 500 ms.
        Thread.sleep(600);
        screen.findViewById(R.id.imgRight).performClick();
        ShadowLooper.idleMainLooper();
        // Idling runs the posted work of the confirm tap before the saved id and locales are read.
        assertEquals(5, SharedPreferencesManager.getLanguageId(screen));
        assertEquals(Locale.FRENCH, Locale.getDefault());
        assertEquals(Locale.FRENCH, screen.getApplication().getResources().getConfiguration().getLocales().get(0));
        // The restart is started from the application, not from the language screen.
        Intent restart = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("com.galmedex.myxprint.activity.SplashActivity", restart.getComponent().getClassName());
        // A newly created tab reads the saved choice, so it shows the new language's own name.
        assertEquals("Français", ((TextView) mineTab().findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void settingsShowAndClearTheCache() throws Exception {
        FragmentActivity host = mineTab();
        File html = host.getExternalFilesDir("html");
        // Worked: 2048 bytes here plus 1024 in the nested pdf/doc folder make 3072 bytes, shown as
        // "3.00KB", so the size covers both folders and their subfolders.
        Files.write(new File(html, "page.html").toPath(), new byte[2048]);
        File pdfDir = new File(host.getExternalFilesDir("pdf"), "doc");
        pdfDir.mkdirs();
        Files.write(new File(pdfDir, "1.png").toPath(), new byte[1024]);

        host.findViewById(R.id.tv_setting).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class, intent).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        // The version name comes from the build.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("3.00KB", size.getText().toString());

        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals("0B", size.getText().toString());
        // Clearing deletes the nested pdf/doc folder itself, not only the files in it.
        assertFalse(pdfDir.exists());

        settings.findViewById(R.id.tv_privacy_policy).performClick();
        // Like the restart, the browser intent is started from the application.
        Intent browser = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.app-vendor.example/Privacy/privacy.html"), browser.getData());
    }
}
