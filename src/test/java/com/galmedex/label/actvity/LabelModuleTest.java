/*
 * Robolectric tests that drive the label editor and the screens it opens as a user would. A test
 * clicks tool rows and buttons, takes the started intent from the editor's shadow, builds the
 * screen from that intent, and feeds its result back with answer so the editor reacts as it would
 * on a device. Remote content comes from a FileServer over a temporary folder whose URL goes in
 * the myxprint.label.url property, and printing goes through PrinterStandIn. Helpers such as
 * saveAs and row poll because saving, listing and downloads finish on other threads. The draft
 * scenario takes an editor supplier and a label accessor, so it can run against any editor.
 */
package com.galmedex.label.actvity;

import static com.galmedex.label.actvity.LabelTestSupport.addTool;
import static com.galmedex.label.actvity.LabelTestSupport.await;
import static com.galmedex.label.actvity.LabelTestSupport.clickTool;
import static com.galmedex.label.actvity.LabelTestSupport.idle;
import static com.galmedex.label.actvity.LabelTestSupport.ink;
import static com.galmedex.label.actvity.LabelTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galmedex.PrinterStandIn;
import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.labelView.background.BitmapPaperBackground;
import com.galmedex.label.labelView.background.DefaultBackground;
import com.galmedex.label.utils.Cons;
import com.galmedex.label.utils.PathUtil;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import server.FileServer;

/**
 * Jobs 20 to 25: the label module's editor with its drafts, materials, fonts, text and voice
 * input. Each screen is started with the intent its caller sends and answers the caller as the
 * editor reads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelModuleTest {
    /**
     * Each test gets a fresh folder for served files, picture files and printer output, removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private FileServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the storage, audio, network and phone-state checks
        // pass in every test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // server stays null in tests that serve nothing; stopping it and clearing the property
        // keep one test's server out of the next.
        if (server != null) server.stop();
        System.clearProperty("myxprint.label.url");
    }

    private LabelActivity editor() {
        // The idle after setup lets the editor run work it posted while starting, so its label
        // view and tool list are ready when a test touches them.
        LabelActivity editor = Robolectric.buildActivity(LabelActivity.class, new Intent(app, LabelActivity.class)).setup().get();
        idle();
        return editor;
    }

    /** The content server stand-in serving these files (path, text) under myxprint.label.url; returns its folder. */
    private File serve(String... files) throws Exception {
        File root = tmp.newFolder();
        // files alternates path and text, so i steps by 2; an odd number of arguments throws at
        // files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(root, files[i]);
            // Parent folders are created so that nested paths such as font/Kai.ttf can be written.
            file.getParentFile().mkdirs();
            FileUtils.writeStringToFile(file, files[i + 1], StandardCharsets.UTF_8);
        }
        server = new FileServer(root);
        server.start();
        // Publishes the server's base URL in the property that tearDown clears.
        System.setProperty("myxprint.label.url", server.url());
        return root;
    }

    /** The editor started this screen for a result; the screen's answer goes back to it. */
    private static void answer(Activity editor, Intent request, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must already be finishing, so the result read next is the one it set.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and intent to the editor as onActivityResult would on
        // a device, matched to the original request intent.
        shadowOf(editor).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    private static List<BaseControl> byKind(List<BaseControl> controls) {
        List<BaseControl> list = new ArrayList<>(controls);
        // Sorting by class name pairs elements of the same kind across two labels whatever order
        // each label keeps; this pairing holds only while each kind appears once.
        list.sort((a, b) -> a.getClass().getName().compareTo(b.getClass().getName()));
        return list;
    }

    private static String content(BaseControl control) throws Exception {
        // Elements are compared by the content string of their saved JSON.
        return control.save().getString("content");
    }

    /** Types the name into the popup of the editor's Save button; waits until the file is written. */
    private static void saveAs(Activity editor, String name) {
        File dir = new File(PathUtil.labelDrafts);
        // The expected count is the files already present plus the one this save adds, or 1 when
        // the folder does not exist yet.
        int count = dir.exists() ? dir.list().length + 1 : 1;
        editor.findViewById(R.id.tv_a_label_print_save).performClick();
        // The Save button opens a popup; the latest popup registered on the application is the
        // name popup.
        View popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_pop)).setText(name);
        popup.findViewById(R.id.determine).performClick();
        // Waiting for every file to end with a closing brace keeps the test from reading a draft
        // that is still being written.
        await(() -> dir.exists() && dir.list().length == count
                && Arrays.stream(dir.listFiles()).allMatch(file -> read(file).endsWith("}")));
    }

    private static String read(File file) {
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable file reads as empty, which keeps the wait in saveAs going.
            return "";
        }
    }

    /** The editor's Drafts button: the drafts screen, started with the intent the editor sent. */
    private static Intent openDrafts(Activity editor) {
        editor.findViewById(R.id.tv_a_label_print_drafts).performClick();
        // Takes the started intent off the editor's queue, so each call must follow exactly one
        // Drafts click.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private static RecyclerView.ViewHolder row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // Rows arrive from a background load, so this waits until the adapter holds at least
        // position + 1 items.
        await(() -> rv.getAdapter().getItemCount() > position);
        // Measuring and laying out at 480x800 makes the RecyclerView bind its rows; a list that
        // was never laid out has no view holders to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Job 21 from an editor's Save and Drafts buttons: a label with two elements saved under a
     * typed name comes first in the drafts, loads back the same into a new editor and is deleted;
     * deleting a draft whose file is gone says so.
     */
    public static void saveOpenAndDeleteDrafts(Supplier<Activity> editors, Function<Activity, LabelView> labelOf) throws Exception {
        // Starts from an empty drafts folder, so the two saves below are the only drafts.
        FileUtils.deleteDirectory(new File(PathUtil.labelDrafts));
        Activity editor = editors.get();
        // Tool row 0 adds a text element, as the font test shows, so the first draft holds one
        // element.
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), 0);
        saveAs(editor, "one element");
        // The pause separates the two saves in time; the newest-first order checked below depends
        // on it.
        Thread.sleep(5);
        // Tool row 3 adds the QR element; moving its left edge by 30 gives the draft a position to
        // compare after loading.
        BaseControl qr = addTool(editor, labelOf.apply(editor), 3);
        qr.selfChangLeft(qr, 30, true);
        saveAs(editor, "two elements");

        // A second editor opens the draft, so the loaded label is compared against the first
        // editor's label.
        Activity opened = editors.get();
        Intent request = openDrafts(opened);
        LabelDraftsActivity drafts = Robolectric.buildActivity(LabelDraftsActivity.class, request).setup().get();
        // Waiting for row 1 makes sure both drafts are listed before row 0 is picked.
        row(drafts, R.id.rv_a_label_drafts, 1);
        // the newest, with the QR code, comes first
        row(drafts, R.id.rv_a_label_drafts, 0).itemView.findViewById(R.id.iv_label_print_drafts).performClick();
        // The path extra is kept so the test can check later that deleting removed this very file.
        String path = shadowOf(drafts).getResultIntent().getStringExtra("path");
        answer(opened, request, drafts);
        LabelView label = labelOf.apply(opened);
        // The draft loads after the result arrives, so the test waits until both elements are
        // there.
        await(() -> label.getControls().size() == 2);
        assertEquals("two elements", label.getName());

        // the file keeps the elements by kind
        List<BaseControl> saved = byKind(labelOf.apply(editor).getControls());
        // With both lists sorted by kind, index 0 and index 1 refer to the same kind in each
        // label.
        List<BaseControl> loaded = byKind(label.getControls());
        for (int i = 0; i < 2; i++) {
            assertEquals(saved.get(i).getClass(), loaded.get(i).getClass());
            assertEquals(content(saved.get(i)), content(loaded.get(i)));
            // Positions may shift slightly through the save and load round trip, so 0.1 is
            // allowed.
            assertEquals(saved.get(i).getTrueLeft(), loaded.get(i).getTrueLeft(), 0.1);
        }

        // A fresh drafts screen lists both drafts again; deleting row 0 removes the newer one.
        LabelDraftsActivity again = Robolectric.buildActivity(LabelDraftsActivity.class, openDrafts(opened)).setup().get();
        row(again, R.id.rv_a_label_drafts, 1);
        row(again, R.id.rv_a_label_drafts, 0).itemView.findViewById(R.id.iv_label_print_bin).performClick();
        idle();
        assertFalse(new File(path).exists());
        // The deleted draft's file and row are both gone, leaving one row and one file.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_a_label_drafts)).getAdapter().getItemCount());
        assertEquals(1, new File(PathUtil.labelDrafts).listFiles().length);
        // Removing the remaining file outside the screen makes the next delete find a missing
        // file.
        new File(PathUtil.labelDrafts).listFiles()[0].delete();
        row(again, R.id.rv_a_label_drafts, 0).itemView.findViewById(R.id.iv_label_print_bin).performClick();
        // The toast is checked right after the click with no idle, so it is shown synchronously on
        // the tap.
        assertEquals("The file does not exist", ShadowToast.getTextOfLatestToast());
        // its row leaves the list too
        idle();
        RecyclerView list = again.findViewById(R.id.rv_a_label_drafts);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A fresh layout has no child rows once the missing draft's row is dropped.
        assertEquals(0, list.getChildCount());
    }

    /** Job 21: the drafts read on a pool thread join the list only on the main thread. */
    @Test
    public void theDraftsListChangesOnlyOnTheMainThread() throws Exception {
        // Starts from an empty drafts folder so exactly one draft is listed.
        FileUtils.deleteDirectory(new File(PathUtil.labelDrafts));
        LabelActivity editor = editor();
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), 0);
        saveAs(editor, "one element");
        LabelDraftsActivity drafts = Robolectric.buildActivity(LabelDraftsActivity.class, openDrafts(editor)).setup().get();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) drafts.findViewById(R.id.rv_a_label_drafts)).getAdapter();
        await(() -> adapter.getItemCount() == 1);
        // loading again: the pool thread is done once it has posted to the main thread
        drafts.setData();
        // After setData the list is empty. The loop waits up to 3 seconds for the pool thread to
        // post to the main looper without running it, and the count must still be 0 then, so the
        // pool thread has not touched the list itself. await then runs the looper and the row
        // returns.
        for (int i = 0; i < 300 && adapter.getItemCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertEquals(0, adapter.getItemCount());
        await(() -> adapter.getItemCount() == 1);
    }

    @Test
    public void aSavedLabelIsListedFirstInDraftsOpensTheSameAndIsGoneAfterDelete() throws Exception {
        // Runs the shared draft scenario on LabelActivity editors and their label views.
        saveOpenAndDeleteDrafts(this::editor, editor -> ((LabelActivity) editor).getLabel_view());
    }

    @Test
    public void aMaterialPickedFromTheServerListIsAddedToTheLabel() throws Exception {
        LabelActivity editor = editor();
        MaterialActivity materials = openServedMaterials(editor);
        // Tapping the first picture of the first category picks it, and the screen finishes with
        // that result.
        row(materials, R.id.rv_f_pic_emotion_list, 0).itemView.findViewById(R.id.iv_f_pic_emotion_emotion_item).performClick();
        // The request is the screen's own start intent, which the editor sent.
        answer(editor, materials.getIntent(), materials);

        await(() -> !editor.getLabel_view().getControls().isEmpty());
        // A picked material becomes a bitmap element on the label.
        assertTrue(editor.getLabel_view().getControls().get(0) instanceof BitmapControl);
    }

    /** Job 22: a page made again by the pager (detached, then attached) still hands its material back. */
    @Test
    public void aMaterialIsPickedFromAPageMadeAgain() throws Exception {
        LabelActivity editor = editor();
        MaterialActivity materials = openServedMaterials(editor);
        row(materials, R.id.rv_f_pic_emotion_list, 0);
        // Detaching and attaching recreate the fragment's view as a pager would, so the click
        // below lands on the new view's list.
        materials.getSupportFragmentManager().beginTransaction().detach(materials.firstEmotionFragment).commitNow();
        materials.getSupportFragmentManager().beginTransaction().attach(materials.firstEmotionFragment).commitNow();

        // Looked up again from the fragment, because the earlier list view was replaced.
        RecyclerView list = materials.firstEmotionFragment.getView().findViewById(R.id.rv_f_pic_emotion_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_f_pic_emotion_emotion_item).performClick();
        answer(editor, materials.getIntent(), materials);
        await(() -> !editor.getLabel_view().getControls().isEmpty());
    }

    /** Serves a material list with one picture in it and opens it from the editor's material tool. */
    private MaterialActivity openServedMaterials(LabelActivity editor) throws Exception {
        // serve with no files only starts the server; the list JSON is written afterwards because
        // it needs the server's URL inside it.
        File root = serve();
        // A 60x30 black PNG is the single material picture served.
        png(new File(root, "pic/cat.png"), 60, 30);
        // The reply marks success and holds one category whose content lists the picture's full
        // URL on this server.
        FileUtils.writeStringToFile(new File(root, "files/other/logo.json"), "{\"isSuccess\":true,\"data\":[{\"menuName\":\"动漫\","
                + "\"content\":[{\"imageUrl\":\"" + server.url() + "/pic/cat.png\"}]}]}", StandardCharsets.UTF_8);
        // Tool row 2 opens the material screen for a result.
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), 2);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MaterialActivity.class, request).setup().get();
    }

    @Test
    public void aFontPickedAfterDownloadIsSetOnTheTextElement() throws Exception {
        // The font list names one font whose file URL is relative, and the server holds that file
        // at font/Kai.ttf.
        serve("selTempFontAll", "{\"msg\":\"ok\",\"content\":[{\"fontName\":\"Kai\",\"fontFileUrl\":\"font/Kai.ttf\"}]}",
                "font/Kai.ttf", "font bytes");
        // Deleting any earlier copy means the state label below can only appear after this test's
        // download.
        new File(Cons.fontPath, "Kai.ttf").delete();
        LabelActivity editor = editor();
        TextControl text = (TextControl) addTool(editor, editor.getLabel_view(), 0);
        // The text element is selected so that the font setting applies to it.
        tap(editor.getLabel_view(), text);
        editor.findViewById(R.id.rl_f_font_type).performClick();
        // The font screen is started plainly rather than for a result, yet the pick below still
        // reaches the element.
        Intent request = shadowOf(editor).getNextStartedActivity();
        SettingFontActivity fonts = Robolectric.buildActivity(SettingFontActivity.class, request).setup().get();

        RecyclerView.ViewHolder kai = row(fonts, R.id.rv_f_font_show, 0);
        kai.itemView.findViewById(R.id.btn_font_item_download).performClick();
        // The state label appears once the download completes; the row is fetched again on each
        // poll because the list may rebind it.
        await(() -> row(fonts, R.id.rv_f_font_show, 0).itemView.findViewById(R.id.tv_font_item_state).getVisibility() == View.VISIBLE);
        assertEquals("font bytes", FileUtils.readFileToString(new File(Cons.fontPath, "Kai.ttf"), StandardCharsets.UTF_8));
        // Tapping the downloaded row picks the font and closes the screen.
        row(fonts, R.id.rv_f_font_show, 0).itemView.performClick();
        idle();
        assertTrue(fonts.isFinishing());
        assertEquals("Kai.ttf", text.getFontType());
        // The saved form keeps the full path under Cons.fontPath, while getFontType keeps only the
        // file name.
        assertEquals(Cons.fontPath + "Kai.ttf", text.save().getString("fontPath"));
    }

    @Test
    public void aFontMissingOnTheServerIsNotKeptAndCanBeDownloadedAgain() throws Exception {
        // The font is listed but its file is not served, so its download fails.
        serve("selTempFontAll", "{\"msg\":\"ok\",\"content\":[{\"fontName\":\"Gone\",\"fontFileUrl\":\"font/Gone.ttf\"}]}");
        SettingFontActivity fonts = Robolectric.buildActivity(SettingFontActivity.class, new Intent(app, SettingFontActivity.class)).setup().get();
        row(fonts, R.id.rv_f_font_show, 0).itemView.findViewById(R.id.btn_font_item_download).performClick();
        // After the failure the button reads download again, no state label shows and no file is
        // left behind.
        await(() -> app.getString(R.string.download).equals(((TextView) row(fonts, R.id.rv_f_font_show, 0)
                .itemView.findViewById(R.id.btn_font_item_download)).getText().toString()));
        assertEquals(View.GONE, row(fonts, R.id.rv_f_font_show, 0).itemView.findViewById(R.id.tv_font_item_state).getVisibility());
        assertFalse(new File(Cons.fontPath, "Gone.ttf").exists());
    }

    @Test
    public void recognisedSpeechAndTypedTextComeBackToTheEditor() throws Exception {
        LabelActivity editor = editor();
        // Tool row 6 opens a choice dialog; item 1 leads to voice input.
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), 6);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view still selects position 1 of the dialog's list.
        choice.getListView().performItemClick(null, 1, 1);
        idle();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        VoiceRecogningActivity voice = Robolectric.buildActivity(VoiceRecogningActivity.class, request).setup().get();
        View talk = voice.findViewById(R.id.iv_voice_recogning);
        long now = SystemClock.uptimeMillis();
        // Pressing and releasing the talk button starts and stops listening; the shadow recognizer
        // is then given results as if speech had been heard.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        Bundle results = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("hello label");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        // The results go to the recognizer created last, which is the one the voice screen made.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Insert finishes the screen with the recognised text as its result.
        voice.findViewById(R.id.tv_voice_recogning_insert).performClick();
        answer(editor, request, voice);
        // The text arrives as a new text element, the first on the empty label.
        TextControl spoken = (TextControl) editor.getLabel_view().getControls().get(0);
        assertEquals("hello label", content(spoken));

        // typed text replaces the element's text through the callback the editor sets
        TextInputActivity.setContentCallBackLister(spoken::changContent);
        // The input screen is built directly with the element's current text in the content extra.
        Intent typing = new Intent(editor, TextInputActivity.class).putExtra("content", content(spoken));
        TextInputActivity input = Robolectric.buildActivity(TextInputActivity.class, typing).setup().get();
        EditText field = input.findViewById(R.id.et_print_content);
        assertEquals("hello label", field.getText().toString());
        field.setText("typed label");
        // Confirming passes the new text to the callback and closes the screen.
        input.findViewById(R.id.btn_text_input_determine).performClick();
        assertTrue(input.isFinishing());
        assertEquals("typed label", content(spoken));
    }

    /**
     * Writes an opaque black w x h PNG, creating parent folders first, and returns the file.
     */
    private static File png(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // BitmapFactory.decodeFile of the native mode needs java.io opened
    public void aPictureCroppedThroughTheSystemScreensIsAddedFittedToTheLabel() throws Exception {
        LabelActivity editor = editor();
        // Tool row 1 opens a dialog whose positive button leads to an ACTION_GET_CONTENT pick.
        clickTool(editor.findViewById(R.id.rv_a_label_print_tools), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity shadow = shadowOf(editor);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 200x100 photo answers the pick, and the editor then asks for a crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(tmp.newFile("photo.png"), 200, 100))));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop screen runs, so the test writes the cropped picture itself to the output file
        // the crop request names.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(out.getPath()), 80, 80); // the crop screen keeps a square
        // The crop result carries no data; the editor reads the output file.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();

        LabelView label = editor.getLabel_view();
        BitmapControl picture = (BitmapControl) label.getControls().get(0);
        // a square in the wide label fills its height less 20 px
        assertEquals(label.getHeight() - 20, picture.getH(), 1);
        // A square picture keeps equal width and height after fitting.
        assertEquals(picture.getH(), picture.getW(), 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aPickedLabelBackgroundIsClearedInTheBackgroundPanel() throws Exception {
        LabelActivity editor = editor();
        LabelView label = editor.getLabel_view();
        // The label's fragment is put in place so that the background panel's buttons exist in the
        // editor.
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.attFragment, label.getFragment()).commitNow();
        // The background button opens a dialog whose negative button starts the picture pick
        // answered below with a 200x100 PNG.
        editor.findViewById(R.id.tv_label_back_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity shadow = shadowOf(editor);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(tmp.newFile("paper.png"), 200, 100))));
        idle();
        // A picked picture becomes a BitmapPaperBackground; after clear, the exact class is
        // checked, so a subclass of DefaultBackground would fail.
        assertTrue(label.getLabelViewBackgroundInterface() instanceof BitmapPaperBackground);
        editor.findViewById(R.id.tv_label_back_pic_clear).performClick();
        assertEquals(DefaultBackground.class, label.getLabelViewBackgroundInterface().getClass());
    }

    /** Job 20: the name popup of a later editor's Save is built on that editor, not on a closed one. */
    @Test
    public void theSavePopupOfALaterEditorBelongsToThatEditor() {
        // The first editor opens its Save popup and is then destroyed before the second editor
        // opens its own.
        ActivityController<LabelActivity> first = Robolectric.buildActivity(LabelActivity.class, new Intent(app, LabelActivity.class)).setup();
        first.get().findViewById(R.id.tv_a_label_print_save).performClick();
        first.pause().stop().destroy();
        LabelActivity second = editor();
        second.findViewById(R.id.tv_a_label_print_save).performClick();
        // assertSame checks identity, so a different context of the same kind would fail.
        assertSame(second, shadowOf(app).getLatestPopupWindow().getContentView().getContext());
    }

    /** Job 20: a print the printer fails ends the printing state: the popup closes, the window is bright again. */
    @Test
    public void aFailedPrintLeavesTheEditorUsable() throws Exception {
        // The printer is first connected with a working output folder.
        PrinterStandIn printer = new PrinterStandIn(tmp.newFolder());
        printer.connect();
        // A folder inside a regular file cannot be created, so every print written after this
        // fails.
        System.setProperty("myxprint.printer.dir", new File(tmp.newFile(), "prints").getPath()); // cannot be made
        LabelActivity editor = editor();
        addTool(editor, editor.getLabel_view(), 0);
        // The toolbar's right icon starts printing, which shows a loading popup while it runs.
        editor.findViewById(R.id.ib_toolbar_right_icon).performClick();
        PopupWindow loading = shadowOf(app).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        // Once the write fails the popup closes, and the window's dimming alpha must be back to 1.
        await(() -> !loading.isShowing());
        assertEquals(1.0f, editor.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void aLabelPrintedFromTheEditorReachesThePrinter() throws Exception {
        PrinterStandIn printer = new PrinterStandIn(tmp.newFolder());
        printer.connect();
        LabelActivity editor = editor();
        // Tool row 0 adds a text element, which stays selected, so its frame and handles show in
        // the editor.
        BaseControl text = addTool(editor, editor.getLabel_view(), 0);
        editor.findViewById(R.id.ib_toolbar_right_icon).performClick();
        // Waits for exactly one PNG and takes it.
        Bitmap bitmap = printer.awaitPrinted(1)[0];
        LabelView label = editor.getLabel_view();
        // The printed picture has the label's pixel size.
        assertEquals(label.getWidth(), bitmap.getWidth());
        assertEquals(label.getHeight(), bitmap.getHeight());
        // This ink is LabelTestSupport's variant taking a label and a rectangle; more than 20 dark
        // pixels show the text was drawn. The next assertion compares ink over the whole label
        // with ink over the text's rectangle, so equal counts mean nothing dark lies outside the
        // text.
        assertTrue(ink(bitmap, label, new RectF(text.getContentRect())) > 20);
        // the selected text's frame and handles and the label's outline stay in the editor
        assertEquals(ink(bitmap, label, new RectF(0, 0, label.getWidth(), label.getHeight())),
                ink(bitmap, label, new RectF(text.getContentRect())));
        // The top-middle pixel, on the label's edge, must be white.
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() / 2, 0));
    }
}
