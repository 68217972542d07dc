/*
 * Serves an SDK context's components on demand and drives their lifecycles. getComponent resolves
 * the requested class to its @SDKComp-annotated key. It reuses or creates the instance through
 * ComponentRegistry, then registers it either as pending or as lazy. Pending components get
 * onCreate in one batch on the next createPendingComponents. Lazy ones get it on their first
 * getComponent. Every registered component's observer is also attached to the manager-wide
 * dispatcher returned by getLifecycle. unregisterComponent reverses registration, using the
 * interface named by a @SDKCompRefer annotation as the key.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.framework.BizContainer;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.LifecycleComponent;
import com.tencent.gaya.framework.LifecycleOwner;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKDelegate;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKComp;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.ReflectTool;
import com.tencent.gaya.framework.tools.Streams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentManager extends SDKDelegate {

	final SDKContext sdkContext;
	final LifecycleDispatcher lifecycleOwner;

	final BizOptions bizOptions;

	/**
	 * Keyed by the annotated class or interface, not by the concrete implementation class.
	 */
	Map<Class<? extends Component>, LifecycleComponent> componentsByClass = new HashMap<>();
	/**
	 * Non-lazy components registered but not yet sent onCreate. createPendingComponents empties
	 * this list.
	 */
	List<LifecycleComponent> pendingComponents = new ArrayList<>();
	/**
	 * Components registered with lazyInitialize. Each stays here until its first getComponent
	 * dispatches onCreate.
	 */
	List<LifecycleComponent> lazyComponents = new CopyOnWriteArrayList<>();

	public ComponentManager(Context context, int bizId, BizOptions bizOptions) {
		sdkContext = new SDKContext(context, bizId, this);
		lifecycleOwner = new LifecycleDispatcher(sdkContext);
		this.bizOptions = bizOptions;
	}

	@Override
	public BizOptions getBizOptions() {
		return bizOptions;
	}

	@Override
	public LifecycleOwner getLifecycle() {
		return this.lifecycleOwner;
	}

	@Override
	public <Comp extends Component> Comp getComponent(final Class<Comp> componentClass) {
		if (componentClass == null) {
			return null;
		}

		// If the requested class lacks @SDKComp, the first Component super-interface that has it
		// becomes the lookup key.
		Class<? extends Component> registeredCompCls = componentClass;

		// 如果这个类没有标注 SDKComp 注解，则会把它实现的接口里面查找
		{
			if (componentClass.getAnnotation(SDKComp.class) == null) {
				final Class<? extends Component>[] superInterfaces = ReflectTool.findSuperInterfaces(componentClass, Component.class);
				for (Class<? extends Component> inter : superInterfaces) {
					final SDKComp sdkCompInter = inter.getAnnotation(SDKComp.class);
					if (sdkCompInter != null) {
						registeredCompCls = inter;
						break;
					}
				}
			}
		}

		final SDKComp sdkComp = registeredCompCls.getAnnotation(SDKComp.class);
		assert sdkComp != null;

		LifecycleComponent comp = componentsByClass.get(registeredCompCls);

		// destroy stateful component
		if (comp != null && !sdkComp.singleton() && StatefullComponent.class.isAssignableFrom(comp.getClass())) {
			// A cached non-singleton stateful instance is torn down through its own lifecycle
			// owner (pause, stop, destroy). It is then dropped from the map, so a fresh instance
			// gets created below.
			final LifecycleOwner compLifecycle = comp.newLifecycleOwner();
			compLifecycle.dispatchOnPause();
			compLifecycle.dispatchOnStop();
			compLifecycle.dispatchOnDestroy();
			componentsByClass.remove(registeredCompCls);
			comp = null;
		}

		if (comp == null) {
			// The new instance is recorded in its registry entry. Only LifecycleComponent
			// instances are registered with this manager.
			final Component instance = ComponentRegistry.createComponent(sdkContext.getBizId(), registeredCompCls);
			if (instance != null) {
				ComponentRegistry.getEntry(registeredCompCls).instance = instance;
				if (instance instanceof LifecycleComponent) {
					comp = (LifecycleComponent) instance;
					registerComponent(registeredCompCls, comp);
				}
			}
		}

		assert comp != null;

		// Flushes onCreate to every pending component, including one registered just above, before
		// the start and resume calls below.
		createPendingComponents();

		// 生成生命周期调度者
		LifecycleOwner compLifecycle = new LifecycleDispatcher(sdkContext);

		// 恢复生命周期
		if (Streams.index(lazyComponents, comp) != -1) {
			// On a lazy component's first request, its observer goes onto a per-call dispatcher
			// and receives onCreate. It is then removed from the lazy list, so creation happens
			// only once.
			LifecycleOwner.LifecycleObserver l = comp.getLifecycleObserver();
			if (l != null) {
				compLifecycle.registerObserver(l);
				compLifecycle.dispatchOnCreate();
			}
			lazyComponents.remove(comp);
		}

		// 判断 BIZ ID 是否变化了
		if (ComponentRegistry.isBizChanged(sdkContext.getBizId(), registeredCompCls)) {
			// Records this manager's biz id in the registry entry before letting the component
			// rebind to this context.
			ComponentRegistry.getEntry(registeredCompCls).bizId = sdkContext.getBizId();
			comp.onBizContextChange(sdkContext);
		}

		// Start and resume go through the per-call dispatcher. In this method it only gains the
		// lazy component's observer.
		compLifecycle.dispatchOnStart();
		compLifecycle.dispatchOnResume();
		return (Comp) comp;
	}

	@Override
	public void registerComponent(final Class<? extends Component> componentClass, final LifecycleComponent component) {
		// Lazy components wait for their first getComponent; the rest wait for the next
		// createPendingComponents. Both kinds are attached to the manager-wide dispatcher.
		final SDKComp annotation = componentClass.getAnnotation(SDKComp.class);
		if (annotation != null && annotation.lazyInitialize()) {
			lazyComponents.add(component);
		} else {
			pendingComponents.add(component);
		}
		componentsByClass.put(componentClass, component);
		lifecycleOwner.registerObserver(component.getLifecycleObserver());
	}

	@Override
	public void unregisterComponent(final LifecycleComponent component) {
		// If the runtime class lacks @SDKCompRefer, a superclass carrying it is chosen. When none
		// is found, an IllegalStateException is thrown.
		Class<? extends Component> componentClass = component.getClass();
		if (componentClass.getAnnotation(SDKCompRefer.class) == null) {
			componentClass = Streams.singleWhere(Streams.asList(ReflectTool.findSuperClasses(component.getClass())), new ReferAnnotationFilter(this));
			if (componentClass == null) {
				throw new IllegalStateException("" + component.getClass() + "");
			}
		}
		final SDKCompRefer referAnn = componentClass.getAnnotation(SDKCompRefer.class);
		if (referAnn != null) {
			// The annotation's interfaceCls is the map key. It is removed from the map, the
			// manager dispatcher and both waiting lists.
			componentClass = referAnn.interfaceCls();
			LifecycleComponent comp = componentsByClass.remove(componentClass);
			if (comp != null) {
				lifecycleOwner.unregisterObserver(comp.getLifecycleObserver());
				pendingComponents.remove(comp);
				lazyComponents.remove(comp);
			}
		}
	}

	/**
	 * Collects the non-null observers of pending components into a throwaway dispatcher and sends
	 * onCreate once. Clearing the list afterward keeps any component from being created twice.
	 */
	public final void createPendingComponents() {
		LifecycleDispatcher pendingLifecycleOwner = new LifecycleDispatcher(sdkContext);
		for (LifecycleComponent c : pendingComponents) {
			final LifecycleOwner.LifecycleObserver l = c.getLifecycleObserver();
			if (l != null) {
				pendingLifecycleOwner.registerObserver(l);
			}
		}
		pendingLifecycleOwner.dispatchOnCreate();
		pendingComponents.clear();
	}

	@Override
	public void registerBiz(final BizContainer biz) {
		// 业务类注册
		if (biz != null) {
			// A null container is ignored; otherwise the container receives this manager's
			// SDKContext.
			biz.onContextRegistered(sdkContext);
		}
	}

	private LifecycleDispatcher getLifecycleDispatcher() {
		return lifecycleOwner;
	}

	private void unregisterComponentClass(Class<? extends Component> componentClass) {
		// Same removal as unregisterComponent, keyed directly by class instead of through
		// @SDKCompRefer.
		LifecycleComponent oldComp = componentsByClass.remove(componentClass);
		if (oldComp != null) {
			getLifecycleDispatcher().unregisterObserver(oldComp.getLifecycleObserver());
			pendingComponents.remove(oldComp);
			lazyComponents.remove(oldComp);
		}
	}

	private static Class<? extends Component> resolveAnnotatedClass(final Class<? extends Component> componentClass) {
		SDKComp sDKComp = componentClass.getAnnotation(SDKComp.class);
		if (sDKComp != null) {
			return componentClass;
		}

		Class<? extends Component>[] superInterfaces = ReflectTool.findSuperInterfaces(componentClass, Component.class);
		for (Class<? extends Component> inter : superInterfaces) {
			sDKComp = inter.getAnnotation(SDKComp.class);
			if (sDKComp != null) {
				return inter;
			}
		}

		return componentClass;
	}

	private Class<? extends Component> resolveComponentClass(Component component) {
		// Same @SDKCompRefer search as unregisterComponent, returning the annotated class itself
		// rather than its interface.
		Class<? extends Component> refComp = component.getClass();
		if (refComp.getAnnotation(SDKCompRefer.class) == null) {
			refComp = Streams.singleWhere(Streams.asList(ReflectTool.findSuperClasses(component.getClass())), new ReferAnnotationFilter(this));
			if (refComp == null) {
				throw new IllegalStateException("" + component.getClass() + "");
			}
		}
		return refComp;
	}
}
