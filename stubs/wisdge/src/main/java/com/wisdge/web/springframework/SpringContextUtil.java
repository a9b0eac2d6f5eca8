// Stands in for the maker's library com.wisdge, which can't be had: a small working replacement.
package com.wisdge.web.springframework;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Declared as a bean, it keeps the application context so plain code can look beans up by name.
 */
public class SpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * The named bean, or null when there is no context or no such bean.
	 */
	public static Object getBean(String name) {
		ApplicationContext context = applicationContext;
		if (context == null || !context.containsBean(name))
			return null;
		return context.getBean(name);
	}
}
