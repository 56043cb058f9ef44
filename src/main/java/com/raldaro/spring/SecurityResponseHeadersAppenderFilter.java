/*
 * Adds a Content-Security-Policy header to each response once per request before passing the
 * request on. The policy allows 'self' plus the application's base URL, which is built from the
 * request's scheme, host, port and context path.
 */
package com.raldaro.spring;

import com.brivonix.util.ApplicationUtil;
import com.security.PropertiesLoader;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.filter.OncePerRequestFilter;

public class SecurityResponseHeadersAppenderFilter extends OncePerRequestFilter{


	private static final Logger logger = LogManager.getLogger(SecurityResponseHeadersAppenderFilter.class);

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// The header is added before the chain runs, while the response is not yet committed.
		response.addHeader("Content-Security-Policy", cspPolicyConstructor(request,response));	
		filterChain.doFilter(request, response);
	}


	/**
	 * This method will generate Content Security Policy
	 * @param request the current request, used to build the base URL
	 * @return the Content-Security-Policy header value
	 */
	private String cspPolicyConstructor(HttpServletRequest request, HttpServletResponse response) {
		var defaultPorts = "";
		Properties properties = null;
		var scheme = request.getScheme(); // http or https
		var serverName = request.getServerName(); // localhost or example.com
		var serverPort = request.getServerPort(); // 80, 443, or custom port
		var contextPath = request.getContextPath(); // /context

		/* Load default ports */
		var src = ApplicationUtil.AMM_FILE_SEPERATOR;
		// Application.properties is read again on every request; "defaultports" falls back to
		// "80,443" when it is unset.
		properties = PropertiesLoader.loadProperties(".." + src + "configuration" + src + "properties" + src + "Application.properties");
		defaultPorts = properties.getProperty("defaultports","80,443");

		/* Construct the base URL */
		List<String> defaultPortsList = Arrays.asList(defaultPorts.split(","));
		// Entries are trimmed, so a value like "80, 443" is accepted.
		List<Integer> defaultPortList = defaultPortsList.stream().map(t -> Integer.parseInt(t.trim())).toList();
		// A non-numeric entry in defaultports makes parseInt throw, which fails the request.
		var defaultPortExists = defaultPortList.stream().anyMatch(t -> t.equals(serverPort));
		var port = (defaultPortExists) ? "" : ":" + serverPort;
		var baseUrl = scheme + "://" + serverName + port + contextPath;			
		
		// Each fetch directive lists 'self' plus baseUrl, and images also allow data: and blob:
		// URLs. Plugins are blocked with object-src 'none', and forms may post only to self and
		// the Microsoft login endpoint.
		var csp = "default-src 'self';"
				+ " script-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl
				+ ";style-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl
				+ " ; img-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl + " data: blob:;"
				+ " font-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl
				+ " ;connect-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl
				+ ";frame-src 'self' 'unsafe-eval' 'unsafe-inline' https://docs.vendor.example/ "
				+ baseUrl
				+ ";media-src 'self' 'unsafe-eval' 'unsafe-inline' "
				+ baseUrl
				+ ";object-src 'none';"
				+ " base-uri 'self';"
				+ " form-action 'self' https://login.microsoftonline.com/;"
				+ " frame-ancestors 'self'; ";
		return csp;

	}

}
