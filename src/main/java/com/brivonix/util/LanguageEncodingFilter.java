package com.brivonix.util;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sets the application character set on every request and response before the chain runs.
 * ServletException and IOException from the chain are rethrown; any other failure is rethrown
 * wrapped in a ServletException, so the container answers with an error.
 */
public class LanguageEncodingFilter implements Filter {

	private static final boolean debug = true;
	private FilterConfig filterConfig = null;
	private static final Logger logger = LogManager.getLogger(LanguageEncodingFilter.class);

	@SneakyThrows
	private void doBeforeProcessing(ServletRequest request, ServletResponse response) {
		// This must run before the chain reads parameters or the body, and before a writer is
		// obtained. The servlet API ignores encodings set after either of those.
		request.setCharacterEncoding(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
		response.setCharacterEncoding(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
	}

	private void doAfterProcessing(ServletRequest request, ServletResponse response) {
		// ideally code needs to be written 
	}

	@SneakyThrows
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) {

		doBeforeProcessing(request, response);

		Throwable problem = null;
		// Every Throwable is caught, Errors included, so doAfterProcessing runs on failure as well
		// as on success.
		try {
			chain.doFilter(request, response);
		} catch (Throwable t) {
			problem = t;
			logger.debug("Exception Occured ", t);
		}

		doAfterProcessing(request, response);
		if (problem != null) {
			if (problem instanceof ServletException) {
				throw (ServletException) problem;
			}
			if (problem instanceof IOException) {
				throw (IOException) problem;
			}
			throw new ServletException(problem);
		}
	}

	public FilterConfig getFilterConfig() {
		return (this.filterConfig);
	}

	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	public void destroy() {
		/*
		 * Called before the Filter instance is removed from service by the web
		 * container
		 */
	}

	public void init(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	public String toString() {
		if (filterConfig == null)
			return ("LanguageEncodingFilter()");
		StringBuffer sb = new StringBuffer("LanguageEncodingFilter(");
		sb.append(filterConfig);
		sb.append(")");
		return (sb.toString());
	}

	public static String getStackTrace(Throwable t) {
		String stackTrace = null;
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.close();
			sw.close();
			stackTrace = sw.getBuffer().toString();
		} catch (Exception ex) {
			logger.error("Exception occured in method getStackTrace : {}", ex.getMessage());

		}
		return stackTrace;
	}

	/**
	 * This throws NullPointerException if init has not yet stored a FilterConfig.
	 */
	public void log(String msg) {
		filterConfig.getServletContext().log(msg);
	}


}
