package com.ads.services.webservice.helper;

import org.apache.cxf.Bus;
import org.apache.cxf.bus.spring.SpringBus;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The CXF bus that the CXF servlet and the per-service CXF filters of WebAppInitializer look up by
 * the name "cxf" at start. SOAPWebServiceConfig defines the same bean beside the SOAP endpoints it
 * publishes; it stays out of the build until its service classes exist, and when it is in, its
 * definition of the bean replaces this one (same name, same type).
 */
@Configuration
public class CxfBusConfig {

	@Bean(name = Bus.DEFAULT_BUS_ID)
	public SpringBus springBus() {
		return new SpringBus();
	}
}
