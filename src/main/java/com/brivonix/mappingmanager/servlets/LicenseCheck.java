/*
 * Servlet filter that forwards requests for guarded page types to the login page when no user is
 * logged in, and manages the session's inactivity timeout. Paths whose extension is in the include
 * list, other than those ending in an exclude entry, are checked against LoginServlet, and
 * extensionless paths are checked too. Two confirm URIs shrink the timeout to the remaining time
 * unless the user confirmed, while all other requests reset it to the interval captured from the
 * first session seen. The type lists are static and filled by init; the captured interval, counter
 * and last access time are instance fields shared by every request through this filter.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.resourcemanager.servlets.LoginServlet;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.beans.factory.annotation.Autowired;

public class LicenseCheck implements Filter {

	/**
	 * Static lists that init appends to; canSkipRequest and canExcludeType only read them.
	 */
	private static ArrayList<String> includeTypes = new ArrayList<String>();
	private static ArrayList<String> excludeTypes = new ArrayList<String>();
	/**
	 * Moves from 0 to 1 once the first session has set maxinterval; later requests reuse that
	 * captured value rather than their own session's.
	 */
	int count = 0;
	private int maxinterval = 0;
	private long lastaccestime = 0;
	@Autowired private LoginServlet loginServlet;

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		String url;
		// The path is servlet path plus path info; only guarded paths are checked, and a
		// logged-out user is forwarded to LoginPage.jsp without running the rest of the chain.
		if ((url = getRequestPath((HttpServletRequest) req)) != null && !canSkipRequest(url) && !loginServlet.isUserLoggedIn()) {
			RequestDispatcher requestDispatcher = req.getRequestDispatcher("LoginPage.jsp");
			requestDispatcher.forward(req, res);
			return;
		}
		// getSession() with no argument creates a session when none exists.
		HttpSession session = ((HttpServletRequest) req).getSession();
		HttpServletRequest request = ((HttpServletRequest) req);
		if ("/MappingManager/updatetime.jsp".equalsIgnoreCase(request.getRequestURI()) ||
				"/MappingManager/confirm.jsp".equalsIgnoreCase(request.getRequestURI())) {
			long currenttime = 0;
			if (session != null) {
				currenttime = session.getLastAccessedTime();
				String confirm = request.getParameter("confirm");
				if (confirm == null) {
					session.setAttribute("confirm", "novalue");
				} else {
					session.setAttribute("confirm", confirm);
				}
				Object sessionlastaccess = session.getAttribute("lastaccesstime");
				// Without a stored lastaccesstime the elapsed time is zero. Example: maxinterval
				// 1800 and a stored last access 300000 ms before currenttime give 300 elapsed
				// seconds and a remaining timeout of 1500 seconds.
				long lastaccess = sessionlastaccess == null ? currenttime : Long.parseLong(sessionlastaccess.toString());
				long elapsedtime = (int) (currenttime - lastaccess) / 1000;
				int seconds = maxinterval;
				elapsedtime = seconds - elapsedtime;
				int remainingtime = (int) elapsedtime;
				// A confirm of "true" in any case restores the full interval and records a new
				// last access time; otherwise the session keeps only the remaining seconds.
				if ("true".equalsIgnoreCase(session.getAttribute("confirm").toString())) {
					this.lastaccestime = session.getLastAccessedTime();
					session.setAttribute("lastaccesstime", this.lastaccestime);
					session.setMaxInactiveInterval(maxinterval);

				} else {
					session.setMaxInactiveInterval(remainingtime);
				}
			}

		} else {
			if (session != null) {

				// The first session through this filter fixes maxinterval from its own timeout;
				// every session then gets that value stored and applied, and its last access time
				// recorded for the two confirm URIs above.
				if (count == 0) {
					maxinterval = session.getMaxInactiveInterval();
					session.setAttribute("maxinterval", maxinterval);
					count++;
				} else {
					session.setAttribute("maxinterval", maxinterval);
				}
				int i = Integer.parseInt(session.getAttribute("maxinterval").toString());
				session.setMaxInactiveInterval(i);
				this.lastaccestime = session.getLastAccessedTime();
				session.setAttribute("lastaccesstime", this.lastaccestime);
			}
		}

		// pass the request along the filter chain
		chain.doFilter(req, res);
	}

	private static String getRequestPath(HttpServletRequest request) {
		String servletPath = request.getServletPath();
		String pathInfo = request.getPathInfo();
		return (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
	}

	/**
	 * Returns false, meaning the login check applies, for dotless paths and for paths whose text
	 * after the last dot is included and that end in no exclude entry. Example: "/x/page.jsp"
	 * gives "jsp", included and not excluded, so false; "/img/a.png" gives true.
	 */
	private static boolean canSkipRequest(String url) {
		if (url == null) {
			return true;
		}
		// get the index of . in the url.
		int lastIndexOfDot = url.lastIndexOf('.');
		if (lastIndexOfDot >= 0) {
			String type = url.substring(lastIndexOfDot + 1);
			if (includeTypes.contains(type)) {
				if (canExcludeType(url)) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Suffix match against each exclude entry; a null url counts as excluded.
	 */
	public static boolean canExcludeType(String url) {
		if (url == null) {
			return true;
		}
		Iterator<String> iterator = excludeTypes.iterator();
		while (iterator.hasNext()) {
			String str = iterator.next();
			if (url.endsWith(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends on every call, so a repeated init adds duplicate entries, which contains and
	 * endsWith still handle.
	 */
	public void init(FilterConfig fConfig) {

		includeTypes.add("jsp");
		includeTypes.add("erwin");
		excludeTypes.add("login.erwin");

	}

}
