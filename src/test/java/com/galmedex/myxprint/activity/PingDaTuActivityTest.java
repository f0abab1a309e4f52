/*
 * Drives the poster screen. A picked 400 x 400 picture is cut into as many strips as the
 * crop-number button shows, and each strip must print in order, carrying its own black square from
 * the diagonal. A second test checks that cancelling the picker closes the screen. The crop-number
 * button is driven with bare ACTION_UP touches at chosen x positions: its left end lowers the
 * count and its right end raises it.
 */
package com.galmedex.myxprint.activity;

import static com.galmedex.label.actvity.LabelTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.view.MButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: poster print from the home page's poster tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PingDaTuActivityTest extends PictureAreaSupport {
    @Test
    public void posterInFourPrintsFourStripsLeftToRight() throws Exception {
        PingDaTuActivity activity = Robolectric.buildActivity(PingDaTuActivity.class,
                new Intent(app, PingDaTuActivity.class)).setup().get();
        // Four columns; column i is black in the i-th quarter of the height only.
        Bitmap poster = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        for (int i = 0; i < 4; i++) {
            // Worked: i = 2 paints x 200 to 300 and y 200 to 300, so column 2 is black only in the
            // third quarter of its height.
            canvas.drawRect(i * 100, i * 100, i * 100 + 100, i * 100 + 100, black);
        }
        PictureAreaSupport.pick(activity, PictureAreaSupport.savePng(poster, tmp.newFile("poster.png")));
        ImageView imageView = activity.findViewById(R.id.dll_picture);
        // The picture is shown asynchronously, and cropping needs it in place.
        await(() -> imageView.getDrawable() != null);

        MButton cropNumber = activity.findViewById(R.id.bt_crop_number);
        tap(cropNumber, 1);          // the minus never goes below 1
        assertEquals("1", cropNumber.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Three taps one pixel inside the right edge raise the count from 1 to 4; this needs
            // the button to have been laid out with a width during setup.
            tap(cropNumber, cropNumber.getWidth() - 1);
        }
        assertEquals("4", cropNumber.getText().toString());
        printer.connect();
        activity.findViewById(R.id.btn_print).performClick();

        // Four bitmaps, expected in print order with the leftmost strip first.
        Bitmap[] pieces = printer.awaitPrinted(4);
        for (int i = 0; i < 4; i++) {
            Bitmap piece = pieces[i];
            // A strip a quarter as wide as the poster, printed at the paper's width.
            assertEquals(4.0, (double) piece.getHeight() / piece.getWidth(), 0.05);
            for (int quarter = 0; quarter < 4; quarter++) {
                int expected = quarter == i ? Color.BLACK : Color.WHITE;
                assertEquals("piece " + i + " quarter " + quarter, expected,
                        piece.getPixel(piece.getWidth() / 2, piece.getHeight() * (2 * quarter + 1) / 8));
            }
        }
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        PingDaTuActivity activity = Robolectric.buildActivity(PingDaTuActivity.class,
                new Intent(app, PingDaTuActivity.class)).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data is enough to finish the screen.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    private static void tap(MButton button, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and y is the button's vertical middle; no ACTION_DOWN is
        // sent, so the button acts on the up event alone.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(up);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        up.recycle();
    }
}
