package com.ads.mm.db.dao;

import com.brivonix.util.DICaseInsensitiveLinkedHashMap;

import java.util.Map;

/**
 * Root of the metadata tree: a system holds its environments by name. Adding an environment
 * links it back to this system, which is how savers and loaders find the system id.
 */
public class DBSystem {

	private int systemId;
	private String systemName;
	private final Map<String, DBEnvironment> environments = new DICaseInsensitiveLinkedHashMap<String, DBEnvironment>();

	public DBSystem() {
	}

	public DBSystem(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/** An environment with the same name replaces the earlier one. */
	public void addEnvironment(DBEnvironment environment) {
		// The back-link is set even when an environment of the same name is being replaced. Names
		// match ignoring case, so "PROD" replaces "Prod".
		environment.setSystem(this);
		environments.put(environment.getEnvironmentName(), environment);
	}

	public DBEnvironment getEnvironment(String environmentName) {
		return environments.get(environmentName);
	}

	public Map<String, DBEnvironment> getEnvironments() {
		// The live map is returned; environments put into it directly are not linked back to this
		// system.
		return environments;
	}
}
