/*
 * Builds the fixed rows of the "优秀做法，不足之处与严重问题" section in the map format PloeMeasureAdapter
 * reads: one header map with that title, then one untitled row for each category.
 */
package com.zt.pmstander.ploeassessment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PloeOptionsData
{
    public static List buildSampleOptions()
    {
        String[] arrays = new String[] { "优秀做法", "不足之处", "严重问题" };
        String[] fieldArrays = new String[] { "good", "bad", "problem" };

        List listItems = new ArrayList();
        Map map = new HashMap();
        map.put("title", "优秀做法，不足之处与严重问题");
        listItems.add(map);

        // The labels and field keys pair by index, so both arrays must stay the same length.
        for (int i = 0; i < arrays.length; i++)
        {
            map = new HashMap();
            map.put("content", arrays[i]);
            map.put("text", "");
            map.put("field", fieldArrays[i]);
            map.put("cando", true);

            listItems.add(map);
        }

        return listItems;
    }
}
