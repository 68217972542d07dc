/*
 * Drives the site-management and major-solution screens under Robolectric against TestBackend,
 * whose responses come from the resource folder the test names. Tests start a screen, wait for its
 * adapter to reach an expected row count, tap a row and follow the started intent to the next
 * screen. Along the way they assert intent extras, shown text and the JSON bodies the screens
 * write to the backend. The @Before picks the shared data folder, and a test that needs other
 * responses calls TestBackend.use again before starting its screen, so the later folder is the one
 * that screen sees.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pmstander.majorsolutions.RecheckActivity;
import com.zt.pmstander.majorsolutions.RectificationActivity;
import com.zt.pmstander.majorsolutions.SolutionActivity;
import com.zt.pmstander.majorsolutions.SolutionCheckListActivity;
import com.zt.pmstander.majorsolutions.SolutionListActivity;
import com.zt.pmstander.sitemanagement.BuildingList;
import com.zt.pmstander.sitemanagement.DescActivity;
import com.zt.pmstander.sitemanagement.DescAddActivity;
import com.zt.pmstander.sitemanagement.DescList;
import com.zt.pmstander.sitemanagement.DescPhotoAddActivity;
import com.zt.pmstander.sitemanagement.PhotoTypeList;
import com.zt.pmstander.sitemanagement.ProjectList;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Site management (photo types, buildings, descriptions and their photos) and major solutions (their checks). */
@RunWith(RobolectricTestRunner.class)
public class SiteAndSolutionTest {

    @Before
    public void backend() throws Exception {
        // Every test in this class reads from this folder unless it switches folders before
        // starting its first screen.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void siteGoesFromProjectToTypesToBuildingsOrDescriptions() throws Exception {
        ProjectList projects = Screens.start(ProjectList.class);
        // Rows come from the backend response rather than being there at start, so each list is
        // read only once its count reaches the number the data folder holds.
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        Screens.tap(projects.getListView(), 0);
        // The cast also checks which screen the tap opened, because a different class fails here
        // with ClassCastException.
        PhotoTypeList types = (PhotoTypeList) Screens.follow(projects);
        Screens.until(() -> types.getListAdapter().getCount() == 2);
        // the building type lists the buildings, each building its own types
        Screens.tap(types.getListView(), 0);
        BuildingList buildings = (BuildingList) Screens.follow(types);
        Screens.until(() -> buildings.getListAdapter().getCount() == 2);
        // Row 1 is the second building, so the extras checked below carry its name and the
        // photo-type request URL the building reuses for its own types.
        Screens.tap(buildings.getListView(), 1);
        // Only the intent is needed here, so the test reads the next intent instead of following
        // it into a running screen.
        Intent buildingTypes = Screens.next(buildings);
        assertEquals("2号楼", buildingTypes.getStringExtra("buildingName"));
        assertEquals("/pad.do?method=getPhotoTypeList", buildingTypes.getStringExtra("requestUrl"));
        // any other type lists its descriptions, each opening its photos
        Screens.tap(types.getListView(), 1);
        DescList descs = (DescList) Screens.follow(types);
        // The second type row carries id st2, which is passed on as the description list's id.
        assertEquals("st2", descs.getIntent().getStringExtra("id"));
        Screens.until(() -> descs.getListAdapter().getCount() == 2);
        Screens.tap(descs.getListView(), 1);
        DescActivity desc = (DescActivity) Screens.follow(descs);
        assertEquals("大门形象", Screens.text(desc, R.id.desc));
        GridView photos = desc.findViewById(R.id.images);
        // The grid's adapter can still be null before the photos load, so the null check keeps the
        // wait from throwing.
        Screens.until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
    }

    /** A list whose request fails closes its loading dialog, so the screen is not left blocked. */
    @Test
    public void failedBuildingLoadClosesTheLoadingDialog() throws Exception {
        // Switches to the parent folder, where the building request fails, so the screen gets no
        // rows.
        TestBackend.use("com/zt/pmstander");
        BuildingList buildings = Screens.start(BuildingList.class, "projectId", "p1", "projectName", "一号工程", "id", "st1");
        // The latest dialog is the loading dialog the list opened, and the wait passes only once
        // it is no longer showing.
        Screens.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, buildings.getListAdapter().getCount());
    }

    /** A picked photo whose provider gives no cursor uploads nothing and keeps the description open. */
    @Test
    public void galleryPickWithoutACursorIsNotUploaded() throws Exception {
        DescActivity desc = Screens.start(DescActivity.class, "id", "d2", "desc", "大门形象", "projectId", "p1");
        shadowOf(desc).clickMenuItem(R.id.menu_new);
        Screens.until(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The tap starts a pick for a result, which the test then answers itself instead of
        // running a picker.
        popup.findViewById(R.id.item_popupwindows_camera).performClick();
        Intent pick = shadowOf(desc).getNextStartedActivityForResult().intent;
        // The answer is RESULT_OK with a documents-style content Uri, and the shadow resolver has
        // no cursor to return for it.
        shadowOf(desc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        // An empty write log shows that no upload request was sent for the unreadable pick.
        assertTrue(TestBackend.writes().isEmpty());
        assertTrue(!desc.isFinishing());
    }

    @Test
    public void newDescriptionIsSavedUnderTheChosenTypeAndGetsItsPhotos() throws Exception {
        PhotoTypeList types = Screens.start(PhotoTypeList.class, "id", "p1", "projectName", "一号工程");
        Screens.until(() -> types.getListAdapter().getCount() == 2);
        shadowOf(types).clickMenuItem(R.id.menu_new);
        // The menu starts the add screen for a result, and the test waits until that request is
        // recorded before following it.
        Screens.until(() -> shadowOf(types).peekNextStartedActivityForResult() != null);
        DescAddActivity add = (DescAddActivity) Screens.follow(types);
        add.findViewById(R.id.save).performClick();
        // Saving with no type and no text must only show this toast and write nothing.
        assertEquals("请选择类别并填写说明", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.type).performClick();
        // Option 1 is the second type, which is why the saved body carries parent st2 and type T2.
        Screens.choose(1);
        ((TextView) add.findViewById(R.id.desc)).setText("新大门");
        add.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setSiteManageDesc");
        assertEquals("st2", saved.get("parentId").getAsString());
        assertEquals("T2", saved.get("typeId").getAsString());
        assertEquals("新大门", saved.get("desc").getAsString());
        // The add screen finishes after a successful save and then starts the photo screen with
        // the id the backend returned, d9.
        Screens.until(add::isFinishing);
        DescPhotoAddActivity photos = (DescPhotoAddActivity) Screens.follow(add);
        assertEquals("d9", photos.getIntent().getStringExtra("parentId"));
        assertEquals("新大门", Screens.text(photos, R.id.desc));
    }

    @Test
    public void solutionGoesToItsChecksAndACheckIsRechecked() throws Exception {
        SolutionListActivity solutions = Screens.start(SolutionListActivity.class);
        Screens.until(() -> solutions.getListAdapter().getCount() == 2);
        Screens.tap(solutions.getListView(), 1);
        SolutionCheckListActivity checks = (SolutionCheckListActivity) Screens.follow(solutions);
        // Tapping row 1 opens the checks of solution s1, so the extra shows which solution the
        // second row holds.
        assertEquals("s1", checks.getIntent().getStringExtra("parentId"));
        Screens.until(() -> checks.getListAdapter().getCount() == 1);
        Screens.tap(checks.getListView(), 0);
        // The check is started for a result, so the intent is taken from the pending result
        // request rather than followed.
        Intent open = shadowOf(checks).getNextStartedActivityForResult().intent;
        assertEquals("sc1", open.getStringExtra("id"));
        // The check screen is built by hand from that intent so its result can later be fed back
        // to the checks list.
        SolutionActivity check = Robolectric.buildActivity(SolutionActivity.class, open).setup().get();
        Screens.until(() -> Screens.text(check, R.id.desc).equals("支护位移超限"));
        assertEquals("未整改", Screens.text(check, R.id.refiDesc));
        // A check with no rectification shows the 未整改 text and hides the rectification image.
        assertEquals(View.GONE, check.findViewById(R.id.refiImage).getVisibility());
        check.findViewById(R.id.recheckBtn).performClick();
        // Choice 1 stands for a pass, written as isOk 1 and then shown as 合格.
        Screens.choose(1);
        assertEquals("1", Screens.written("setSolutionsCheckReCheckReply").get("isOk").getAsString());
        Screens.until(() -> Screens.text(check, R.id.isOk).equals("合格"));
        // Result code 1 is how the check screen reports a saved recheck to its caller.
        assertEquals(1, shadowOf(check).getResultCode());
        // a saved recheck reloads the checks and tells the solution list
        shadowOf(checks).receiveResult(open, 1, null);
        assertEquals(1, shadowOf(checks).getResultCode());
        // The reload's dialog must close before the rectification button is pressed.
        Screens.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        check.findViewById(R.id.refiBtn).performClick();
        assertEquals(RectificationActivity.class.getName(), shadowOf(check).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void rectificationAndRecheckAreSaved() throws Exception {
        RectificationActivity rectify = Screens.start(RectificationActivity.class, "id", "sc1");
        ((TextView) rectify.findViewById(R.id.preDesc)).setText("已回填加固");
        // Screens.shoot supplies the photo that the rectification save requires.
        Screens.shoot(rectify, R.id.takephoto);
        rectify.findViewById(R.id.save).performClick();
        // Any confirmation dialog is accepted so that the save reaches the backend.
        Screens.confirmIfAsked();
        assertEquals("已回填加固", Screens.written("setSolutionsCheckRectificateReply").get("rectificateReplyDesc").getAsString());

        RecheckActivity recheck = Screens.start(RecheckActivity.class, "id", "sc1");
        recheck.findViewById(R.id.isOk).performClick();
        // Choice 0 is the failing answer, written as isOk 0.
        Screens.choose(0);
        ((TextView) recheck.findViewById(R.id.desc)).setText("仍有位移");
        recheck.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setSolutionsCheckReCheckReply");
        assertEquals("仍有位移", saved.get("companyReplyDesc").getAsString());
        assertTrue(saved.get("isOk").getAsString().equals("0"));
    }

    @Test
    public void rectificationAfterACancelledPhotoAsksForAPhoto() throws Exception {
        RectificationActivity rectify = Screens.start(RectificationActivity.class, "id", "sc1");
        ((TextView) rectify.findViewById(R.id.preDesc)).setText("已回填加固");
        rectify.findViewById(R.id.takephoto).performClick();
        // A cancelled camera result leaves no photo attached, so the save below must refuse with a
        // toast.
        shadowOf(rectify).receiveResult(shadowOf(rectify).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        rectify.findViewById(R.id.save).performClick();
        assertEquals("照片不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A photo taken for a description is uploaded, and the grid shows it before the add tile. */
    @Test
    public void descriptionPhotoIsUploadedAndShown() throws Exception {
        DescPhotoAddActivity photos = Screens.start(DescPhotoAddActivity.class, "parentId", "d9", "desc", "新大门");
        GridView grid = photos.findViewById(R.id.images);
        // A new description's grid starts with only the add tile.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
        // The camera intent names its output Uri, and the test writes the photo bytes to that path
        // itself.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
            // Three bytes are enough to make the output file non-empty before the result is
            // delivered.
            file.write(new byte[] {1, 2, 3});
        }
        // RESULT_OK with no data makes the screen read the file from the output path it chose.
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        JsonObject saved = Screens.written("setSitePhoto");
        assertEquals("d9", saved.get("parentId").getAsString());
        // The upload names the file with this fixed prefix followed by a generated part.
        assertTrue(saved.get("fileName").getAsString().startsWith("android_zhongtian_"));
        // After the upload the grid holds the new photo plus the add tile, so it has 2 cells.
        Screens.until(() -> grid.getAdapter().getCount() == 2);
    }
}
