/*
 * Carries the settings of one custom type between layers as a mutable bean: numeric identifiers,
 * display text, icon and color strings, on/off flags, module and display order, audit history,
 * attached lists and two configuration strings. The constructor gives every scalar a default, so a
 * fresh form can be read before any setter runs. Callers fill in the rest through plain
 * getter/setter pairs, which do no validation and no cross-field checks. toString renders a fixed
 * subset of the fields as a JSON-shaped string.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.resourcemanager.form.RolesGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomTypeForm {

    private int id;
    private int objectTypeId;
    private int catalogTypeId;
    /**
     * Kept separate from catalogTypeId, with its own accessor pair; only catalogTypeId appears in
     * toString.
     */
    private int catalogsTypeId;
    private String name;
    private String entityTitle;
    private String description;
    private String imageIcon;
    private String nodeIcon;
    private String entityColor;
    private String fgColor;
    private boolean docsRequried;
    private boolean enabled;
    private boolean definitionEnabled;
    private boolean sdiEnabled;
    private boolean dvsEnabled;
    private boolean certificationEnabled;
    private boolean systemBased;
    private int moduleId;
    /**
     * Held as a float, so values between whole numbers such as 1.5 are accepted; toString prints
     * it with a decimal part, e.g. 0.0 for the default.
     */
    private float displayOrder;
    private AuditHistory auditHistory;

    /**
     * The constructor does not set this, so getBGMCategoryList returns null until a list is
     * supplied; the list carries no element type.
     */
    private List BGMCategoryList;

    /**
     * Also left null by the constructor, unlike keyValues and relationshipMasters, which start as
     * empty lists.
     */
    private List <RolesGroup> RoleGroupsList;

    /**
     * The getter returns a raw List and the setter accepts one, so the element type declared on
     * the field is not enforced through these accessors.
     */
    public List getRoleGroupsList()
    {
        return RoleGroupsList;
    }

    public void setRoleGroupsList(List roleGroupsList)
    {
        RoleGroupsList = roleGroupsList;
    }

    private List<KeyValue> keyValues;

    private List<RelationshipMasterForm> relationshipMasters;

    /**
     * scoreConfig and certificationConfig are plain strings left null by the constructor; nothing
     * in this class parses their content.
     */
    private String scoreConfig;

    private String certificationConfig;

    private boolean dashboardEnabled;

    /**
     * Ids, catalog ids and moduleId start at -1 and the text fields at empty strings, so those
     * getters return no null until a setter stores one. keyValues and relationshipMasters start as
     * empty lists, while BGMCategoryList, RoleGroupsList, auditHistory and the two config strings
     * stay null.
     */
    public CustomTypeForm()
    {
        this.id = -1;
        this.objectTypeId = -1;
        this.catalogTypeId = -1;
        this.catalogsTypeId=-1;
        this.name = "";
        this.entityTitle = "";
        this.description = "";
        this.imageIcon = "";
        this.nodeIcon = "";
        this.entityColor = "";
        this.fgColor = "";
        this.docsRequried = false;
        this.enabled = false;
        // definitionEnabled is the only flag that defaults to true; every other boolean starts
        // false.
        this.definitionEnabled = true;
        this.sdiEnabled = false;
        this.dvsEnabled = false;
        this.certificationEnabled = false;
        this.systemBased = false;
        this.moduleId = -1;
        this.displayOrder = 0;
        this.auditHistory = null;
        this.keyValues = new ArrayList<>();
        this.relationshipMasters = new ArrayList<>();
        this.dashboardEnabled = false;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getObjectTypeId()
    {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId)
    {
        this.objectTypeId = objectTypeId;
    }

    public int getCatalogTypeId()
    {
        return catalogTypeId;
    }

    public void setCatalogTypeId(int catalogTypeId)
    {
        this.catalogTypeId = catalogTypeId;
    }
    
    public int getCatalogsTypeId()
    {
        return catalogsTypeId;
    }
    
    public void setCatalogsTypeId(int catalogsTypeId)
    {
    	this.catalogsTypeId = catalogsTypeId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEntityTitle()
    {
        return entityTitle;
    }

    public void setEntityTitle(String entityTitle)
    {
        this.entityTitle = entityTitle;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getImageIcon()
    {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon)
    {
        this.imageIcon = imageIcon;
    }

    public String getNodeIcon()
    {
        return nodeIcon;
    }

    public void setNodeIcon(String nodeIcon)
    {
        this.nodeIcon = nodeIcon;
    }

    public boolean isDocsRequried()
    {
        return docsRequried;
    }

    public void setDocsRequried(boolean docsRequried)
    {
        this.docsRequried = docsRequried;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isDefinitionEnabled()
    {
        return definitionEnabled;
    }

    public void setDefinitionEnabled(boolean definitionEnabled)
    {
        this.definitionEnabled = definitionEnabled;
    }

    public boolean isSdiEnabled()
    {
        return sdiEnabled;
    }

    public void setSdiEnabled(boolean sdiEnabled)
    {
        this.sdiEnabled = sdiEnabled;
    }

    public boolean isSystemBased()
    {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased)
    {
        this.systemBased = systemBased;
    }

    public float getDisplayOrder()
    {
        return displayOrder;
    }

    public void setDisplayOrder(float displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    public String getEntityColor()
    {
        return entityColor;
    }

    public void setEntityColor(String entityColor)
    {
        this.entityColor = entityColor;
    }

    public String getFgColor()
    {
        return fgColor;
    }

    public void setFgColor(String fgColor)
    {
        this.fgColor = fgColor;
    }

    public List getBGMCategoryList()
    {
        return BGMCategoryList;
    }

    public void setBGMCategoryList(List BGMCategoryList)
    {
        this.BGMCategoryList = BGMCategoryList;
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(int moduleId)
    {
        this.moduleId = moduleId;
    }

    public List<KeyValue> getKeyValues()
    {
        return keyValues;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getKeyValues;
     * passing null replaces the empty default, and the getter then returns null.
     */
    public void setKeyValues(List<KeyValue> keyValues)
    {
        this.keyValues = keyValues;
    }

    public List<RelationshipMasterForm> getRelationshipMasters()
    {
        return relationshipMasters;
    }

    /**
     * Same as keyValues: the given list is stored by reference, and null overrides the empty
     * default.
     */
    public void setRelationshipMasters(List<RelationshipMasterForm> relationshipMasters)
    {
        this.relationshipMasters = relationshipMasters;
    }

    public boolean isDvsEnabled()
    {
        return dvsEnabled;
    }

    public void setDvsEnabled(boolean dvsEnabled)
    {
        this.dvsEnabled = dvsEnabled;
    }

    public String getScoreConfig()
    {
        return this.scoreConfig;
    }

    public void setScoreConfig(final String config)
    {
        this.scoreConfig = config;
    }

    public boolean isCertificationEnabled()
    {
        return certificationEnabled;
    }

    public void setCertificationEnabled(boolean certificationEnabled)
    {
        this.certificationEnabled = certificationEnabled;
    }

    public String getCertificationConfig()
    {
        return this.certificationConfig;
    }

    public void setCertificationConfig(final String certificationConfig)
    {
        this.certificationConfig = certificationConfig;
    }

    public boolean isDashboardEnabled() {
        return dashboardEnabled;
    }

    public void setDashboardEnabled(boolean dashboardEnabled) {
        this.dashboardEnabled = dashboardEnabled;
    }

    /**
     * Emits only id, objectTypeId, name, entityTitle, docsRequried, enabled, displayOrder and
     * catalogTypeId, and wraps every value in quotes, even numbers and booleans. A default form
     * gives {"id":"-1", "objectTypeId":"-1", "name":"", "entityTitle":"", "docsRequried":"false",
     * "enabled":"false", "displayOrder":"0.0", "catalogTypeId":"-1"}.
     */
    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        s.append("{\"id\":\"" + id + "\", ");
        s.append("\"objectTypeId\":\"" + objectTypeId + "\", ");
        s.append("\"name\":\"" + name + "\", ");
        s.append("\"entityTitle\":\"" + entityTitle + "\", ");
        s.append("\"docsRequried\":\"" + docsRequried + "\", ");
        s.append("\"enabled\":\"" + enabled + "\", ");
        s.append("\"displayOrder\":\"" + displayOrder + "\", ");
        s.append("\"catalogTypeId\":\"" + catalogTypeId + "\"}");
        return s.toString();
    }
}
