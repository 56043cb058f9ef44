package com.raldaro.spring;

import org.springdoc.webmvc.ui.SwaggerUiHome;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * springdoc answers "/" with its SwaggerUiHome controller only when springdoc.swagger-ui.use-root-path
 * is true. WebAppInitializer's package scan of org.springdoc.webmvc registers that controller
 * directly, past springdoc's own condition; this keeps the condition, so that "/" stays MvcConfig's
 * redirect to the landing page.
 */
@Component
public class SwaggerUiHomeFilter implements BeanDefinitionRegistryPostProcessor, EnvironmentAware {

	private Environment environment;

	@Override
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
		// The property defaults to false, so leaving it unset also removes the controller.
		if (environment.getProperty("springdoc.swagger-ui.use-root-path", Boolean.class, false)) {
			return;
		}
		// The names come back as an array read once before the loop, so removing definitions
		// inside it does not disturb the iteration. Matching on class name catches the controller
		// under whatever bean name the scan gave it.
		for (String name : registry.getBeanDefinitionNames()) {
			if (SwaggerUiHome.class.getName().equals(registry.getBeanDefinition(name).getBeanClassName())) {
				registry.removeBeanDefinition(name);
			}
		}
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
	}
}
