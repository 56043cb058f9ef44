/*
 * Describes one asset type as a Node created with node type BGM_CUSTOM_TYPES. It carries ids,
 * display text, a colour, the owning module, several feature flags and a display order. JAXB binds
 * its fields directly, and Swagger annotations shape the API schema, hiding the audit history.
 * BusinessObject keeps an AssetType and reports this object's objectTypeId as its own whenever one
 * is attached, so the value stored here takes precedence over the business object's Node value.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "assetType")
@XmlAccessorType(XmlAccessType.FIELD)
public class AssetType extends Node {

    /**
     * All four ids start at -1 rather than 0 until a caller sets them.
     */
    private int id = -1;
    private int objectTypeId = -1;
    private int catalogTypeId = -1;
    private int catalogsTypeId = -1;

    /**
     * With FIELD access, JAXB writes this field directly, so unmarshalled XML skips the trimming
     * that setName applies.
     */
    @Schema(description="Asset name, which can't be left blank", example=" ")
    private String name = "";
    @Schema(description="Asset title, which can't be left blank", example=" ")
    private String title = "";
    @Schema(example=" ", nullable=true)
    private String description = "";
    @Schema(example="#F6C65B")
    private String color = "";
    @Schema(example="BUSINESS_GLOSSARY_MANAGER")
    private APIConstants.Module module = APIConstants.Module.BUSINESS_GLOSSARY_MANAGER;
    @Schema(example="false")
    private boolean documentsRequired = false;
    private boolean enabled = false;
    /**
     * The field itself defaults to true; the schema example only shows what a request may send.
     */
    @Schema(example="false")
    private boolean definitionEnabled = true;
    @Schema(example="false")
    private boolean sdiEnabled = false;
    @Schema(example="false")
    private boolean systemBased = false;
    private float displayOrder = 0;
    @Schema(hidden=true)
    private AuditHistory auditHistory = null;

    // default constructor
    public AssetType(){
        // Every AssetType built through this constructor gets node type BGM_CUSTOM_TYPES, whatever
        // module it is later assigned.
        super(NodeType.BGM_CUSTOM_TYPES);
    }

    public int getId() {
        return id;
    }
    /**
     * Reads this class's own objectTypeId field rather than delegating to Node, so the pair of
     * overrides keeps the value local to AssetType.
     */
    @Override
    public int getObjectTypeId() {
        return objectTypeId;
    }
    /**
     * Stores into the local field only; super's setter is not called.
     */
    @Override
    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getCatalogTypeId() {
        return catalogTypeId;
    }
    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }
    public int getCatalogsTypeId() {
        return catalogsTypeId;
    }
    public void setCatalogsTypeId(int catalogsTypeId) {
        this.catalogsTypeId = catalogsTypeId;
    }
    public String getName() {
        return name;
    }
    /**
     * Leading and trailing spaces are stripped, so " Term " is stored as "Term". The argument must
     * be non-null, because trim() on null throws NullPointerException.
     */
    public void setName(String name) {
        this.name = name.trim();
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDocumentsRequired() {
        return documentsRequired;
    }
    public void setDocumentsRequired(boolean documentsRequired) {
        this.documentsRequired = documentsRequired;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefinitionEnabled() {
        return definitionEnabled;
    }
    public void setDefinitionEnabled(boolean definitionEnabled) {
        this.definitionEnabled = definitionEnabled;
    }

    public boolean isSdiEnabled() {
        return sdiEnabled;
    }
    public void setSdiEnabled(boolean sdiEnabled) {
        this.sdiEnabled = sdiEnabled;
    }

    public boolean isSystemBased() {
        return systemBased;
    }
    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    public float getDisplayOrder() {
        return displayOrder;
    }
    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public APIConstants.Module getModule() {
        return module;
    }
    public void setModule(APIConstants.Module module) {
        this.module = module;
    }

    /**
     * Produces JSON-like text with its own key names, such as entityTitle for title and
     * docsRequried for documentsRequired. Values are inserted without escaping. module,
     * catalogsTypeId, systemBased and auditHistory are left out.
     */
    @Override
    public String toString() {
        return "{" + "\"id\":" + id + ", \"objectTypeId\":" + objectTypeId + ", \"name\":\"" + name + "\", \"entityTitle\":\"" + title
                + "\", \"description\":\"" + description + "\",\"color\":\""+ color + "\",\"docsRequried\":" + documentsRequired
                + ", \"enabled\":" + enabled + ", \"sdiEnabled\":"+ sdiEnabled + ",\"definitionEnabled\":" + definitionEnabled
                + ",\"displayOrder\":"+ displayOrder + ", \"catalogTypeId\":" + catalogTypeId + '}';
    }
}
