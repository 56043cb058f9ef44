package com.ads.api.beans.bgm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A catalog (folder) of the business glossary as the REST API returns it: its id, the id of its
 * catalog type, its name and the catalog it sits under. The ids start at -1, which marks a catalog
 * not yet stored; a top-level catalog keeps -1 as its parent.
 */
@XmlRootElement(name = "catalog")
@XmlAccessorType(XmlAccessType.FIELD)
public class Catalog {

    /**
     * Compare with -1 to find a catalog not yet stored; the setters accept any int.
     */
    private int catalogId = -1;
    private int catalogTypeId = -1;
    /**
     * A top-level catalog and one not yet stored both hold -1 here, so only catalogId tells them
     * apart.
     */
    private int parentCatalogId = -1;
    private String name = "";

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogTypeId() {
        return catalogTypeId;
    }

    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    public int getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
