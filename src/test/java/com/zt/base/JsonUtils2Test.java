/*
 * Calls JsonUtils2's static helpers directly. groupByKey flattens a JSON array into display rows,
 * with a header row before each run of equal keys. The formatters turn numbers and booleans into
 * text, showing -- for a missing number.
 */
package com.zt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The JSON and display rules the ZT lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtils2Test {

    @Test
    public void groupsRunsUnderAHeaderRowAndKeepsNestedJson() {
        List<Map<String, Object>> rows = JsonUtils2.groupByKey(
                "[{\"header\":\"A\",\"name\":\"a1\"},{\"header\":\"A\",\"name\":\"a2\",\"list\":[1]},{\"header\":\"B\",\"name\":\"b1\",\"n\":3}]",
                "header");
        // Three items in two runs give five rows: header A, a1, a2, header B, b1.
        assertEquals(5, rows.size());
        assertEquals("A", rows.get(0).get("group"));
        assertEquals("a2", rows.get(2).get("name"));
        // Nested arrays stay JSONArray objects rather than being turned into strings.
        assertTrue(rows.get(2).get("list") instanceof JSONArray);
        assertEquals("B", rows.get(3).get("group"));
        // Compared through string concatenation, so the check doesn't depend on the boxed number
        // type.
        assertEquals("3", "" + rows.get(4).get("n"));
    }

    @Test
    public void formatsNumbersPercentagesAndYesNo() {
        assertEquals("85.50", JsonUtils2.formatFloat(85.5f));
        assertEquals("--", JsonUtils2.formatFloat(null));
        // The ratio string 0.85 is multiplied by 100 and shown with two decimals and a percent
        // sign.
        assertEquals("85.00%", JsonUtils2.formatPercent("0.85"));
        assertEquals("--", JsonUtils2.formatPercent(null));
        assertEquals("否", JsonUtils2.booleanToText(false));
        // A null boolean reads as yes, not as no.
        assertEquals("是", JsonUtils2.booleanToText(null));
    }
}
