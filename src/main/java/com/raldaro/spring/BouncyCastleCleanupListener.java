/*
 * Registers the BouncyCastle security provider under the name "BC" when the servlet context starts
 * and removes it when the context is destroyed. The provider list is JVM-wide and is not cleared
 * with the web application.
 */
package com.raldaro.spring;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import java.security.Security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.stereotype.Component;

@WebListener
@Component
public class BouncyCastleCleanupListener implements ServletContextListener{

	private static Logger logger = LogManager.getLogger(BouncyCastleCleanupListener.class);
	
	@Override
	public void contextInitialized(ServletContextEvent sce) {
				
		// The null check avoids adding a second copy if a BC provider is already registered.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
			logger.debug("BouncyCastle provider added on startup.");	
		}
		
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		
		
		if (Security.getProvider("BC") != null) {
			Security.removeProvider("BC");
			logger.debug("BouncyCastle provider removed on shutdown.");
		}
	}

}
