/*
 * Extends the property bean into a node of a key/value tree that carries UI and display settings.
 * It holds children in keyValues and combo options in subKeyValues. It also keeps a free-form
 * userData map, a request status and master-configuration objects. The add methods match an
 * incoming entry's key case-insensitively against existing entries and merge it into every match,
 * appending the entry only when nothing matches. DisplayPolicy treats CONSOLIDATE and EXPAND as
 * bit flags, 1 and 2. parse and add combine them into an int, and getPreference turns such an int
 * back into a comma-separated label. setType and setPrefType normalise their input, and setType
 * also changes the inherited widget type.
 */
package com.ads.api.beans.kv;

import com.ads.api.beans.common.APIConstants;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.WordUtils;

/**
 * Unknown JSON properties are skipped instead of failing the read. JAXB binds fields directly
 * rather than getters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlRootElement(name = "extendedProperty")
@XmlAccessorType(XmlAccessType.FIELD)
public class KeyValue extends ExtendedProperty {

    private int parentId;

    private int childId;

    private boolean purge;

    @Schema(example = " ", nullable = true)
    private String fieldType;

    private boolean fromParent;
    private boolean fromChild;
    private boolean fetchOnlyParent;

    @Schema(example = " ", nullable = true)
    private String cellType;

    private boolean consolidated;
    private boolean expand;

    @Schema(example = " ", nullable = true)
    private String parentKey = "";

    /**
     * JAXB writes this list as extendedProperty elements inside an extendedProperties wrapper.
     * Jackson XML uses the keyValues/keyValue names given on getKeyValues.
     */
    @XmlElementWrapper(name = "extendedProperties")
    @XmlElement(name = "extendedProperty")
    @Schema(example = "[]")
    private List<KeyValue> keyValues = new ArrayList<>();

    /**
     * A free-form per-node attribute map, hidden from the schema; addUserData recreates it if it
     * was set to null.
     */
    @Schema(hidden = true)
    private Map<String, Object> userData = new HashMap<>();

    @Schema(hidden = true)
    @JsonProperty("dependencies")
    private List<KeyValue> dependencies = new ArrayList<>();

    /**
     * Serialized in JSON as "combovalues"; addSubKeyValue merges into this list by key.
     */
    @Schema(hidden = true)
    @JsonProperty("combovalues")
    private List<KeyValue> subKeyValues = new ArrayList<>();

    @Schema(example = " ", nullable = true)
    @JsonProperty("text")
    private String text = "";

    /**
     * Defaults to "Consolidated", and setPrefType restores that default for null or blank input.
     */
    @Schema(example = " ", nullable = true)
    @JsonProperty("pref_type")
    private String prefType = "Consolidated";

    /**
     * Keeps the raw type text as sent; setType also derives the inherited uiType from it.
     */
    @Schema(example = " ", nullable = true)
    @JsonProperty("type")
    private String type;

    @Schema(example = " ", nullable = true)
    @JsonProperty("selectedValue")
    private String selectedValue;

    @Schema(example = " ", nullable = true)
    @JsonProperty("tooltip")
    private String tooltip;

    @Schema(example = " ", nullable = true)
    private String objectStyle;

    private boolean html;
    private boolean htmlDisabled = false;

    private boolean formatRefValues = true;

    @Schema(hidden = true)
    private MasterConfig configObject;

    @Schema(hidden = true)
    @XmlTransient
    private MasterConfigDetails masterConfig;

    /**
     * Each node starts with a fresh RequestStatus built with true; addKeyValue and addSubKeyValue
     * copy the incoming entry's status onto matched entries.
     */
    @Schema(hidden = true)
    private RequestStatus requestStatus = new RequestStatus<>(true);

    @Schema(example = " ", nullable = true)
    private String mode;

    private int objectLevel = 0;

    /**
     * Bit-flag display modes: NONE is 0, CONSOLIDATE is 1 and EXPAND is 2, so both together give
     * 3.
     */
    public enum DisplayPolicy {
        NONE(0), CONSOLIDATE(1), EXPAND(2);

        private final int displayValue;

        private DisplayPolicy(final int displayValue) {
            this.displayValue = displayValue;
        }

        /**
         * Returns this constant's bits with those of name added. The shared constant itself is
         * left unchanged.
         */
        public final int add(final String name) {
            // For example, EXPAND.add("consolidate") gives 2 | 1 = 3.
            final int d = parse(name);

            return displayValue | d;
        }

        /**
         * Uppercases name and ORs in each flag whose constant name occurs as a substring. For
         * example, "consolidate-expand" gives 1 | 2 = 3, and "none" or "" gives 0. A null name
         * throws NullPointerException from toUpperCase.
         */
        public static int parse(final String name) {

            final String upperCaseName = name.toUpperCase();

            int val = NONE.toInt();

            if (upperCaseName.contains("CONSOLIDATE")) {
                val |= CONSOLIDATE.toInt();
            }

            if (upperCaseName.contains("EXPAND")) {
                val |= EXPAND.toInt();
            }

            return val;

        }

        /**
         * Returns the constant whose value equals displayValue exactly, otherwise NONE. A combined
         * value of 3 matches no constant, so it also yields NONE.
         */
        public static DisplayPolicy getDisplayPolicy(final int displayValue) {

            for (final DisplayPolicy dp : values()) {
                if (dp.toInt() == displayValue) {
                    return dp;
                }
            }

            return NONE;
        }

        public final int toInt() {
            return displayValue;
        }
    }

    public KeyValue() {
    }

    public KeyValue(String key) {
        this(key, "");
    }

    public KeyValue(String key, String value) {
        super(key, value);
    }

    public KeyValue(String key, String value, String valueRefId, UIType uiType) {
        super(key, value, valueRefId, uiType);
    }

    public boolean isFromParent() {
        return fromParent;
    }

    public void setFromParent(boolean fromParent) {
        this.fromParent = fromParent;
    }

    public boolean isFromChild() {
        return fromChild;
    }

    public void setFromChild(boolean fromChild) {
        this.fromChild = fromChild;
    }

    public boolean isFetchOnlyParent() {
        return fetchOnlyParent;
    }

    public void setFetchOnlyParent(boolean fetchOnlyParent) {
        this.fetchOnlyParent = fetchOnlyParent;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    /**
     * Alias accessors for the inherited uiType, exposed under the capitalised property name
     * UIType.
     */
    @Schema(example = "TEXTBOX")
    public UIType getUIType() {
        return super.getUiType();
    }

    public void setUIType(UIType uiType) {
        super.setUiType(uiType);
    }

    /**
     * Accepts mandatory as text and converts it through ApplicationUtil.parseBooleanPossible;
     * Jackson ignores it and binds the boolean setter instead.
     */
    @Deprecated(since = "8.3", forRemoval = true)
    @JsonIgnore
    public void setMandatory(String mandatory) {
        super.setMandatory(ApplicationUtil.parseBooleanPossible(mandatory));
    }

    /**
     * Reads the inherited package-private field directly, with the same result as isMandatory.
     */
    public boolean getMandatory() {
        return mandatory;
    }

    @Deprecated(since = "8.3", forRemoval = true)
    @JsonIgnore
    public String getReguralExpresion() {
        return super.getRegularExpression();
    }

    @Deprecated(since = "8.3", forRemoval = true)
    public void setReguralExpresion(final String reguralExpresion) {
        super.setRegularExpression(reguralExpresion);
    }

    public boolean isPurge() {
        return purge;
    }

    public void setPurge(boolean purge) {
        this.purge = purge;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    @JacksonXmlElementWrapper(localName = "keyValues")
    @JacksonXmlProperty(localName = "keyValue")
    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * Upserts by key, ignoring case. Matching entries take the incoming value, key spelling and
     * request status, and the entry is appended only if no key matched.
     */
    public void addKeyValue(KeyValue kv) {
        boolean found = false;
        for (KeyValue existing : keyValues) {
            // The loop does not stop at the first match; if the list already holds keys differing
            // only in case, every one of them is overwritten.
            if (existing.getKey().equalsIgnoreCase(kv.getKey())) {
                existing.setValue(kv.getValue());
                // Copies the key too, so an existing "Name" becomes "NAME" when merged with an
                // entry keyed "NAME".
                existing.setKey(kv.getKey());
                existing.setRequestStatus(kv.getRequestStatus());
                found = true;
            }
        }
        if (!found) {
            keyValues.add(kv);
        }

    }

    /**
     * The same case-insensitive upsert as addKeyValue, applied to the combo-value list.
     */
    public void addSubKeyValue(KeyValue kv) {
        boolean found = false;

        for (KeyValue existing : subKeyValues) {
            if (existing.getKey().equalsIgnoreCase(kv.getKey())) {
                existing.setValue(kv.getValue());
                existing.setKey(kv.getKey());
                existing.setRequestStatus(kv.getRequestStatus());
                found = true;
            }
        }
        if (!found) {
            subKeyValues.add(kv);
        }

    }

    /**
     * Returns the first child whose key equals key ignoring case, or null when none matches. It
     * searches keyValues only, not subKeyValues or dependencies.
     */
    public KeyValue getKeyValue(final String key) {

        return keyValues.stream().filter(kv -> kv.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
    }

    public Map<String, Object> getUserData() {
        return userData;
    }

    public void setUserData(Map<String, Object> userData) {
        this.userData = userData;
    }

    /**
     * Reads the map without a null check, unlike addUserData, so it throws if setUserData(null)
     * was called before it.
     */
    public Object getUserData(String key) {

        return userData.get(key);
    }

    public void addUserData(String key, Object obj) {

        if (userData == null) {
            userData = new HashMap<>();
        }
        userData.put(key, obj);

    }

    /**
     * Replaces this node's map with a new empty one and hands that same map instance to keyValue,
     * so after the call both nodes share one map.
     */
    public void removeUserData(KeyValue keyValue) {

        userData = new HashMap<>();
        keyValue.setUserData(userData);
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public boolean isConsolidated() {
        return consolidated;
    }

    public void setConsolidated(boolean consolidated) {
        this.consolidated = consolidated;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public List<KeyValue> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<KeyValue> dependencies) {
        this.dependencies = dependencies;
    }

    public List<KeyValue> getSubKeyValues() {
        return subKeyValues;
    }

    public void setSubKeyValues(List<KeyValue> subKeyValues) {
        this.subKeyValues = subKeyValues;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrefType() {
        return prefType;
    }

    public void setPrefType(String prefType) {
        // Null, empty or whitespace-only input becomes "Consolidated"; any other text is stored
        // untrimmed.
        prefType = (prefType == null || prefType.trim().isEmpty()) ? "Consolidated" : prefType;
        this.prefType = prefType;
    }

    public String getType() {
        return type;
    }

    /**
     * Runs the text through UIType.getType before storing it. For example, "List" sets uiType to
     * LIST, while "TEXTAREA" or null sets it to TEXTBOX. The raw text is kept in either case.
     */
    public void setType(String type) {
        setUIType(UIType.getType(type));
        this.type = type;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getObjectStyle() {
        return objectStyle;
    }

    public void setObjectStyle(String objectStyle) {
        this.objectStyle = objectStyle;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public boolean isHtmlDisabled() {
        return htmlDisabled;
    }

    public void setHtmlDisabled(boolean htmlDisabled) {
        this.htmlDisabled = htmlDisabled;
    }

    public boolean isFormatRefValues() {
        return formatRefValues;
    }

    public void setFormatRefValues(boolean formatRefValues) {
        this.formatRefValues = formatRefValues;
    }

    /**
     * For each flag that isTypeFound reports present in pref, this appends the flag name in
     * capitalizeFully form with a trailing comma: "Consolidate," for CONSOLIDATE, then "Expand,"
     * for EXPAND. If both are reported present, the result is "Consolidate,Expand".
     */
    public String getPreference(final int pref) {

        String typeDesc = "";
        typeDesc += (APIConstants.isTypeFound(pref, DisplayPolicy.CONSOLIDATE.toInt()) ? WordUtils.capitalizeFully(DisplayPolicy.CONSOLIDATE.name()) + "," : "");

        typeDesc += (APIConstants.isTypeFound(pref, DisplayPolicy.EXPAND.toInt()) ? WordUtils.capitalizeFully(DisplayPolicy.EXPAND.name()) + "," : "");

        // When neither flag is reported, the empty string is returned as is, which also keeps the
        // substring below from running on an empty string.
        if ("".equalsIgnoreCase(typeDesc)) {
            return typeDesc;
        }

        // Removes the final comma, so "Consolidate," becomes "Consolidate".
        return typeDesc.substring(0, typeDesc.length() - 1);
    }

    public MasterConfigDetails getMasterConfig() {
        return masterConfig;
    }

    public void setMasterConfig(MasterConfigDetails masterConfig) {
        this.masterConfig = masterConfig;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public MasterConfig getConfigObject() {
        return configObject;
    }

    public void setConfigObject(MasterConfig configObject) {
        this.configObject = configObject;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Starts at 0 for each new node.
     */
    public int getObjectLevel() {

        return objectLevel;
    }

    public void setObjectLevel(int objectLevel) {
        this.objectLevel = objectLevel;
    }

}
