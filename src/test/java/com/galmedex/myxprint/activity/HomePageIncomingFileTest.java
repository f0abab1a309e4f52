/*
 * Resolves a VIEW intent through the package manager to the home page, then checks the copy made
 * under the external files folder importdocument. The confirm helper reads the latest dialog,
 * answers OK and returns the intent that started the viewer. That intent's extras carry either the
 * copied file's path or a generated HTML path. A name from a content provider is cut to its last
 * segment, and a file in the app's own data folder is neither copied nor offered.
 */
package com.galmedex.myxprint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.printf.manager.SharedManager;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 5: a document sent to the app (VIEW intent, file or content URI) is copied into
 * "importdocument", offered, and opened in WordPageViewerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageIncomingFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFileSentByAViewIntentIsCopiedIntoImportdocumentAndOpened() throws Exception {
        byte[] bytes = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
        File sent = tmp.newFile("report.pdf");
        Files.write(sent.toPath(), bytes);
        HomePageActivity home = start(Uri.fromFile(sent));

        File imported = new File(app.getExternalFilesDir("importdocument"), "report.pdf");
        // The copy keeps the file's name and every byte.
        assertArrayEquals(bytes, Files.readAllBytes(imported.toPath()));
        // The question ends with the copied name, and OK then starts the viewer.
        Intent opened = confirm(home, "是否打开report.pdf");
        assertEquals(WordPageViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(imported.getPath(), opened.getStringExtra("filePath"));
    }

    @Test
    public void aDocxFromAContentUriKeepsOnlyItsBareNameAndOpensAsHtml() throws Exception {
        SharedManager.setPrinterType(4, app); // 58 mm
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            document.createParagraph().createRun().setText("Shared notes");
            document.write(docx);
        }
        Uri uri = Uri.parse("content://com.example.files/document/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(docx.toByteArray()));
        // The cursor gives the same display name for every column the screen asks for; close does
        // nothing because no real data is held.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String columnName) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                // A name with parent-directory segments; only notes.docx may be used, so the copy
                // lands inside importdocument.
                return "../../notes.docx";
            }

            @Override
            public void close() {
            }
        });
        HomePageActivity home = start(uri);

        assertTrue(new File(app.getExternalFilesDir("importdocument"), "notes.docx").isFile());
        Intent opened = confirm(home, "是否打开notes.docx");
        // For a docx the viewer gets an htmlPath extra, and the converted page must still contain
        // the paragraph written above.
        String html = new String(Files.readAllBytes(new File(opened.getStringExtra("htmlPath")).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Shared notes"));
    }

    @Test
    public void aFileInsideTheAppsOwnDataFolderIsRefused() throws Exception {
        // The path goes into shared_prefs and back up, so the file sits directly in the data
        // folder. mkdirs creates shared_prefs so the path resolves on disk.
        File secret = new File(app.getApplicationInfo().dataDir, "shared_prefs/../secret.pdf");
        secret.getParentFile().mkdirs();
        Files.write(secret.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        start(Uri.fromFile(secret));

        assertFalse(new File(app.getExternalFilesDir("importdocument"), "secret.pdf").exists());
        // No copy and no dialog at all: the refusal is silent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Sends the document to the app as another app would: the system picks the home page. */
    private HomePageActivity start(Uri uri) {
        // The content URI used here has no extension, so it gets the Word MIME type; file URIs
        // ending in .pdf get application/pdf.
        String mime = uri.toString().endsWith(".pdf") ? "application/pdf"
                : "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Fails if the manifest's intent filter does not route this MIME type to the home page.
        assertEquals(HomePageActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(app, target.activityInfo.name);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // Lets the copy and the posted dialog finish before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Checks the question, answers OK and returns the intent that started the viewer. */
    private static Intent confirm(HomePageActivity home, String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work start the viewer before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
