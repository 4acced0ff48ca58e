package com.telvinor.framework.ioc;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.ioc.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解注入：@ContentView 设置布局，@InjectView 注入控件，@OnClick、@OnItemClick 绑定事件
 */
public class IOCView {

	/** 注入 Activity：先 setContentView，再在其窗口中查找控件 */
	public static void injectView(final Activity activity) {
		ContentView cv = activity.getClass().getAnnotation(ContentView.class);
		if (cv != null) {
			activity.setContentView(cv.value());
		}
		inject(activity, new Finder() {
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/** 注入 Fragment、ViewHolder 等：在给定的 view 中查找控件 */
	public static void injectView(Object target, final View view) {
		inject(target, new Finder() {
			public View find(int id) {
				return view.findViewById(id);
			}
		});
	}

	private interface Finder {
		View find(int id);
	}

	private static void inject(final Object target, Finder finder) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView iv = field.getAnnotation(InjectView.class);
				if (iv == null)
					continue;
				View view;
				if (iv.parentId() != 0) {
					View parent = finder.find(iv.parentId());
					view = parent == null ? null : parent.findViewById(iv.value());
				} else {
					view = finder.find(iv.value());
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick click = method.getAnnotation(OnClick.class);
				if (click != null) {
					for (int id : click.value()) {
						View view = finder.find(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									invoke(method, target, method.getParameterTypes().length == 0 ? new Object[0] : new Object[] { v });
								}
							});
						}
					}
				}
				OnItemClick item = method.getAnnotation(OnItemClick.class);
				if (item != null) {
					for (int id : item.value()) {
						View view = finder.find(id);
						if (view != null) {
							setOnItemClick(view, new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
									invoke(method, target, new Object[] { parent, v, position, rowId });
								}
							});
						}
					}
				}
			}
		}
	}

	/** AdapterView 直接设置；下拉刷新列表等控件通过其 setOnItemClickListener 方法设置 */
	private static void setOnItemClick(View view, AdapterView.OnItemClickListener listener) {
		if (view instanceof AdapterView) {
			((AdapterView<?>) view).setOnItemClickListener(listener);
			return;
		}
		try {
			view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class).invoke(view, listener);
		} catch (Exception e) {
			throw new IllegalArgumentException("view has no item clicks: " + view, e);
		}
	}

	private static void invoke(Method method, Object target, Object[] args) {
		try {
			method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		}
	}
}
