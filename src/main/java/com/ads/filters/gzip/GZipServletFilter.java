/*
 * Servlet filter that gzips a response when the request's Accept-Encoding mentions gzip, and
 * passes other requests through unchanged. On the gzip path it sets the Content-Encoding header,
 * runs the rest of the chain against a GzipResponseWrapper, and closes what the wrapper opened
 * once the chain returns.
 */
package com.ads.filters.gzip;

import com.security.GzipResponseWrapper;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

/**
 * This is a Servlet Filter that transparently gzips data during an HTTP
 * transfer if the client accepts it.
 * 
 * It does not modify the Content-Length response header.
 */
public class GZipServletFilter implements Filter {
	public void init(FilterConfig config) {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		if (acceptsGZipEncoding(httpRequest)) {
			// The header is added before the chain runs, so it is set before any downstream code
			// can commit the response.
			httpResponse.addHeader("Content-Encoding", "gzip");
			GzipResponseWrapper wrappedResponse = new GzipResponseWrapper(
					httpResponse);
			chain.doFilter(request, wrappedResponse);
			// Runs after the chain returns, closing the writer before the stream. Each is closed
			// only if the wrapper created it.
			if (wrappedResponse.writer != null) {
				wrappedResponse.writer.close();
			}
			if (wrappedResponse.gzipStream != null) {
				wrappedResponse.gzipStream.close();
			}
		} else {
			chain.doFilter(request, response);
		}
	}

	private boolean acceptsGZipEncoding(HttpServletRequest httpRequest) {
		String acceptEncoding = httpRequest.getHeader("Accept-Encoding");

		// A plain substring test: "gzip, deflate" matches, and so does "x-gzip". A missing header
		// means no compression.
		return (acceptEncoding != null && acceptEncoding.indexOf("gzip") != -1);

	}
}
