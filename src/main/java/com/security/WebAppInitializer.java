package com.security;

import com.ads.configurations.servlet.listeners.ADSSessionListener;
import com.ads.filters.gzip.GZipServletFilter;
import com.ads.users.permissions.AppSecurityFilter;
import com.brivonix.mappingmanager.servlets.GetXPageXml;
import com.brivonix.mappingmanager.servlets.LicenseCheck;
import com.zalnorex.mm.util.AMMContextCleanup;
import com.zalnorex.mm.util.AMMContextLoader;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageEncodingFilter;
import com.raldaro.jasperreport.ImageServlet;

import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletRegistration;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Sets up the servlet context in code: the Spring root context, the MVC and CXF servlets, the
 * filters and the session settings.
 */
public class WebAppInitializer implements WebApplicationInitializer {
	
	private final List<String> serviceNames = Arrays.asList(
			"AMMService", "TagService", "SchedulerService", "MappingManagerService", "SystemManagerService", "CATfXService",
			"KeyValueService", "TestManagerService", "DocumentsService", "CodesetManagerService", "BusinessGlossaryService",
			"ResourceManagerService", "LineageService", "FileService", "AssociationService", "RelationshipService"
	);

	// The screens that LicenseCheck keeps from users who are not signed in, and the JSPs; the other
	// .erwin URLs are not mapped, for those of the signed-out user (the sign-in page and its images,
	// the forgotten password, the EULA) would be forwarded to the sign-in page too.
	private static final String[] signedInPages = {"*.jsp", "/mappingManager.erwin", "/resourceManager.erwin",
			"/systemManager.erwin", "/codesetManager.erwin", "/referenceDataset.erwin", "/releaseManager.erwin",
			"/codeAutomationTemplate.erwin", "/reportingManager.erwin", "/workflowmanager.erwin",
			"/businessGlossaryManager.erwin", "/dataMarketplace.erwin", "/testManager.erwin", "/requirementsManager.erwin",
			"/bgmMetaDataAIManager.erwin", "/tagsManager.erwin", "/discoverAssets.erwin", "/myactioncenter.erwin",
			"/platformDashboard.erwin", "/settings.erwin"};

	@Override
	public void onStartup(ServletContext servletContext) {
		
		String serverInfo = servletContext.getServerInfo();
		String pathSeparator = ApplicationUtil.setMMFileSeperator(serverInfo);
		
		// Create the root Spring container
		AnnotationConfigWebApplicationContext rootContext = new AnnotationConfigWebApplicationContext();
		// "<NONE>" keeps the context loader from reading an XML config location, because the root
		// context is set up by package scan.
		servletContext.setInitParameter("contextConfigLocation", "<NONE>");
		rootContext.scan("com", "org.springdoc.webmvc", "org.springdoc.core.properties");
		
		// Manage the lifecycle of the root application context
		servletContext.addListener(new AMMContextLoader(rootContext));
        servletContext.addListener(new AMMContextCleanup());
        servletContext.addListener(new ADSSessionListener());
        
        // Register and map the dispatcher servlet
        ServletRegistration.Dynamic registration = servletContext.addServlet("mvc", new DispatcherServlet(new GenericWebApplicationContext()));
        // Load-on-startup 1 makes the dispatcher start with the application, not on its first
        // request.
        registration.setLoadOnStartup(1);
        registration.addMapping("/");
        
        ServletRegistration.Dynamic cxfRegistration = servletContext.addServlet("dispatcher", new CXFServlet());
		cxfRegistration.addMapping("/services");
		// The CXF base address is the context path, so the services are published relative to this
		// deployment.
		cxfRegistration.setInitParameter("base-address", servletContext.getContextPath());
		// Each service name gets its own filter mapped to "/" plus the name, for example
		// "/LineageService".
		serviceNames.forEach(serviceName -> 
			servletContext.addFilter(serviceName, CXFServlet.class).addMappingForUrlPatterns(null, false, "/"+serviceName));

		ServletRegistration.Dynamic imageRegistration = servletContext.addServlet("image", new ImageServlet()); 
        imageRegistration.addMapping("/image");
        servletContext.addServlet("GetXPageXml", new GetXPageXml()).addMapping("/GetXPageXml");
 
        // multipart settings of the mvc servlet: max file size, max request size and threshold
 		registration.setMultipartConfig(
 		new MultipartConfigElement(null, 5242880000L, 10485760000L, -1673527296));
 		
        servletContext.addFilter("LanguageEncodingFilter", LanguageEncodingFilter.class)
                .addMappingForUrlPatterns(null, false, "/*");
        servletContext.addFilter("securityFilter", 
                new DelegatingFilterProxy("springSecurityFilterChain"))
                .addMappingForUrlPatterns(null, false, "/*");
        // LicenseCheck is a bean (it is handed the LoginServlet); the current request is held for
        // the LoginServlet by the RequestContextListener
        rootContext.register(LicenseCheck.class);
        DelegatingFilterProxy licenseCheck = new DelegatingFilterProxy("licenseCheck");
        licenseCheck.setTargetFilterLifecycle(true);
        servletContext.addFilter("LicenseCheck", licenseCheck).addMappingForUrlPatterns(null, false, signedInPages);
        servletContext.addListener(new RequestContextListener());
        
		// The database properties are read from a folder above the working directory, and the
		// separator depends on the server type.
		Properties properties = PropertiesLoader.loadProperties(".."+pathSeparator+"database"+pathSeparator+"database.properties");
		 
		servletContext.addFilter("AppSecurityFilter", AppSecurityFilter.class);
		// the pages and actions of the application are gzipped for clients that accept it
		servletContext.addFilter("GZipServletFilter", GZipServletFilter.class).addMappingForUrlPatterns(null, false, "*.erwin", "*.jsp");
		// A missing sessionTimeout property makes parseInt throw, and startup stops.
		servletContext.setSessionTimeout(Integer.parseInt(properties.getProperty("sessionTimeout")));
		servletContext.setRequestCharacterEncoding(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
		servletContext.setResponseCharacterEncoding(ApplicationConstants.CHARACTER_SET_ENCODING.toString());	
	}
}
