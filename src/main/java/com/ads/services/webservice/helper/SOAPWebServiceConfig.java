/*
 * Sets up the Apache CXF side of the application by declaring the CXF bus under the default bus ID
 * and publishing sixteen SOAP services on it. Each endpoint method builds a new service object and
 * wraps it in an EndpointImpl bound to the one injected bus. It then publishes that endpoint at
 * its own relative address and returns it as a Spring bean.
 */
package com.ads.services.webservice.helper;

import com.ads.services.webservice.AMMService;
import com.ads.services.webservice.AssociationService;
import com.ads.services.webservice.BusinessGlossaryService;
import com.ads.services.webservice.CATfXService;
import com.ads.services.webservice.CodesetManagerService;
import com.ads.services.webservice.DocumentsService;
import com.ads.services.webservice.FileService;
import com.ads.services.webservice.KeyValueService;
import com.ads.services.webservice.LineageService;
import com.ads.services.webservice.MappingManagerService;
import com.ads.services.webservice.RelationshipService;
import com.ads.services.webservice.ResourceManagerService;
import com.ads.services.webservice.SchedulerService;
import com.ads.services.webservice.SystemManagerService;
import com.ads.services.webservice.TagService;
import com.ads.services.webservice.TestManagerService;

import jakarta.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.bus.spring.SpringBus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The SOAPWebServiceConfig class is a configuration class for setting up SOAP
 * web services using Apache CXF and Spring.
 */

@Configuration
public class SOAPWebServiceConfig {

	/**
	 * Receives the bus declared by springBus() below, and every endpoint method passes this same
	 * instance to EndpointImpl, so all sixteen services share one bus.
	 */
	@Autowired
	SpringBus springBus;


	
	/**
	 * Configures the SpringBus for CXF.
	 *
	 * @return A bean representing the configured SpringBus instance.
	 */
	@Bean(name = Bus.DEFAULT_BUS_ID)
	public SpringBus springBus() {
		// Registered under Bus.DEFAULT_BUS_ID so that CXF lookups of the default bus find this
		// instance.
		return new SpringBus();
	}

	@Bean
	public Endpoint ammServiceEndpoint() {
		// The service object is created with new, so it is not a Spring bean and gets no injection
		// from the context.
		EndpointImpl amm = new EndpointImpl(springBus, new AMMService());
		// Publishing happens while the bean is being created, so the endpoint is live once the
		// context reaches this method. The relative address is resolved under the CXF servlet's
		// path and must differ from every other endpoint's address here.
		amm.publish("/AMMService");
		// Returning the EndpointImpl as an Endpoint bean keeps it referenced by the context after
		// publishing.
		return amm;
	}

	@Bean
	public Endpoint tagServiceEndpoint() {
		EndpointImpl ts = new EndpointImpl(springBus, new TagService());
		ts.publish("/TagService");
		return ts;
	}

	@Bean
	public Endpoint schedulerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new SchedulerService());
		ss.publish("/SchedulerService");
		return ss;
	}

	@Bean
	public Endpoint mappingmanagerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new MappingManagerService());
		ss.publish("/MappingManagerService");
		return ss;
	}

	@Bean
	public Endpoint systemManagerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new SystemManagerService());
		ss.publish("/SystemManagerService");
		return ss;
	}
	
	@Bean
	public Endpoint catfxServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new CATfXService());
		ss.publish("/CATfXService");
		return ss;
	}
	
	@Bean
	public Endpoint keyvalueServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new KeyValueService());
		ss.publish("/KeyValueService");
		return ss;
	}
	
	@Bean
	public Endpoint testmanagerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new TestManagerService());
		ss.publish("/TestManagerService");
		return ss;
	}
	
	@Bean
	public Endpoint documentServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new DocumentsService());
		ss.publish("/DocumentsService");
		return ss;
	}
	
	@Bean
	public Endpoint codesetmanagerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new CodesetManagerService());
		ss.publish("/CodesetManagerService");
		return ss;
	}

	@Bean
	public Endpoint businessglossaryServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new BusinessGlossaryService());
		ss.publish("/BusinessGlossaryService");
		return ss;
	}
	
	@Bean
	public Endpoint respurcemanagerServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new ResourceManagerService());
		ss.publish("/ResourceManagerService");
		return ss;
	}
	
	@Bean
	public Endpoint lineageServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new LineageService());
		ss.publish("/LineageService");
		return ss;
	}
	
	@Bean
	public Endpoint fileServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new FileService());
		ss.publish("/FileService");
		return ss;
	}
	
	@Bean
	public Endpoint associationServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new AssociationService());
		ss.publish("/AssociationService");
		return ss;
	}
	
	/**
	 * Each service follows the same shape. The address string is all a SOAP client uses to reach a
	 * service, so renaming one changes where its clients must connect.
	 */
	@Bean
	public Endpoint relationshipServiceEndpoint() {
		EndpointImpl ss = new EndpointImpl(springBus, new RelationshipService());
		ss.publish("/RelationshipService");
		return ss;
	}
}
