/*
 * Carries one saved row's sce id, system name and environment name, set directly by
 * ConfigurationDao.
 */
package com.security;

public class MetadataConfiguration {

    public MetadataConfiguration()
    {

    }

    public String sceId;
    public String systemName;
    public String environmentName;

    public String getSceId() {
        return sceId;
    }
}
