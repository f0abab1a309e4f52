/*
 * Drives the picture-print screen in both of its modes: picking a picture from the picker, or
 * starting straight from the camera. It uses the picker helper and per-test printer from
 * PictureAreaSupport. The first test rotates a picked picture once and checks the printed bitmap's
 * proportions and where the black corner lands. The second checks the title and the camera launch,
 * that the adjust panel opens only once a picture is shown, that brightness sets a colour filter,
 * and that a tap on the picture closes the panel. Buttons are found by their visible text, so
 * changing a string changes which button is pressed.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmedex.myxprint.R;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 15: picture print from the home page's picture and photo tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest extends PictureAreaSupport {
    @Test
    public void pickedPictureRotatedPrintsTheRotatedPicture() throws Exception {
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class,
                new Intent(app, PictureActivity.class)).setup().get();
        // Without the isCameraMode extra, the title is the picture-print one.
        assertEquals(app.getString(R.string.picture_print), ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // 400 x 200, black in its top-left quarter.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 200, 100, black);
        // savePng writes the file, and pick answers the picker request the screen started during
        // setup.
        PictureAreaSupport.pick(activity, PictureAreaSupport.savePng(picture, tmp.newFile("picked.png")));
        ImageView imageView = activity.findViewById(R.id.dll_picture);
        // The picture is shown after the result arrives, not during it, so rotating before the
        // ImageView has a drawable would act on nothing.
        await(() -> imageView.getDrawable() != null);

        button(activity, R.string.print_pic_rotate).performClick();
        printer.connect();
        activity.findViewById(R.id.ib_toolbar_right_icon).performClick();

        // Only one bitmap is expected; the first element is the printed picture.
        Bitmap print = printer.awaitPrinted(1)[0];
        // Turned a quarter clockwise: twice as high as wide, the black quarter now top-right.
        assertEquals(2.0, (double) print.getHeight() / print.getWidth(), 0.02);
        // Sampled at three quarters across and a quarter down; the opposite quarter, sampled next,
        // must stay white.
        assertEquals(Color.BLACK, print.getPixel(print.getWidth() * 3 / 4, print.getHeight() / 4));
        assertEquals(Color.WHITE, print.getPixel(print.getWidth() / 4, print.getHeight() / 4));
    }

    @Test
    public void photoTileOpensTheCameraAndAdjustingWaitsForAPicture() throws Exception {
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class,
                new Intent(app, PictureActivity.class).putExtra("isCameraMode", true)).setup().get();
        assertEquals(app.getString(R.string.photo_print), ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // Peeking leaves the camera request queued, so pick can still take it as the next
        // started-for-result intent.
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), camera.getComponent().getClassName());

        ViewGroup panel = activity.findViewById(R.id.expand_layout);
        // With no picture yet, the adjust button leaves the panel closed.
        button(activity, R.string.print_pic_adjust).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        PictureAreaSupport.pick(activity, PictureAreaSupport.savePng(
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), tmp.newFile("photo.png")));
        ImageView imageView = activity.findViewById(R.id.dll_picture);
        await(() -> imageView.getDrawable() != null);
        button(activity, R.string.print_pic_adjust).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        IndicatorSeekBar brightness = panel.findViewById(R.id.seekbar_brightness);
        assertNotNull(brightness);
        // No filter before the bar moves; moving brightness to 50 must set one on the ImageView.
        assertNull(imageView.getColorFilter());
        brightness.setProgress(50);
        assertNotNull(imageView.getColorFilter());
        // A tap on the picture closes the panel.
        imageView.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Searches the whole window for the first view showing that string. A missing text gives null,
     * and the caller's performClick then throws.
     */
    private static Button button(PictureActivity activity, int text) {
        return PictureAreaSupport.findByText(activity.getWindow().getDecorView(), activity.getString(text));
    }
}
