/*
 * Shared setup for fragment tests that read their content over HTTP. Before each test, startServer
 * serves a fresh temporary folder through a FileServer and puts its URL in myxprint.content.url.
 * The application is lazy, so it starts only after that property is set. Tests create files with
 * write and picture, attach a fragment with show, and poll with await, which never fails by
 * itself. Glide is torn down on both sides of each test, so no image state carries over.
 */
package com.galmedex.myxprint.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.galmedex.PrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.FileServer;

/**
 * Serves a temporary folder through the content server stand-in and points the app at it
 * (myxprint.content.url is read when the app starts, so the app is created lazily, after setUp).
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ContentServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File root;
    File printed;
    PrinterStandIn printer;
    FileServer server;

    @Before
    public void startServer() throws Exception {
        root = tmp.newFolder("site");
        printed = tmp.newFolder("printed");
        printer = new PrinterStandIn(printed);
        server = new FileServer(root);
        server.start();
        // The property has to be set before anything creates the application, which is why the
        // class uses LazyApplication.
        System.setProperty("myxprint.content.url", server.url());
        // Tearing Glide down drops its singleton, so images and engine state from an earlier test
        // are not reused.
        Glide.tearDown();
    }

    @After
    public void stopServer() {
        // Clearing the property after the server stops means no later test sees this test's URL.
        server.stop();
        System.clearProperty("myxprint.content.url");
        Glide.tearDown();
    }

    static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Runs the main looper (and lets the network and Glide threads work) until done or 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms sleep give about 10 seconds of real time. If the condition never
        // holds, the loop just ends, and the callers' own assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG whose left half is black and right half white; returns its URL. */
    String picture(String path, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // For a width of 60, columns 0 to 29 are black and 30 to 59 are white.
                image.setRGB(x, y, x < width / 2 ? 0x000000 : 0xffffff);
            }
        }
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        // The returned URL points at the file through the server, the same way the app fetches it.
        return server.url() + "/" + path;
    }
}
