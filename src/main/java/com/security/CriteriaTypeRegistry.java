/*
 * Holds fixed lists of search criteria for custom views and maps a field's editor label to the
 * name of the criteria class that handles it. getCriteriaTypesFor picks one of two static lists by
 * object type and returns a new copy, so callers can change the result without touching the shared
 * lists. getCriteriaClassFor falls back to the text criteria class for any label it does not know.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.CriteriaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CriteriaTypeRegistry {
    /**
     * Same entries as defaultCriteriaTypes with Definition added third; callers receive them in
     * this order.
     */
    private static final List<CriteriaType> glossaryCriteriaTypes = new ArrayList<CriteriaType>() {
		private static final long serialVersionUID = 1L;

		{
            add(new CriteriaType("Name", "NameCriteria"));
            add(new CriteriaType("Description", "DescriptionCriteria"));
            add(new CriteriaType("Definition", "DefinitionCriteria"));
            add(new CriteriaType("Workflow Status", "WorkflowStatusCriteria"));
            add(new CriteriaType("Catalog Name", "CatalogCriteria"));
            add(new CriteriaType("Catalog Hierarchy", "CatalogHierarchyCriteria"));
            add(new CriteriaType("Tags", "TagsCriteria"));
        }
    };

    private static final List<CriteriaType> defaultCriteriaTypes = new ArrayList<CriteriaType>() {
		private static final long serialVersionUID = 1L;

		{
            add(new CriteriaType("Name", "NameCriteria"));
            add(new CriteriaType("Description", "DescriptionCriteria"));
            add(new CriteriaType("Workflow Status", "WorkflowStatusCriteria"));
            add(new CriteriaType("Catalog Name", "CatalogCriteria"));
            add(new CriteriaType("Catalog Hierarchy", "CatalogHierarchyCriteria"));
            add(new CriteriaType("Tags", "TagsCriteria"));
        }
    };

    /**
     * Several labels share one class: Label, Text Box and Color Picker all map to
     * CustomTextCriteria, and Combo Box, List and Radio all map to CustomListCriteria.
     */
    private static final Map<String, String> criteriaClassByLabel = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
            put("Rich Editor", "CustomRichTextCriteria");
            put("Label", "CustomTextCriteria");
            put("Text Box", "CustomTextCriteria");
            put("Color Picker", "CustomTextCriteria");
            put("Combo Box", "CustomListCriteria");
            put("List", "CustomListCriteria");
            put("Radio", "CustomListCriteria");
            put("Check Box", "CustomBooleanCriteria");
            put("Boolean", "CustomBooleanCriteria");
            put("Number", "CustomNumberCriteria");
            put("Date Picker", "CustomDateCriteria");
        }
    };

    /**
     * Term, policy and rule types get the list that includes Definition, and any other string gets
     * the default list. A null objectType throws NullPointerException from the String switch.
     */
    public static List<CriteriaType> getCriteriaTypesFor(String objectType) {
        switch (objectType) {
            case "BGM_TERM":
            case "BGM_POLICY":
            case "BGM_RULE":
                return new ArrayList<>(glossaryCriteriaTypes);
            default:
                return new ArrayList<>(defaultCriteriaTypes);
        }
    }

    /**
     * For example, "Date Picker" gives CustomDateCriteria, while an unlisted label such as
     * "Slider", or null, gives CustomTextCriteria.
     */
    public static String getCriteriaClassFor(String fieldType) {
        return criteriaClassByLabel.getOrDefault(fieldType, "CustomTextCriteria");
    }
}
