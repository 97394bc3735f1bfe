// A stand-in for xUtils 2's ViewUtils: fills @ViewInject fields and binds @OnClick/@OnItemClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks each id up under the root, in the handler's class and its app superclasses. A field or
 * handler whose view is not there is left as it is, so one object can be injected from several roots.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				View view = inject == null ? null : root.findViewById(inject.value());
				if (view != null) {
					f.setAccessible(true);
					try {
						f.set(handler, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			// Only @OnClick and @OnItemClick methods are bound here, unlike xUtils, which also
			// binds other event annotations such as @OnLongClick and @OnItemLongClick.
			for (final Method m : c.getDeclaredMethods()) {
				OnClick click = m.getAnnotation(OnClick.class);
				for (int id : click == null ? new int[0] : click.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(m, handler, v);
							}
						});
					}
				}
				OnItemClick itemClick = m.getAnnotation(OnItemClick.class);
				for (int id : itemClick == null ? new int[0] : itemClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
								call(m, handler, parent, v, position, rowId);
							}
						});
					}
				}
			}
		}
	}

	private static void call(Method m, Object handler, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
