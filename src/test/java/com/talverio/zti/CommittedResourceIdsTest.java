/*
 * Reads every static int field of the listed R classes by reflection and asks the running
 * application's Resources what each id resolves to. Each field must resolve to a resource of the
 * same type, named like the field once dots become underscores. The total count fixes how many ids
 * are checked.
 */
package com.talverio.zti;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R classes keep their numeric ids: each id names its own resource in the linked table. */
@RunWith(RobolectricTestRunner.class)
public class CommittedResourceIdsTest {

    @Test
    public void everyCommittedIdNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.talverio.zti.biz.R.class, com.talverio.zti.core.R.class,
                com.galtaza.choosefile.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable holds int arrays and attribute indexes rather than resource ids, so it
                // is skipped.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    // The null receiver works because R fields are static.
                    int id = f.getInt(null);
                    assertEquals(type.getSimpleName() + "." + f.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots where field names use underscores, so an entry
                    // a.b matches a field a_b.
                    assertEquals(type.getSimpleName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // Any id added to or removed from these classes changes this count.
        assertEquals(915, checked);
    }
}
