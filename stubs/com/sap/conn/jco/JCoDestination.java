package com.sap.conn.jco;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for SAP JCo's destination, written from its caller (com.security.SapMetadataLoader).
 * No SAP application server can be had, so the "server" of a destination is a file of table
 * definitions: its path is the destination's application server host, property
 * {@code jco.client.ashost}. The logon properties (client, user, password) are not checked.
 * The file format is told in {@link JCoFunction}.
 */
public class JCoDestination {

	private final String destinationName;
	private final Properties properties;

	public JCoDestination(String destinationName, Properties properties) {
		this.destinationName = destinationName;
		this.properties = (Properties) properties.clone();
	}

	/**
	 * @throws JCoException when the definitions file named by {@code jco.client.ashost} can't be read
	 */
	public void ping() throws JCoException {
		definitionsFile();
	}

	/** @throws JCoException when the definitions file can't be read, as {@link #ping()} */
	public JCoRepository getRepository() throws JCoException {
		ping();
		return new JCoRepository();
	}

	Path definitionsFile() throws JCoException {
		String host = properties.getProperty("jco.client.ashost");
		if (host == null || host.isBlank()) {
			throw new JCoException("Destination " + destinationName + " has no jco.client.ashost");
		}
		Path file = Paths.get(host.trim());
		if (!Files.isReadable(file) || Files.isDirectory(file)) {
			throw new JCoException("Destination " + destinationName + ": partner " + host + " not reached");
		}
		return file;
	}
}
