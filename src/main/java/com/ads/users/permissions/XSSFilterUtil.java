package com.ads.users.permissions;

import com.quarazo.util.XSSUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

/**
 * The XSS Filter Request wrapper class
 */

public class XSSFilterUtil extends HttpServletRequestWrapper {
    /**
     * Instance variable to hold HTTP Request
     */
    private HttpServletRequest request = null;
    /**
     * Constructor
     *
     * @param request
     */
    public XSSFilterUtil(HttpServletRequest request) {
        super(request);
        this.request = request;
    }

    /**
     * Overriding getParameter method to filter/clean Http parameter value(s)
     *
     * @see jakarta.servlet.ServletRequestWrapper#getParameter(java.lang.String)
     */
    public String getParameter(String name) {
        // An absent parameter stays null, so callers can still tell it apart from an empty value.
        String val = super.getParameter(name);
        if (val == null) {
            return null;
        }
        return XSSUtil.sanitize(val);
    }
    /**
     * Overriding getParameterValues method to filter/clean Http parameter
     * array
     *
     * @see jakarta.servlet.ServletRequestWrapper#getParameterValues(java.lang.String)
     */

    public String[] getParameterValues(String name) {
        String val[] = super.getParameterValues(name);
        String newval[];

        // Each value is sanitized into a new array, and the wrapped request's array is left as it
        // was.
        if (val != null) {

            int sz = val.length;
            newval = new String[sz];
            for (int i = 0; i < sz; i++) {
                newval[i] = XSSUtil.sanitize(val[i]);
            }
            return newval;

        }
        // Reached only when the wrapped request has no values, so nothing is sanitized here.
        return super.getParameterValues(name);
    }
}
