/*
 * Checks the resources tab and the image browser. HomePageResourceFragment reads resource.json
 * from the content server and builds one indicator title and one page of images per menu. It shows
 * the English or Chinese names depending on the saved language. A tapped image opens
 * ImagesBrowserActivity with its URL, and from there it can go to NoteActivity or print through
 * PrinterStandIn, which writes each print as a PNG into the printed folder. Printing waits until
 * the image has loaded, and the helpers below search the view tree for titles and measure black
 * columns in printed files.
 */
package com.galmedex.myxprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.MYXApplication;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.activity.DeviceListActivity;
import com.galmedex.myxprint.activity.ImagesBrowserActivity;
import com.galmedex.myxprint.activity.NoteActivity;
import com.printf.manager.BluetoothManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Job 7: the resources tab's tabs and images come from resource.json; an image opens
 * ImagesBrowserActivity, which adds it to a note or prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTabTest extends ContentServerTestBase {

    @Test
    public void tabsShowTheirImagesAndAnImageGoesToANoteOrThePrinter() throws Exception {
        String sea = picture("res/sea.png", 60, 40);
        String hill = picture("res/hill.png", 60, 40);
        String cat = picture("res/cat.png", 30, 30);
        // Two menus: the first has two images and the second has one. Each has a Chinese and an
        // English name.
        write("MHT/MHTFile/other/resource.json", "[{\"menuName\":\"风景\",\"menuEnName\":\"Scenery\",\"content\":[\""
                + sea + "\",\"" + hill + "\"]},{\"menuName\":\"动物\",\"menuEnName\":\"Animals\",\"content\":[\"" + cat + "\"]}]");
        FragmentActivity host = show(new HomePageResourceFragment());
        await(() -> titles(host.findViewById(R.id.indicator)).size() == 2);
        // When no language is saved, the English names appear, in file order.
        assertEquals("[Scenery, Animals]", texts(titles(host.findViewById(R.id.indicator))));
        RecyclerView grid = host.findViewById(R.id.rv_content);
        // The grid shows the first tab's two images, and both must have a drawable loaded.
        await(() -> grid.getChildCount() == 2 && loaded(grid.getChildAt(0)) && loaded(grid.getChildAt(1)));
        assertEquals(2, grid.getChildCount());
        assertTrue(loaded(grid.getChildAt(1)));

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagesBrowserActivity.class.getName(), open.getComponent().getClassName());
        ImagesBrowserActivity browser = Robolectric.buildActivity(ImagesBrowserActivity.class, open).setup().get();
        await(() -> loaded(browser.findViewById(R.id.iv_image)));

        browser.findViewById(R.id.btn_add_to_note).performClick();
        Intent note = shadowOf(browser).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        // The note receives the same image URL that the browser was opened with.
        assertEquals(sea, note.getStringExtra("imageUrl"));

        // Not connected: the print button sends the user to pick a printer.
        BluetoothManager.getInstance(browser).close();
        // After the connection is closed, a print press starts DeviceListActivity and does not
        // print.
        browser.findViewById(R.id.btn_print).performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        printer.connect();
        browser.findViewById(R.id.btn_print).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Printed successfully", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Exactly one file shows that a single press printed a single page.
        assertEquals(1, printed.list().length);
        BufferedImage out = ImageIO.read(printed.listFiles()[0]);
        // 60 x 40, left half black: 384 dots wide, the same shape, dark on the left only.
        assertEquals(384, out.getWidth());
        // A 60 x 40 image scaled to 384 wide uses a factor of 6.4, so it prints 40 × 6.4 = 256
        // rows tall, within 3.
        assertEquals(256, out.getHeight(), 3);
        // The black half ends near column 192. Columns 0 to 179 must be mostly black, and 200 to
        // 383 must have no black at all, leaving a margin around the edge.
        assertTrue(blackShare(out, 0, 180) > 0.7);
        assertEquals(0, blackShare(out, 200, 384), 0);
    }

    @Test
    public void printWaitsForTheImageAndPrintsAGifToo() throws Exception {
        printer.connect();
        // An image that has not loaded (here: never will) prints nothing and shows no dialog.
        browse(server.url() + "/res/none.png").findViewById(R.id.btn_print).performClick();
        // A press before the image loads brings up no dialog, as the second comment in this test
        // states.
        assertNull(ShadowDialog.getLatestDialog());

        String png = picture("res/sea.png", 60, 40);
        // ImageIO rewrites the same picture as a GIF next to the PNG, so both formats hold the
        // same pixels.
        ImageIO.write(ImageIO.read(new File(root, "res/sea.png")), "gif", new File(root, "res/sea.gif"));
        ImagesBrowserActivity browser = browse(png.replace(".png", ".gif"));
        await(() -> loaded(browser.findViewById(R.id.iv_image)));
        browser.findViewById(R.id.btn_print).performClick();
        await(() -> printed.list().length == 1);
        BufferedImage out = ImageIO.read(printed.listFiles()[0]);
        assertEquals(384, out.getWidth());
        assertTrue(blackShare(out, 0, 180) > 0.7);
        assertEquals(0, blackShare(out, 200, 384), 0);
    }

    private static ImagesBrowserActivity browse(String imageUrl) {
        return Robolectric.buildActivity(ImagesBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImagesBrowserActivity.class).putExtra("imageUrl", imageUrl)).setup().get();
    }

    @Test
    public void chineseUsesTheMenuNamesAndATitleTapTurnsThePage() throws Exception {
        write("MHT/MHTFile/other/resource.json", "[{\"menuName\":\"风景\",\"menuEnName\":\"Scenery\",\"content\":[]},"
                + "{\"menuName\":\"动物\",\"menuEnName\":\"Animals\",\"content\":[]}]");
        // Language id 0 makes the tab show the Chinese menu names.
        SharedPreferencesManager.saveLanguageId(RuntimeEnvironment.getApplication(), 0);
        FragmentActivity host = show(new HomePageResourceFragment());
        await(() -> titles(host.findViewById(R.id.indicator)).size() == 2);
        List<SimplePagerTitleView> titles = titles(host.findViewById(R.id.indicator));
        assertEquals("[风景, 动物]", texts(titles));

        titles.get(1).performClick();
        // The selected title turns #fb7ca5. The wait ends when the tapped title shows that colour.
        await(() -> titles.get(1).getCurrentTextColor() == Color.parseColor("#fb7ca5"));
        assertEquals(1, ((ViewPager2) host.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals(Color.parseColor("#fb7ca5"), titles.get(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#1b1b1b"), titles.get(0).getCurrentTextColor());
    }

    @Test
    public void anErrorStatusLoadsNoTabs() throws Exception {
        // No resource.json: the server answers 404, with no list.
        FragmentActivity host = show(new HomePageResourceFragment());
        // This is the OkHttp dispatcher behind the application's Retrofit client. When its running
        // call count is zero, the resource request has finished.
        Dispatcher calls = ((OkHttpClient) MYXApplication.getInstance().getRetrofit().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        // Idling once more delivers any response callback that was posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, titles(host.findViewById(R.id.indicator)).size());
        assertFalse(host.isFinishing());
    }

    private static double blackShare(BufferedImage image, int fromX, int toX) {
        int black = 0;
        for (int x = fromX; x < toX; x++) {
            // The count runs down each column, over every row, from fromX up to but not including
            // toX.
            for (int y = 0; y < image.getHeight(); y++) {
                // Color.BLACK is opaque black in the same ARGB form that getRGB returns, so only
                // pure black pixels count.
                black += image.getRGB(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        // The count is divided by the number of pixels in the strip, so 1.0 means the whole strip
        // is black.
        return black / (double) ((toX - fromX) * image.getHeight());
    }

    private static boolean loaded(View view) {
        // A view counts as loaded only when it is an ImageView that already has a drawable.
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    /**
     * The search walks the view tree recursively and collects every SimplePagerTitleView in child
     * order, so the titles come back in the order they are shown.
     */
    private static List<SimplePagerTitleView> titles(View view) {
        List<SimplePagerTitleView> titles = new ArrayList<>();
        if (view instanceof SimplePagerTitleView) {
            titles.add((SimplePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    private static String texts(List<SimplePagerTitleView> titles) {
        List<String> texts = new ArrayList<>();
        for (TextView title : titles) {
            texts.add(title.getText().toString());
        }
        // List.toString gives the "[a, b]" form that the assertions compare against.
        return texts.toString();
    }
}
