/*
 * Serializable holder for one system's identity, an environment name and type, raw lists of
 * environment and table entries, a metadata map and a list of environment types. Accessors read
 * and write fields directly. The lists and the map are untyped and kept by the caller's reference,
 * so their element types are fixed only by whoever fills them.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EnvironmentsVo implements Serializable{
 private static final long serialVersionUID = 1L;
 String systemId;
 String systemName;
 String environmentName;
 List environment;
 List table;
 private Map metadata;
 /**
  * envType and systemEnvironmentType start null like the other fields; the explicit initializer
  * changes nothing.
  */
 private String envType = null;
 private List systemEnvironmentType = null;
 
 
 
public List getSystemEnvironmentType() {
	return systemEnvironmentType;
}
public void setSystemEnvironmentType(List systemEnvironmentType) {
	this.systemEnvironmentType = systemEnvironmentType;
}
public String getSystemId() {
	return systemId;
}
public void setSystemId(String systemId) {
	this.systemId = systemId;
}
public String getSystemName() {
	return systemName;
}
public void setSystemName(String systemName) {
	this.systemName = systemName;
}
public String getEnvironmentName() {
	return environmentName;
}
public void setEnvironmentName(String environmentName) {
	this.environmentName = environmentName;
} 
public List getTable(){
	return table;
}
public void setTable(List table) {
	this.table=table;
}
public List getEnvironment() {
	return environment;
}
public void setEnvironment(List environment) {
	this.environment=environment;
} 
public Map getMetadata(){
	return metadata;
}
public void setMetadata(Map metadata){
	this.metadata=metadata;
} 
public String getEnvType() {
	return envType;
}
public void setEnvType(String envType) {
	this.envType = envType;
}

}
