/*
 * Runs the field clock-in screen, opened with an address extra, and follows a full submission from
 * start to end. A JPEG made on the spot is handed to the image picker's listener as if it had just
 * been taken, a remark is typed, and the next button is tapped. The test then reads two recorded
 * writes, oldest first: the photo upload, then the clock-in. It checks that the clock-in carries
 * an image URL under the upload's path, the typed remark and the address that was passed in.
 */
package cn.talverio.zti.biz.ui.attendance;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.latestDialog;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.writes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.attendance.page.AttendanceLegworkClockActivity;

import com.google.gson.JsonObject;
import com.smart.android.imagepickerlib.ImagePicker;
import com.smart.android.imagepickerlib.bean.ImageItem;
import com.talverio.zti.biz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Field work: a photo stamped with time, name and place, and a remark, are clocked in from where the phone is. */
@RunWith(RobolectricTestRunner.class)
public class FieldClockInTest {

    private ActivityController<AttendanceLegworkClockActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Before
    public void setUp() throws Exception {
        // The write log is emptied here, so writes(2) below counts only this test's requests.
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void clocksInWithThePhotoAndTheRemark() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceLegworkClockActivity.class)
                .putExtra("address", "北京市东城区东长安街");
        controller = Robolectric.buildActivity(AttendanceLegworkClockActivity.class, intent).setup();
        AttendanceLegworkClockActivity screen = controller.get();
        TextView next = screen.findViewById(R.id.nextBtn);
        TextView place = screen.findViewById(R.id.currentLocationView);
        // Waits until the screen has put a place into currentLocationView before the photo and
        // remark steps begin.
        await(() -> place.getText().length() > 0);

        // The tap is expected to register the screen's listener on the ImagePicker singleton. The
        // next lines call that listener directly, so no camera is run.
        tap(screen.findViewById(R.id.btnTakePhoto));
        ImageItem photo = new ImageItem();
        photo.path = picture().getPath();
        ImagePicker.getInstance().getListener().onImagePicked(Collections.singletonList(photo), false);
        // A photo alone leaves the button disabled, and only the remark enables it, so both are
        // required before submitting.
        assertFalse(next.isEnabled());
        ((EditText) screen.findViewById(R.id.etRemark)).setText("拜访客户");
        assertTrue(next.isEnabled());

        tap(next);
        // The upload is index 0 and the clock-in index 1, so the photo is uploaded before the
        // clock-in is sent.
        List<JsonObject> sent = writes(2);
        assertTrue(sent.get(0).get("path").getAsString().contains("oss/attendance/alioss_android_"));
        JsonObject clockIn = sent.get(1).getAsJsonObject("params");
        // The image field starts with the upload's own address, showing that the clock-in sends
        // the URL produced by the upload.
        assertTrue(clockIn.get("image").getAsString(), clockIn.get("image").getAsString().startsWith("http://127.0.0.1:18089/oss/attendance/alioss_android_"));
        assertEquals("拜访客户", clockIn.get("remark").getAsString());
        assertEquals("北京市东城区东长安街", clockIn.get("place").getAsString());
        await(() -> latestDialog().contains("打卡成功"));
        assertTrue(latestDialog(), latestDialog().contains("打卡成功"));
    }

    /**
     * Writes a blank 400 by 300 bitmap as a JPEG at quality 90 into a temp file. This gives the
     * picker a real file path to hand over.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("field", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
