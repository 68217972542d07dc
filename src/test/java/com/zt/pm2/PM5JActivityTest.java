package com.zt.pm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import backend.TestBackend;

import com.zt.R;
import com.zt.pm2.TodoInfo.TodoInfoBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PM2 organisation menu (OA's PM 2.0 entry) in its host: every module it lists opens. */
@RunWith(RobolectricTestRunner.class)
public class PM5JActivityTest {

    @Test
    public void everyModuleOfTheOrgMenuOpens() throws Exception {
        TestBackend.use("com/zt/pm2b/knowledge");
        PM5JActivity host = Robolectric.buildActivity(PM5JActivity.class).setup().get();
        GridView modules = host.findViewById(R.id.moduleGrid);
        // The grid must list exactly 16 modules, so a tile added or lost fails here first.
        assertEquals(16, modules.getAdapter().getCount());
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            // A freshly built row is passed as the clicked view, as a real tap would supply.
            modules.performItemClick(modules.getAdapter().getView(i, null, modules), i, i);
            Intent started = shadowOf(host).getNextStartedActivity();
            // Each click must start some screen, and taking the intent here keeps the next check
            // from reading an older one.
            assertNotNull("module " + i + " opened nothing", started);
        }
        host.findViewById(R.id.todo).performClick();
        assertEquals(TodoInfoBaseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
