/*
 * Spring MVC configuration that maps fixed .erwin URLs straight to views without controllers and
 * resolves view names to JSP files. It also serves static files from the web-app root, makes JSON
 * the default response type and publishes an OpenAPI description through springdoc.
 * Application.properties is loaded from the configuration directory, and the BouncyCastle listener
 * is exposed as a bean.
 */
package com.raldaro.spring;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;
import io.swagger.v3.oas.models.servers.ServerVariable;
import io.swagger.v3.oas.models.servers.ServerVariables;

import jakarta.servlet.ServletContextListener;

import java.util.HashMap;
import java.util.Map;

import org.springdoc.core.configuration.SpringDocConfiguration;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.http.MediaType;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.InternalResourceViewResolver;
import org.springframework.web.servlet.view.JstlView;

@Configuration
@EnableWebMvc
@Import(SpringDocConfiguration.class)
@PropertySource("classpath:../configuration/properties/Application.properties")
public class MvcConfig implements WebMvcConfigurer {
	@Value("${quest.openapi.url}")
	private String contextPath;

	@Override
	public void addViewControllers(ViewControllerRegistry registry) {

		// viewResolver below turns each view name into a JSP path, e.g. "TagsManager/TagsManager"
		// becomes "TagsManager/TagsManager.jsp".
		registry.addViewController("/welcome.erwin").setViewName("LoginPage");
		registry.addViewController("/swelcome.erwin").setViewName("SAMLLogoutPage");
		// The root URL sends a redirect rather than rendering, so the browser moves to
		// /login.erwin, which then renders DISuiteIndex.
		registry.addRedirectViewController("/", "/login.erwin");
		registry.addViewController("/login.erwin").setViewName("DISuiteIndex");

		registry.addViewController("/myactioncenter.erwin").setViewName("DiscoverAssets/MyActionCenter");

		registry.addViewController("/testManager.erwin").setViewName("testmanager/TestManager");

		registry.addViewController("/bgmMetaDataAIManager.erwin")
				.setViewName("BGMMetaDataAIAutomatch/BgmMetaDataAIManager");

		// Because the prefix is empty, this resolves to
		// "../BusinessGlossaryManager/BGTreeCtxMenu.jsp" exactly as written.
		registry.addViewController("/bgmcategory/loadCategoriesCtxMenu.erwin")
				.setViewName("../BusinessGlossaryManager/BGTreeCtxMenu");

		registry.addViewController("/tagsManager.erwin").setViewName("TagsManager/TagsManager");
		registry.addViewController("/BGMCompactView.erwin").setViewName("BGMCompactView");

		registry.addViewController("/systemmanager/loadSystemTreeCtxtMenu.erwin")
				.setViewName("../systemtreecontextmenu");
		registry.addViewController("/reportingManager.erwin").setViewName("ReportingManager/ReportingManager");

	}


	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler("/**").addResourceLocations("/");
	}

	@Override
	public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
		// Used only when the request itself does not settle the media type.
		configurer.defaultContentType(MediaType.APPLICATION_JSON);
	}

	@Bean
	public ViewResolver viewResolver() {
		InternalResourceViewResolver viewResolver = new InternalResourceViewResolver();
		viewResolver.setViewClass(JstlView.class);
		// With an empty prefix and a ".jsp" suffix, a view name maps to a JSP path with only the
		// extension added.
		viewResolver.setPrefix("");
		viewResolver.setSuffix(".jsp");
		return viewResolver;
	}

	@Bean
	public StandardServletMultipartResolver multipartResolver() {
		return new StandardServletMultipartResolver();
	}

	@Bean
	public OpenAPI usersMicroserviceOpenAPI() {
		ServerVariables serverVariables = new ServerVariables();
		ServerVariable contextPathVariable = new ServerVariable();

		Map<String, Object> extensions = new HashMap<>();
		extensions.put("default", "catalogSuite");
		extensions.put("description", "Provide the application context path here");
		// Puts the default "catalogSuite" and a description into the variable's extensions map.
		// The variable fills the {contextpath} placeholder of the server URL set below.
		contextPathVariable.setExtensions(extensions);

		serverVariables.addServerVariable("contextpath", contextPathVariable);

		Server server = new Server();
		server.setUrl("/{contextpath}/");
		server.setVariables(serverVariables);

		Components components = new Components();

		return new OpenAPI()
				.info(new Info().title("Catalog Suite").description("REST API Documentation of Catalog Suite").version("1.0"))
				.addServersItem(server).components(components);
	}


	/**
	 * Register BouncyCastle cleanup listener for proper ServletContext shutdown
	 */
	@Bean
	public ServletContextListener bouncyCastleCleanupListener() {
		return new BouncyCastleCleanupListener();
	}
}
