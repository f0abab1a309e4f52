/*
 * Checks the document flow end to end. WordActivity scans "importdocument" and filters it by type,
 * and a tapped row sends an intent whose extras depend on the file type and the printer type:
 * filePath for PDFs, htmlPath for Word files on a 58 mm printer, and docPath for Word files on A4.
 * WordPageViewerActivity then renders the document and prints through PrinterStandIn. A4 Word
 * files go through a ConvertServer whose URL is handed over in a system property. Because list
 * scans, page rendering and network calls run off the main thread, every step waits through await,
 * which keeps the main looper moving until a condition holds or a timeout fails the test.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.galmedex.PrinterStandIn;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.custom.ExMultipartBody;
import com.galmedex.myxprint.manager.NetWorkManager;
import com.printf.manager.SharedManager;
import com.printf.manager.ThreadExecutorManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ConvertServer;

/**
 * Job 17: WordActivity lists the documents in "importdocument" by type and opens one in
 * WordPageViewerActivity, which shows PDF pages, a local HTML rendering (small printers) or the
 * pages converted by the conversion server (A4), and prints them to the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WordDocumentsTest.OnlineNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class WordDocumentsTest {
    /** The device is online (the conversion server is on this machine). */
    @Implements(NetworkUtils.class)
    public static class OnlineNetworkUtils {
        @Implementation
        protected static boolean isAvailable() {
            return true;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private PrinterStandIn printer;
    private File importDir;
    private ConvertServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        printer = new PrinterStandIn(tmp.newFolder("printed"));
        // NetWorkManager keeps the first context it gets; each test has a new application.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(NetWorkManager.class.getDeclaredClasses()[0], "instance"), "context", null);
        // The storage permissions are granted before any activity starts, because the activities
        // read and write the external "importdocument" folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        printer.connect();
        // This is the same per-app external folder that WordActivity scans. Each test writes its
        // documents here before building the activity.
        importDir = app.getExternalFilesDir("importdocument");
        SharedManager.setPrinterType(4, app); // 58 mm
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from uploading to a server that has already
        // been stopped.
        System.clearProperty("myxprint.convert.url");
        // server stays null in tests that never start one. failedUploadShowsTheFailureToast also
        // sets it back to null after stopping it itself.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsDocumentsByTypeAndOpensAPdfByItsPath() throws Exception {
        File pdf = makePdf(new File(importDir, "report.pdf"));
        makeDocx(new File(importDir, "work/notes.docx"));
        Files.write(new File(importDir, "readme.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.word_file_recycler_view);
        // Only two of the three files count, because readme.txt is not a listed type. notes.docx
        // sits in the "work" subfolder and is still found, so the scan descends into subfolders.
        await(() -> list.getAdapter().getItemCount() == 2, 10);

        // The type menu filters the list in place. Each assertion reads the rows again after its
        // click.
        PictureAreaSupport.findByText(activity.findViewById(R.id.mi_word_type), "Word").performClick();
        assertEquals(Arrays.asList("notes.docx"), names(list));
        PictureAreaSupport.findByText(activity.findViewById(R.id.mi_word_type), "PDF").performClick();
        assertEquals(Arrays.asList("report.pdf"), names(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordPageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // A PDF opens by its own path alone. Neither htmlPath nor docPath is set, so the viewer
        // renders the PDF directly.
        assertEquals(pdf.getPath(), intent.getStringExtra("filePath"));
        assertNull(intent.getStringExtra("htmlPath"));
        assertNull(intent.getStringExtra("docPath"));
    }

    @Test
    public void pdfOfTwoPagesShowsPageOneOfTwoAndPrintsBothPagesInOrder() throws Exception {
        File pdf = makePdf(new File(importDir, "report.pdf"));
        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class,
                new Intent(app, WordPageViewerActivity.class).putExtra("filePath", pdf.getPath())).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_content);
        // The pages are rendered off the main thread, so the pager's count only reaches 2 after
        // some rounds of await.
        await(() -> pager.getAdapter().getCount() == 2, 20);
        assertEquals("Page 1 of 2", ((TextView) viewer.findViewById(R.id.tv_current_page)).getText().toString());

        // This opens the page-range choice, selects all pages and confirms before the print button
        // is pressed. Without it, only some pages might print.
        viewer.findViewById(R.id.cb_page_range).performClick();
        viewer.findViewById(R.id.rb_all_page).performClick();
        viewer.findViewById(R.id.btn_rang_confirm).performClick();
        viewer.findViewById(R.id.ib_toolbar_right_icon).performClick();
        Bitmap[] pages = awaitPrinted(2);
        // Page 1 is black in its top half, page 2 in its bottom half; 58 mm paper is 384 dots.
        for (int i = 0; i < 2; i++) {
            Bitmap page = pages[i];
            assertEquals(384, page.getWidth());
            // A 200 x 300 pt page scaled to 384 dots wide uses a factor of 1.92, so it prints 300
            // × 1.92 = 576 rows tall, and the half line falls at row 288.
            assertEquals(576, page.getHeight());
            // Each page must be over 90% black in exactly one half. That checks the colour and
            // also that page 1 printed before page 2.
            assertEquals(i == 0, darkness(page, 0, 288) > 0.9);
            assertEquals(i == 1, darkness(page, 288, 576) > 0.9);
        }
    }

    @Test
    public void docxOnA58mmPrinterOpensAsHtmlAndPrintsTheWebView() throws Exception {
        makeDocx(new File(importDir, "notes.docx"));
        // With printer type 4 set in setUp, the list converts the Word file to HTML locally and
        // passes htmlPath, not docPath.
        Intent intent = openFromList();
        String htmlPath = intent.getStringExtra("htmlPath");
        assertNull(intent.getStringExtra("docPath"));
        String html = new String(Files.readAllBytes(new File(htmlPath).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>Hello notes"));
        // The "&" in the text appears escaped, which shows that the text is written as HTML.
        assertTrue(html, html.contains("Second &amp; last page"));

        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class, intent).setup().get();
        WebView web = viewer.findViewById(R.id.wv_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.vp_content).getVisibility());
        assertEquals("file://" + htmlPath, shadowOf(web).getLastLoadedUrl());
        // Idling first lets the WebView load finish before the print button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.ib_toolbar_right_icon).performClick();
        Bitmap page = awaitPrinted(1)[0];
        assertEquals(384, page.getWidth());
        // Any share above 0.1% means some text was drawn on the printed page.
        assertTrue(darkness(page, 0, page.getHeight()) > 0.001);
    }

    @Test
    public void docxOnAnA4PrinterIsConvertedByTheServerAndItsPagesPrinted() throws Exception {
        SharedManager.setPrinterType(3, app); // A4
        startConvertServer();
        makeDocx(new File(importDir, "notes.docx"));
        Intent intent = openFromList();
        assertEquals("docPath", intent.getStringExtra("docPath"));

        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_content);
        // The long timeout allows the server to convert the document and the app to download the
        // pages before the pager fills.
        await(() -> pager.getAdapter().getCount() == 2, 120);
        assertEquals("Page 1 of 2", ((TextView) viewer.findViewById(R.id.tv_current_page)).getText().toString());
        viewer.findViewById(R.id.ib_toolbar_right_icon).performClick();
        Bitmap page = awaitPrinted(1)[0];
        // The test expects the page printed for printer type 3 to be 1680 dots wide.
        assertEquals(1680, page.getWidth());
        // The bold heading is on page 1 near the top, so the top quarter must show some ink.
        assertTrue(darkness(page, 0, page.getHeight() / 4) > 0.0005);

        // The converted pages are kept: the list now opens the document from them.
        File pages = new File(app.getExternalFilesDir("document"), "notes");
        // A second WordActivity sees the kept folder document/notes and passes its path as docPath
        // instead of the marker.
        assertEquals(pages.getPath(), openFromList().getStringExtra("docPath"));
    }

    @Test
    public void failedUploadShowsTheFailureToast() throws Exception {
        SharedManager.setPrinterType(3, app);
        startConvertServer();
        // The server is stopped before the viewer starts, so the upload finds nothing listening.
        // Setting it to null keeps tearDown from stopping it a second time.
        server.stop();
        server = null;
        makeDocx(new File(importDir, "notes.docx"));
        Robolectric.buildActivity(WordPageViewerActivity.class, openFromList()).setup();
        await(() -> "Upload failed".equals(latestToast()), 20);
    }

    @Test
    public void aDocumentTheServerCannotConvertShowsTheFailureToast() throws Exception {
        SharedManager.setPrinterType(3, app);
        startConvertServer();
        // A damaged Word file: LibreOffice makes no PDF of it, and the server answers code 500.
        Files.write(new File(importDir, "broken.docx").toPath(),
                "PK\003\004damaged".getBytes(StandardCharsets.ISO_8859_1));
        Robolectric.buildActivity(WordPageViewerActivity.class, openFromList()).setup();
        // The server has to try the conversion before it can answer with an error, so this wait is
        // longer than in the stopped-server test.
        await(() -> "Upload failed".equals(latestToast()), 60);
    }

    @Test
    public void uploadProgressIsAPercentageEndingAt100() throws Exception {
        // One 100,000-byte part is large enough to be written in several chunks, so progress can
        // be reported more than once.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "notes.docx",
                        RequestBody.create(MediaType.parse("application/octet-stream"), new byte[100_000]))
                .build();
        List<Integer> reported = new ArrayList<>();
        // ExMultipartBody wraps the body and passes each progress value to the callback while the
        // body is written into an in-memory okio Buffer.
        new ExMultipartBody(body, reported::add).writeTo(new Buffer());
        // A value strictly between 1 and 100 shows that progress arrives during the write, not
        // only at the end. The last value must be exactly 100.
        assertTrue(reported.toString(), reported.stream().anyMatch(p -> p > 1 && p < 100));
        assertEquals(100, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusFails() throws Exception {
        server = new ConvertServer(tmp.newFolder("server"));
        server.start();
        File dir = tmp.newFolder("document");
        String[] reported = new String[1];
        // Nothing was ever written under this path on the server, so the download is answered with
        // an error status.
        String missing = server.url() + "/files/job1/notes.zip";
        NetWorkManager.getInstance(app).download(missing, dir.getPath(), new NetWorkManager.OnDownloadListener() {
            @Override
            public void onDownloading(double progress) {
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                reported[0] = "success";
            }

            @Override
            public void onDownloadFailed() {
                reported[0] = "failed";
            }
        });
        // The listener may be called on another thread. The one-element array carries its answer
        // back to the polling loop.
        await(() -> reported[0] != null, 10);
        assertEquals("failed", reported[0]);
        // A failed download must leave no partial file in the target folder.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void damagedPdfShowsAToastAndClosesTheViewer() throws Exception {
        File pdf = new File(importDir, "broken.pdf");
        // The file has a PDF header but no readable body, so opening it fails.
        Files.write(pdf.toPath(), "%PDF-1.4 not really".getBytes(StandardCharsets.UTF_8));
        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class,
                new Intent(app, WordPageViewerActivity.class).putExtra("filePath", pdf.getPath())).setup().get();
        await(viewer::isFinishing, 20);
        // The viewer shows this toast text and finishes itself instead of showing pages.
        assertEquals("PDF文件损坏", latestToast());
    }

    @Test
    public void refreshingAgainBeforeTheListCaughtUpListsEachDocumentOnce() throws Exception {
        makePdf(new File(importDir, "report.pdf"));
        WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.word_file_recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1, 10);
        // Two pulls; the second scan runs while the first one's row still waits for the UI thread.
        OnRefreshListener pull = ReflectionHelpers.getField(activity.refreshLayout, "mRefreshListener");
        // This is the pool that the scan runs on. Its task counters show when a scan has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadExecutorManager.getInstance(app).getCachedThreadPool();
        for (int i = 0; i < 2; i++) {
            long done = pool.getCompletedTaskCount();
            pull.onRefresh(activity.refreshLayout);
            // The loop waits until one more task has completed and none is active. The main looper
            // is not idled here, so the first scan's row update is still queued when the second
            // scan starts.
            while (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0) {
                Thread.sleep(10);
            }
        }
        // names idles the looper, which applies both scans' updates. After that, the one PDF must
        // appear exactly once.
        assertEquals(Arrays.asList("report.pdf"), names(list));
    }

    @Test
    public void documentConvertedBeforeOpensFromItsKeptPages() throws Exception {
        // The screen started for conversion, shown again (e.g. turned) once the pages are kept.
        File pages = new File(app.getExternalFilesDir("document"), "notes");
        // Two blank PNGs named notes_0 and notes_1 stand for pages kept from an earlier
        // conversion.
        pages.mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap page = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.WHITE);
            PictureAreaSupport.savePng(page, new File(pages, "notes_" + i + ".png"));
        }
        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class, new Intent(app, WordPageViewerActivity.class)
                .putExtra("filePath", new File(importDir, "notes.docx").getPath()).putExtra("docPath", "docPath")).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_content);
        await(() -> pager.getAdapter().getCount() == 2, 20);
    }

    @Test
    public void pdfsAreClosedOnceReadAndWhenDamaged() throws Exception {
        File pdf = makePdf(new File(importDir, "report.pdf"));
        WordPageViewerActivity viewer = Robolectric.buildActivity(WordPageViewerActivity.class,
                new Intent(app, WordPageViewerActivity.class).putExtra("filePath", pdf.getPath())).setup().get();
        // The first viewer must finish reading its PDF before the descriptor check, so that the
        // file has had a chance to be closed.
        await(() -> ((ViewPager) viewer.findViewById(R.id.vp_content)).getAdapter().getCount() == 2, 20);
        File broken = new File(importDir, "broken.pdf");
        Files.write(broken.toPath(), "%PDF-1.4 not really".getBytes(StandardCharsets.UTF_8));
        WordPageViewerActivity brokenViewer = Robolectric.buildActivity(WordPageViewerActivity.class,
                new Intent(app, WordPageViewerActivity.class).putExtra("filePath", broken.getPath())).setup().get();
        await(brokenViewer::isFinishing, 20);
        // No file descriptor of this process still points into the folder.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(importDir.getCanonicalPath()));
        }
    }

    /** Starts the conversion server and points the app's upload at it. */
    private void startConvertServer() throws Exception {
        // Each call serves from a new temporary folder, so no files carry over between tests.
        server = new ConvertServer(tmp.newFolder("server"));
        server.start();
        // The app's upload reads this property to find the server's upload endpoint.
        System.setProperty("myxprint.convert.url", server.url() + ConvertServer.UPLOAD_PATH);
    }

    /** Lists importdocument in WordActivity, taps its only row and returns the intent it sends. */
    private Intent openFromList() {
        WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.word_file_recycler_view);
        // The check also waits for the row's view holder to be bound, because the click below
        // needs a laid-out view.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 10);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Two pages of 200 x 300 pt: the first black in its top half, the second in its bottom half. */
    private static File makePdf(File file) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // PDF coordinates start at the bottom left. So y = 150 with a height of 150
                    // fills the top half of the 300 pt page, and y = 0 fills the bottom half.
                    content.addRect(0, i == 0 ? 150 : 0, 200, 150);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    /** Two pages of text: a bold line, a page break, a second line. */
    private static void makeDocx(File file) throws Exception {
        // This creates subfolders such as "work" when the path needs them.
        file.getParentFile().mkdirs();
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            XWPFRun run = document.createParagraph().createRun();
            run.setBold(true);
            run.setFontSize(28);
            run.setText("Hello notes");
            // The page break sits in the first run, so the second paragraph starts on page 2.
            run.addBreak(BreakType.PAGE);
            document.createParagraph().createRun().setText("Second & last page");
            document.write(out);
        }
    }

    private Bitmap[] awaitPrinted(int count) throws Exception {
        // Each page's "printed" toast comes once its PNG is written.
        await(() -> ShadowToast.shownToastCount() >= count, 30);
        return printer.awaitPrinted(count);
    }

    /** Share of black pixels in the rows from top to bottom. */
    private static double darkness(Bitmap bitmap, int top, int bottom) {
        int black = 0;
        // Rows from top up to, but not including, bottom are counted across the full width.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exactly opaque black counts. Grey, anti-aliased pixels do not.
                black += bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        // If top equals bottom, the result is 0/0, which gives NaN rather than zero.
        return (double) black / ((bottom - top) * bitmap.getWidth());
    }

    private static java.util.List<String> names(RecyclerView list) {
        // Idling first lets the adapter's pending changes bind their rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row must be laid out, because the view holder for the position is read
            // directly.
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is read as a TextView to get the message that was shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static void await(BooleanSupplier condition, int seconds) {
        // The deadline uses wall-clock time, while the main looper's clock is moved forward
        // separately on each round.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the paused main looper forward 50 ms, which runs posted work and
            // delayed tasks. The short sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more at the end, so a timeout fails with "timed out"
        // instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
