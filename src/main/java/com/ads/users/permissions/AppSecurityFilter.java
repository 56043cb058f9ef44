/*
 * Servlet filter that either passes each request down the chain or forwards it to another path.
 * Paths that end with a listed static-file extension, start with a listed public path, or end in
 * ".jsp" go straight on. Other paths must pass ApplicationUtil.isRequestAuthorized, or they are
 * forwarded to the path in its status message. Every request passed on is wrapped in
 * XSSFilterUtil, so later parameter reads come back sanitized. validRequest separately accepts a
 * GET matching a listed matcher, or a request carrying the session's CSRF token.
 */
package com.ads.users.permissions;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.annotation.WebFilter;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.annotation.Order;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

@WebFilter("/*")
@Order(Integer.MAX_VALUE)
public class AppSecurityFilter implements Filter {

	private static final boolean debug = true;
	// The filter configuration object we are associated with. If this value is null, this filter instance is not currently configured.
	private FilterConfig filterConfig = null;

	/**
	 * Matched with endsWith against the servlet path, so "/img/logo.png" or "/docs/a.pdf" is let
	 * through with no authorization check. Matching is case-sensitive, so ".PNG" does not match.
	 * Like the two lists below, it is filled once by the static initializer and only read
	 * afterwards.
	 */
	private static final ArrayList<String> alPermittedExtensions = new ArrayList<String>();

	/**
	 * Matched with startsWith, so any servlet path that begins with one of these entries is let
	 * through unchecked, including a longer path such as "/Login/eula.erwin/x".
	 */
	private static final ArrayList<String> allPermittedPaths = new ArrayList<String>();
	
	/**
	 * Ant-style matchers built without an HTTP method, so each matches on path alone. Only
	 * validGETRequest reads them, and validRequest asks it only for GET requests.
	 */
	private static final ArrayList<AntPathRequestMatcher> allPermittedGetMatchers = new ArrayList<AntPathRequestMatcher>();
	
	private final static Logger logger = LogManager.getLogger(AppSecurityFilter.class.getName());
	private String mode = "SAMEORIGIN";
	private String CacheControl = "no-store";
	private String PragmaOption = "no-cache";
	private int dateHeader = 0;

	static {
		alPermittedExtensions.add(".css");
		alPermittedExtensions.add(".js");
		alPermittedExtensions.add(".png");
		alPermittedExtensions.add(".swf");
		alPermittedExtensions.add(".gif");
		alPermittedExtensions.add(".jpeg");
		alPermittedExtensions.add(".jpg");
		alPermittedExtensions.add(".tif");
		alPermittedExtensions.add(".pdf");
		alPermittedExtensions.add(".xls");

		allPermittedPaths.add("/logout.jsp");
		allPermittedPaths.add("/LoginPage.jsp");
		allPermittedPaths.add("/QuickLogin.jsp");
		allPermittedPaths.add("/login.erwin");
		allPermittedPaths.add("/logout.erwin");
		allPermittedPaths.add("/SAMLLogoutPage.jsp");
		allPermittedPaths.add("/DISuiteIndex.jsp");
		allPermittedPaths.add("/welcome.erwin");
		allPermittedPaths.add("/j_spring_security_check");
		allPermittedPaths.add("/masterbagaction/getAMMObjectTypes.erwin");
		allPermittedPaths.add("/Login/eula.erwin");
		allPermittedPaths.add("/Login/renewLicense.erwin");
		allPermittedPaths.add("/Login/forgotPassword.erwin");
		allPermittedPaths.add("/getMenuSettings.erwin");
		allPermittedPaths.add("/getClientImage.erwin");
		allPermittedPaths.add("/getLoginBackground.erwin");
		allPermittedPaths.add("/swagger.erwin");
		allPermittedPaths.add("/BroadcastAction/fireEvent.erwin");

		allPermittedGetMatchers.add(new AntPathRequestMatcher("/mappingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/resourceManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/systemManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/codesetManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/referenceDataset.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/releaseManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/codeAutomationTemplate.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/reportingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/workflowmanager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessGlossaryManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/dataMarketplace.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/testManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/requirementsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/bgmMetaDataAIManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/tagsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/discoverAssets.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/myactioncenter.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/platformDashboard.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmappingManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingssystemManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingscodeSetManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsreleaseManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsTestManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsrequirementsManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsplugins.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsbusinessGlossaryManager.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmiscellaneous.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsmmLicense.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settings.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/settingsDiscoverAssets.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessterm/getTermImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/getClientImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/getLoginBackground.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getBGMDataStewardImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getUserImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/UserSettings/getUserImageHistory.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/imageaction/execute.erwin"));		
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessentitytype/getBusinessEntityTypeImage.erwin"));
		allPermittedGetMatchers.add(new AntPathRequestMatcher("/businessentitytype/getMetadataTreeIcon.erwin"));

	}

	/**
	 * Checks extensions first, then prefixes, and returns on the first hit; a null path gives
	 * false. For example, "/LoginPage.jsp" passes via the prefix list, while "/report.erwin"
	 * matches neither and returns false.
	 */
	private static boolean isPathOpenlyPermitted(String strPath) {
		if (strPath == null) {
			return false;
		}
		for (String extn : alPermittedExtensions) {
			if (strPath.endsWith(extn)) {
				return true;
			}
		}
		for (String permittedPath : allPermittedPaths) {
			if (strPath.startsWith(permittedPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 1.Handle public and static content
	 * 2.Handle JSP's requests - passed through without an authorization check
	 * 3.Handle other requests for URL's
	 * @param request  The servlet request we are processing
	 * @param response The servlet response we are creating
	 * @param chain    The filter chain we are processing
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet error occurs 
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		String dispatchTo = null;
		HttpServletRequest hsRequest = (HttpServletRequest) request;

		RequestStatus requestStatus;

		// The base URI is kept globally in ApplicationUtil. It is derived from the first request
		// that finds it null or empty, and later requests leave it as set.
		if (ApplicationUtil.isNullOrEmpty(ApplicationUtil.getBaseURI())) {
			ApplicationUtil.setBaseURI(ApplicationUtil.getBaseURI((HttpServletRequest) request));
		}

		// getServletPath excludes the context path, so the lists are written relative to the
		// application root.
		String strRawRequestPath = hsRequest.getServletPath();
		if (isPathOpenlyPermitted(strRawRequestPath)) {
			// Public paths skip the authorization check but are still wrapped, so their parameters
			// come back sanitized.
			chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
			return;
		}

		// endsWith is case-sensitive, so a path ending in ".JSP" counts as non-JSP and goes
		// through the authorization check.
		if (strRawRequestPath.endsWith(".jsp") == false) {
			requestStatus = ApplicationUtil.isRequestAuthorized(hsRequest);
			if (requestStatus.isRequestSuccess()) {
				chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
			} else {
				// On failure the status message is used as the target path. Because this forwards
				// instead of calling chain.doFilter, later filters and the requested resource
				// never run for this request.
				dispatchTo = requestStatus.getStatusMessage();
				RequestDispatcher rd = hsRequest.getRequestDispatcher(dispatchTo);
				rd.forward(request, response);
			}
		} else {
			// JSP requests continue with no call to isRequestAuthorized, only the
			// parameter-sanitizing wrapper.
			chain.doFilter(new XSSFilterUtil((HttpServletRequest) request), response);
			return;
		}
	}

	/**
	 * Return the filter configuration object for this filter.
	 */
	public FilterConfig getFilterConfig() {
		return (this.filterConfig);
	}

	/**
	 * Set the filter configuration object for this filter.
	 *
	 * @param filterConfig The filter configuration object
	 */
	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	/**
	 * Destroy method for this filter 
	 */
	public void destroy() {
	}

	/**
	 * Init method for this filter 
	 */
	public void init(FilterConfig filterConfig) {
		// The container calls this once before any doFilter; it stores the same field that
		// setFilterConfig writes.
		this.filterConfig = filterConfig;
	}

	/**
	 * A GET whose path matches one of allPermittedGetMatchers is accepted without a token. Any
	 * other request, including a GET that matches none, needs an existing session whose non-empty
	 * CSRF_TOKEN equals the H_CSRF_TOKEN header or the R_CSRF_TOKEN parameter. Example: with
	 * session token "abc", a POST with header "abc" returns true, while the same POST with neither
	 * header nor parameter returns false.
	 */
	public boolean validRequest(HttpServletRequest request) {
		if (request == null) {
			return false;
		}
		if ("GET".equals(request.getMethod())) {
			if (validGETRequest(request)) {
				return true;
			}
		}
		// getSession(false) never creates a session, so a request with no session returns false
		// here.
		HttpSession session = request.getSession(false);
		if (session != null && session.getAttribute("CSRF_TOKEN") != null && !StringUtils.isEmpty((String) session.getAttribute("CSRF_TOKEN"))) {
			String token = (String) session.getAttribute("CSRF_TOKEN");
			// equals returns false for a null header or parameter, so a missing source just falls
			// through to the other one.
			if (token.equals(request.getHeader("H_CSRF_TOKEN")) || token.equals(request.getParameter("R_CSRF_TOKEN"))) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * Returns true on the first matcher that matches the request, and false when none do or the
	 * list is empty.
	 */
	public boolean validGETRequest(HttpServletRequest request) {
		boolean isAllowed = false;
		if(CollectionUtils.isEmpty(allPermittedGetMatchers)) {
			return isAllowed;
		}
		
		 Iterator<AntPathRequestMatcher> I = allPermittedGetMatchers.iterator();
		 AntPathRequestMatcher matcher;
        while(I.hasNext()) {
        	matcher = I.next();
            if(matcher.matches(request)) {
               return true;
            }
         }	 		
		return isAllowed;
	}

}
