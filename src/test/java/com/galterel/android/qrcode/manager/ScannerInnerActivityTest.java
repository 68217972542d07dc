/*
 * Drives the QR scanner activity with native graphics so pictures hold real pixels. A subclass
 * records every result, and a helper taps the album button, writes a picture to the cache
 * directory and answers the pick with its file Uri. One test checks that a generated code decodes
 * to its text; the other checks that a blank picture yields a single null result.
 */
package com.galterel.android.qrcode.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Scan a QR code: a picture chosen with the album button is decoded and its text handed on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerInnerActivityTest {

    /**
     * Overrides handleResult so each decoded text, or null, is kept in order in a list the tests
     * read.
     */
    public static class Scanner extends ScannerInnerActivity {
        final List<String> results = new ArrayList<>();

        @Override
        public void handleResult(String result) {
            results.add(result);
        }
    }

    /**
     * The list is returned right after the pick result is delivered, with no looper idling, so
     * decoding must finish within receiveResult.
     */
    private static List<String> scan(Bitmap picture) throws Exception {
        ActivityController<Scanner> controller = Robolectric.buildActivity(Scanner.class);
        controller.get().setTheme(com.talverio.zti.biz.R.style.Theme_zti_NoActionBar);
        Scanner scanner = controller.setup().get();
        scanner.findViewById(com.galterel.upgrade.R.id.qrcode_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        File file = new File(scanner.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so every module keeps its exact
            // black or white value.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return scanner.results;
    }

    @Test
    public void decodesTheQrCodeOfThePicture() throws Exception {
        String code = "0f8fad5b-d9cb-469f-a165-70867728950e";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // BitMatrix marks dark modules true; they become opaque black and the rest opaque
                // white.
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        assertEquals(List.of(code), scan(picture));
    }

    @Test
    public void aPictureWithoutACodeGivesNull() throws Exception {
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // An all-white picture has no finder patterns, so no code can be found in it.
        blank.eraseColor(0xFFFFFFFF);
        List<String> results = scan(blank);
        assertEquals(1, results.size());
        assertEquals(null, results.get(0));
    }
}
