package com.raldaro.spring;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Protects against HTTP request smuggling that exploits
 * connection reuse with unconsumed request bodies.
 * <p>
 * Attack vectors blocked:
 * - POST/PUT requests with unconsumed bodies to static resources
 * - Request body reuse after redirect responses or processing errors
 */
public class CSDProtectionFilter implements Filter {

    private static final Logger logger = LogManager.getLogger(CSDProtectionFilter.class);

    // Static content file extensions that should not accept POST/PUT
    private static final Set<String> STATIC_EXTENSIONS = new HashSet<>(Arrays.asList(
            ".vue", ".js", ".css", ".html", ".htm",
            ".jpg", ".jpeg", ".png", ".gif", ".svg", ".ico",
            ".woff", ".woff2", ".ttf", ".eot",
            ".map", ".json", ".xml", ".txt", ".pdf"
    ));

    // Paths that should be excluded from CSD protection (API endpoints handle their own body consumption)
    private static final Set<String> EXCLUDED_PATHS = new HashSet<>(Arrays.asList(
            "/api/",           // API endpoints - may consume body in controllers
            "/services/",      // REST services - may consume body in controllers
            "/swagger",        // Swagger UI
            "/swagger-ui"      // Swagger UI assets
    ));

    // Maximum body size to consume in drain method (10MB)
    private static final int MAX_CONSUME_SIZE = 10 * 1024 * 1024;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.info("CSD Protection Filter initialized - protecting against request smuggling attacks");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        // Non-HTTP traffic passes through untouched.
        if (!(request instanceof HttpServletRequest) || !(response instanceof HttpServletResponse)) {
            chain.doFilter(request, response);
            return;
        }

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        String method = httpRequest.getMethod();
        String requestURI = httpRequest.getRequestURI();

        // Skip filter for API/REST endpoints - they handle body consumption properly
        if (isExcludedPath(requestURI)) {
            // Excluded paths skip every check below, including the redirect and exception
            // handling.
            chain.doFilter(request, response);
            return;
        }

        // Block POST/PUT to static resources
        // This is checked BEFORE processing to prevent the request entirely
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
            // Only POST and PUT are checked; other methods reach static resources normally.
            if (isStaticResource(requestURI)) {
                logger.warn("CSD Protection: Blocked {} request to static resource: {} from IP: {}",
                        method, requestURI, httpRequest.getRemoteAddr());

                // Drain the body before sending error response to prevent smuggling
                drainRequestBody(httpRequest);

                // The body is drained before this point so unread bytes are not left on the
                // connection.
                httpResponse.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                httpResponse.setHeader("Allow", "GET, HEAD, OPTIONS");
                // Closing the connection means leftover body bytes cannot be read as the next
                // request.
                httpResponse.setHeader("Connection", "close"); // Force connection close to prevent smuggled requests
                httpResponse.setContentType("application/json");
                httpResponse.getWriter().write("{\"error\":\"Method " + method + " not allowed for static resources\"}");
                return;
            }
        }

        // Wrap response to track status code
        StatusTrackingResponseWrapper wrappedResponse = new StatusTrackingResponseWrapper(httpResponse);

        // The wrapper is passed on so that setStatus, sendError and sendRedirect calls are
        // recorded; setHeader calls on httpResponse still reach the same underlying response.
        try {
            // Process the request
            chain.doFilter(request, wrappedResponse);

            // Check response status and close connection on redirects with unconsumed body
            int status = wrappedResponse.getStatus();

            // Prevent double-fetch attacks on redirects
            // If POST/PUT receives a redirect, drain and close to prevent body reuse
            if (status >= 300 && status < 400) {
                // The status is read after the chain has run, so the response may already be
                // committed and the header added below may not be sent.
                if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
                    // Drain the body to prevent reuse
                    drainRequestBody(httpRequest);

                    // Force connection close on 301/302/307 redirects - security over performance for POST/PUT
                    if (status == 302 || status == 307 || status == 301) {
                        // Only 301, 302 and 307 close the connection; other 3xx codes, such as 303
                        // or 308, are drained but kept alive.
                        httpResponse.setHeader("Connection", "close");
                        logger.debug("CSD Protection: Closing connection on redirect {} for {} {}",
                                status, method, requestURI);
                    }
                }
            }

        } catch (Exception e) {
            // On exception, always drain and close for POST/PUT to prevent smuggling
            if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
                // Runs before the rethrow so the connection is marked for closing while the error
                // propagates.
                drainRequestBody(httpRequest);
                httpResponse.setHeader("Connection", "close");
            }
            logger.error("CSD Protection: Error during request processing for {}", requestURI, e);
            // The original exception is rethrown unchanged after cleanup.
            throw e;
        }
    }

    /**
     * Check if the request URI points to a static resource
     */
    private boolean isStaticResource(String uri) {
        if (uri == null) {
            return false;
        }

        // Allow POST/PUT to application endpoints mapped by this extension
        if (uri.endsWith(".erwin")) {
            return false;
        }

        // Lower-casing makes ".JS" and ".js" match alike; ".erwin" above is matched
        // case-sensitively.
        String lowerUri = uri.toLowerCase();
        return STATIC_EXTENSIONS.stream().anyMatch(lowerUri::endsWith);
    }

    /**
     * Check if the request URI is an excluded path (API, services, etc.)
     */
    private boolean isExcludedPath(String uri) {
        if (uri == null) {
            return false;
        }

        // Match anywhere in the URI, so "/x/api/file.js" is excluded too.
        return EXCLUDED_PATHS.stream().anyMatch(uri::contains);
    }

    /**
     * Safely drain/consume the request body to prevent double-fetch attacks
     * Limits consumption to MAX_CONSUME_SIZE to prevent resource exhaustion
     * Skips consumption if body is already consumed or for multipart requests
     */
    private void drainRequestBody(HttpServletRequest request) {
        try {
            // Skip draining for multipart requests - they need to be processed by multipart handler
            String contentType = request.getContentType();
            // Multipart bodies are left untouched so the multipart handler can still read them.
            if (contentType != null && contentType.toLowerCase().contains("multipart/form-data")) {
                logger.debug("CSD Protection: Skipping body drain for multipart upload");
                return;
            }

            InputStream inputStream = request.getInputStream();

            // Check if body is already consumed
            if (inputStream.available() == 0) {
                logger.debug("CSD Protection: Request body already consumed");
                return;
            }

            int contentLength = request.getContentLength();

            // Bodies of unknown length (-1, e.g. chunked) or of 10 MB or more are not drained at
            // all.
            if (contentLength > 0 && contentLength < MAX_CONSUME_SIZE) {
                // Consume the body to close the connection properly
                byte[] buffer = new byte[8192];
                int totalRead = 0;
                int bytesRead;

                // Stops at the declared length or end of stream, whichever comes first.
                while (totalRead < contentLength && (bytesRead = inputStream.read(buffer)) != -1) {
                    totalRead += bytesRead;
                }

                // Only log if we actually read something
                if (totalRead > 0) {
                    logger.debug("CSD Protection: Drained {} bytes from request body", totalRead);
                }
            }
        } catch (IllegalStateException e) {
            // Body already consumed - this is fine, not an error
            logger.debug("CSD Protection: Request body already accessed");
        } catch (IOException e) {
            logger.warn("CSD Protection: Error draining request body: {}", e.getMessage());
        }
    }

    @Override
    public void destroy() {
        logger.info("CSD Protection Filter destroyed");
    }

    /**
     * Wrapper to track HTTP response status code
     */
    static class StatusTrackingResponseWrapper extends HttpServletResponseWrapper {
        /**
         * Defaults to 200 when the handler never sets a status.
         */
        private int status = HttpServletResponse.SC_OK;

        public StatusTrackingResponseWrapper(HttpServletResponse response) {
            super(response);
        }

        @Override
        public void setStatus(int sc) {
            this.status = sc;
            super.setStatus(sc);
        }

        @Override
        public void sendError(int sc) throws IOException {
            this.status = sc;
            super.sendError(sc);
        }

        @Override
        public void sendError(int sc, String msg) throws IOException {
            this.status = sc;
            super.sendError(sc, msg);
        }

        @Override
        public void sendRedirect(String location) throws IOException {
            // sendRedirect is recorded as 302, matching the servlet default.
            this.status = HttpServletResponse.SC_FOUND; // 302 by default
            super.sendRedirect(location);
        }

        public int getStatus() {
            return status;
        }
    }
}
