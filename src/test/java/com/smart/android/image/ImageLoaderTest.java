/*
 * Loads a generated PNG and a small SVG through ImageLoader into ImageViews, with native graphics
 * so decoding is real. Loading completes off the main thread, so each test polls with a helper
 * that sleeps and runs the main looper until the view changes. The Glide setup is torn down after
 * every test.
 */
package com.smart.android.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Glide state is process-wide; tearing it down keeps one test's requests and caches from
        // reaching the next.
        GlideHelper.tearDown();
    }

    /**
     * Waits at most 200 rounds of 20 ms, about four seconds, and returns quietly on timeout, so
     * the assertions after it report any failure.
     */
    private static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A picture file is loaded through the app's Glide module into the view, rounded as asked. */
    @Test
    public void loadsAFileIntoTheView() throws Exception {
        File png = new File(activity.getCacheDir(), "p.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2F6BFF);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // Glide waits for a view's size before loading; laying out a 20 by 20 box gives it one
        // without attaching the view.
        view.layout(0, 0, 20, 20);
        assertTrue(GlideHelper.with(activity) instanceof ImageRequestManager);
        ImageLoader.loadWithRadius(activity, png.getAbsolutePath(), view, 4, 0);
        await(() -> view.getDrawable() != null);
        Drawable drawable = view.getDrawable();
        // The width still matches the 20-pixel source, so the rounding request did not rescale the
        // picture.
        assertEquals(20, drawable.getIntrinsicWidth());
    }

    /** An SVG goes through the SVG decoder and transcoder; the view draws it in software. */
    @Test
    public void loadsAnSvgAsAPicture() throws Exception {
        File svg = new File(activity.getCacheDir(), "i.svg");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\">"
                + "<rect width=\"10\" height=\"10\" fill=\"#F00\"/></svg>").getBytes(StandardCharsets.UTF_8));
        ImageView view = new ImageView(activity);
        view.layout(0, 0, 20, 20);
        ImageLoader.loadSvgDefault(activity, svg.getAbsolutePath(), view);
        // The test takes the view's switch to a software layer as the sign that the SVG has been
        // set.
        await(() -> view.getLayerType() == View.LAYER_TYPE_SOFTWARE);
        // shown with a cross-fade from nothing to the picture
        assertTrue(((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof PictureDrawable);
    }
}
