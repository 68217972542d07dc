package com.zt.pm2.equipment;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {

    @Test
    public void aMachinesInstallationAuditOpens() throws Exception {
        TestBackend.use("com/zt/pm2b/equipment");
        ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> projects.getListAdapter().getCount() == 1);
        tapRow(projects.getListView(), 0);
        EquipmentActivity machines = follow(projects, EquipmentActivity.class);
        ListView list = machines.findViewById(R.id.equipments);
        await(() -> list.getAdapter().getCount() == 1);
        renderAll(list);
        tapRow(list, 0);
        EquipmentDetailActivity detail = follow(machines, EquipmentDetailActivity.class);
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.subTitle1)).getText().toString().contains("王工"));

        detail.findViewById(R.id.install).performClick();
        InstallActivity install = follow(detail, InstallActivity.class);
        ListView audits = install.findViewById(R.id.listView);
        await(() -> audits.getAdapter().getCount() == 2);
        View second = audits.getAdapter().getView(1, null, audits);
        assertEquals(R.id.result2, ((RadioGroup) second.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }
}
