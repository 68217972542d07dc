/*
 * Predicate for Streams searches that accepts a component class only when it carries
 * @SDKCompRefer. ComponentManager passes it to Streams.singleWhere over a component's superclasses
 * to find the class naming its interface key.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.Streams;

final class ReferAnnotationFilter extends Streams.FindFilter<Class<? extends Component>> {

	final ComponentManager outer;

	ReferAnnotationFilter(ComponentManager outer) {
		this.outer = outer;
	}

	private static boolean hasReferAnnotation(Class<? extends Component> componentClass) {
		return componentClass.getAnnotation(SDKCompRefer.class) != null;
	}

	@Override
	public final boolean find(Class<? extends Component> componentClass) {
		return componentClass.getAnnotation(SDKCompRefer.class) != null;
	}
}
