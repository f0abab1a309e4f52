/*
 * Drives WebPrintActivity against a FileServer serving one local page. servePage writes an
 * index.html with a styled heading and eight repeated paragraphs, and search types that page's URL
 * and sends the search action. The first test prints the loaded page through PrinterStandIn and
 * then sends its text to NoteActivity. The second test checks that back first hides the page, and
 * that only a later click closes the screen. Each test gets its own server, which stopServer shuts
 * down afterwards.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.galmedex.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import server.FileServer;

/**
 * Job 18: an address typed into the search bar loads the page, which prints whole or goes to a
 * note as text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPrintActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FileServer server;
    private String pageUrl;

    @Before
    public void servePage() throws Exception {
        File site = tmp.newFolder("site");
        String paragraph = "<p>Printed from a local page, line after line of words.</p>";
        // Eight copies of the paragraph make the body taller than the view that holds it, and the
        // print-height assertion depends on that. The red style in the head must not reach the
        // note, which is why the note text is expected to start with the heading.
        Files.write(new File(site, "index.html").toPath(), ("<html><head><style>h1{color:red}</style></head><body><h1>Local news</h1>"
                + paragraph.repeat(8) + "</body></html>").getBytes("UTF-8"));
        server = new FileServer(site);
        server.start();
        // The page is reached over HTTP from the server's base URL, not read from the file
        // directly.
        pageUrl = server.url() + "/index.html";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private WebPrintActivity search(String url) {
        // Each call builds a fresh, fully set-up activity, so no address or page carries over
        // between searches.
        WebPrintActivity screen = Robolectric.buildActivity(WebPrintActivity.class).setup().get();
        screen.clearEditText.setText(url);
        screen.clearEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the main-thread work queued by the search action, so the load has started before
        // the caller looks at the view.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void searchedPagePrintsAndGoesToANote() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.newFolder("printed"));
        printer.connect();
        WebPrintActivity screen = search(pageUrl);
        assertEquals(View.VISIBLE, screen.webView.getVisibility());

        screen.btnWebPrint.performClick();
        // Blocks until PrinterStandIn has written one printed page and returns it as a bitmap.
        Bitmap printed = printer.awaitPrinted(1)[0];
        // The whole page, taller than the view shows, at the printer's width.
        float scale = 384f / screen.webView.getMeasuredWidth();
        assertEquals(screen.webView.getMeasuredHeight() * scale, printed.getHeight(), 2);
        assertTrue(screen.webView.getMeasuredHeight() > ((View) screen.webView.getParent()).getHeight());
        // More than 500 inked pixels in the full printed width shows that the text was drawn, not
        // a blank page.
        assertTrue(PrinterStandIn.ink(printed, 0, 0, 384, printed.getHeight()) > 500);

        // Ticking text mode leaves the page and starts NoteActivity, which carries the page text
        // and not its markup.
        screen.cbTextMode.performClick();
        Intent toNote = shadowOf(screen).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), toNote.getComponent().getClassName());
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, toNote).setup().get();
        String text = note.edContent.getText().toString();
        assertTrue(text, text.startsWith("Local news") && text.contains("Printed from a local page"));
    }

    @Test
    public void backClosesThePageBeforeTheScreen() throws Exception {
        WebPrintActivity screen = search(pageUrl);
        screen.ivBack.performClick();
        assertEquals(View.GONE, screen.webView.getVisibility());
        assertEquals("", screen.clearEditText.getText().toString());
        // The first back press clears the address and hides the page, but the screen stays open.
        assertTrue(!screen.isFinishing());
        // An empty address loads nothing.
        screen.clearEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, screen.webView.getVisibility());
        // The back button takes one click per half second.
        Thread.sleep(600);
        screen.ivBack.performClick();
        // Once the half-second pause has passed, a second back press with no page shown finishes
        // the activity.
        assertTrue(screen.isFinishing());
    }
}
