/*
 * Passes a package name to BaseUtil and is hidden from Swagger's generated API documentation.
 */
package com.security;

import com.ads.api.util.BaseUtil;

import io.swagger.v3.oas.annotations.Hidden;

@Hidden()
public class SwaggerHiddenUtil extends BaseUtil {

    public SwaggerHiddenUtil(String packageName) {
        super(packageName);
    }
}
