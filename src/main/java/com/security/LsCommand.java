/*
 * Command named "ls" with a static map from the labels MappingManager and MetadataManager to
 * MappingManagerUtil and SystemManagerUtil.
 */
package com.security;

import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.SystemManagerUtil;

import java.util.HashMap;

public class LsCommand extends Command {
	
	private static final HashMap<String, Class> utilClasses = new HashMap<String, Class>();
	
	static {
		utilClasses.put("MappingManager", MappingManagerUtil.class);
		utilClasses.put("MetadataManager", SystemManagerUtil.class);
	}

	public LsCommand() {
		super("ls");
	}
}
