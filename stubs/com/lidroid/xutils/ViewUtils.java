// Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields and binds @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks each id up in the activity or root view, walking the handler's classes up to the first
 * framework or support class. Ids that the view tree lacks are skipped.
 */
public class ViewUtils {
	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		doInject(activity, activity::findViewById);
	}

	public static void inject(Object handler, final View root) {
		doInject(handler, root::findViewById);
	}

	private static void doInject(final Object handler, Finder finder) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View view = inject == null ? null : finder.find(inject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("@ViewInject " + c.getName() + "." + field.getName()
							+ " cannot hold " + view.getClass().getName(), e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = finder.find(id);
					if (view != null) {
						view.setOnClickListener(v -> invoke(method, handler, v));
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, View v) {
		try {
			if (method.getParameterTypes().length == 0) {
				method.invoke(handler);
			} else {
				method.invoke(handler, v);
			}
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.") || name.startsWith("com.android.internal.");
	}
}
