package com.zt.pm2.completionUptoStandard.groupStatistical;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a statistics record (SuccessRateRecord, ProjectPassRateRecord) into the map the detail screens read, one
 * entry per field, keyed by the field's name.
 */
public class BeanMapConverter {

	public static Map<String, Object> beanToMap(Object bean) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				map.put(field.getName(), field.get(bean));
			}
		}
		return map;
	}
}
