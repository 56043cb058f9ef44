package com.security;

import com.ads.api.util.BaseUtil;

import io.swagger.v3.oas.annotations.Hidden;

/**
 * {@code SecurityBaseUtil} extends {@link BaseUtil} for this package.
 *
 */
@Hidden
public class SecurityBaseUtil extends BaseUtil implements RequestContext {


	/**
	 * Constructor passing the configuration file to the base class.
	 *
	 * @param configFile the configFile
	 */
	public SecurityBaseUtil(String configFile) {
		// The configuration file is passed unchanged to BaseUtil.
		super(configFile);
	}

}
