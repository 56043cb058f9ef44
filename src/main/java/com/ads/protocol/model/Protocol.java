/*
 * Lists the protocols the program handles, each constant carrying its lowercase key, an
 * object-type value reference id, a fully qualified implementation class name and the name of a
 * method on it, all as strings. DEFAULT holds empty strings for the last three.
 */
package com.ads.protocol.model;

import com.ads.api.beans.common.AMMObjectTypes;

public enum Protocol {
	DEFAULT("default", "", "", ""), RDM("rdm", AMMObjectTypes.RDM_OBJECT_VALUE_ID,
			"com.ads.protocol.impl.RDMProtocolServiceImpl", "getInstance");

	private String protocol;
	private String valueRefId;
	private String protocolClass;
	private String instanceMethod;

	Protocol(String protocol, String valueRefId, String protocolClass, String instanceMethod) {
		this.protocol = protocol;
		this.valueRefId = valueRefId;
		this.protocolClass = protocolClass;
		this.instanceMethod = instanceMethod;
	}

	public final String getProtocol() {
		return protocol;
	}

	/**
	 * These package-private setters change fields of the shared enum constant, so every user of
	 * that constant sees the change for as long as the class stays loaded.
	 */
	final void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public final String getValueRefId() {
		return valueRefId;
	}

	final void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}

	public final String getProtocolClass() {
		return protocolClass;
	}

	final void setProtocolClass(String protocolClass) {
		this.protocolClass = protocolClass;
	}

	public final String getInstanceMethod() {
		return instanceMethod;
	}

	final void setInstanceMethod(String instanceMethod) {
		this.instanceMethod = instanceMethod;
	}

}
