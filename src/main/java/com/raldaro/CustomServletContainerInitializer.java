/*
 * At container startup, sets the log4jConfiguration context parameter so logging is configured
 * from the log4j2 properties file under WEB-INF.
 */
package com.raldaro;

import jakarta.servlet.ServletContainerInitializer;
import jakarta.servlet.ServletContext;

import java.util.Set;

public class CustomServletContainerInitializer implements ServletContainerInitializer {
    @Override
    public void onStartup(Set<Class<?>> classLoad, ServletContext ctx) {
        ctx.setInitParameter("log4jConfiguration", "WEB-INF/configuration/properties/log4j2.properties");
    }
}
