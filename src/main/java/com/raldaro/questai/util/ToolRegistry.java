/*
 * Loads a fixed list of JSON tool definitions from the tools configuration directory after Spring
 * builds the bean, then enriches the discover_asset_metadata definition with filter names taken
 * from an asset search. Jackson parses each file into nested maps, which are stored under the tool
 * name in a static map that getToolByName reads. Lookups therefore see tools only after
 * initializeTools has run. A file that is missing or cannot be parsed is logged and left out
 * rather than stopping startup.
 */
package com.raldaro.questai.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.AssetSearchService;
import com.security.UserManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Central registry for managing all AI tool definitions and configurations
 * This class loads and organizes tool definitions from the configuration directory
 */
@Component
public class ToolRegistry {

    private static final Logger logger = LogManager.getLogger(ToolRegistry.class);
    // Path to tool configuration files
    private static final String BASE_PATH = ApplicationUtil.APP_PATH
            + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "questai" + ApplicationUtil.AMM_FILE_SEPERATOR
            + "tools" + ApplicationUtil.AMM_FILE_SEPERATOR;

    private final ObjectMapper objectMapper;
    /**
     * Static and insertion-ordered, so tools keep the order of the file list; each load replaces
     * the whole map.
     */
    private static Map<String, Object> availableTools;

    public ToolRegistry() {
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Initialize the registry by loading all tool definitions
     */
    @PostConstruct
    public void initializeTools() {
        try {
            // Runs after construction through @PostConstruct; an IOException here is rethrown
            // unchecked so that bean creation fails.
            loadAvailableTools();
        } catch (IOException e) {
            throw new RuntimeException("Failed to initialize tools", e);
        }
    }

    /**
     * Load all available tool definitions from configuration files
     */
    private void loadAvailableTools() throws IOException {
        availableTools = new LinkedHashMap<>();

        // Define the tool files to load
        String[] toolFiles = {
                "business_glossary_terms.json",
                "metadata_columns.json",
                "metadata_tables.json",
                "tags_master.json",
                "sdi_master.json",
                "epoch.json",
                "discover_asset_metadata.json"
        };

        for (String fileName : toolFiles) {
            // The tool name is the file name without ".json", e.g. "tags_master.json" is stored
            // under "tags_master".
            String toolName = fileName.replace(".json", "");
            String filePath = BASE_PATH + fileName;
            
            try {
                String content = new String(Files.readAllBytes(Paths.get(filePath)));
                // Jackson's parse errors are IOExceptions, so malformed JSON is skipped by the
                // same catch as a missing file.
                Map<String, Object> toolDefinition = objectMapper.readValue(content, new TypeReference<Map<String, Object>>() {});
                availableTools.put(toolName, toolDefinition);
            } catch (IOException e) {
                // Tool file missing or unreadable - skip it
                logger.error("Warning: Tool configuration file not found: " + fileName + " at path: " + filePath );
            }
        }
        // Must run after the loop, because it edits the discover_asset_metadata entry that the
        // loop has already loaded.
        setDynamicDiscoverAssetTools();
    }

    /**
     * Obtain all master values from DiscoverAssets
     */
    private static JSONObject getAllMasterValuesForDiscoverAssets() {
        try {
            new UserManager();
            // Resolves user details for the fixed name "Administrator" and runs one search with
            // them only to read its FILTER_OPTIONS facets. Any failure is logged and yields null,
            // which the caller treats as nothing to add.
            UserDetails userDetails = UserManager.getResolvedUserDetails("Administrator");
            AssetSearchService service = new AssetSearchService(userDetails);
            JSONObject result = service.search("", null, null, 0, 1, 0, 0.0F, null, true, "likeSearch", true, "undefined");
            JSONArray filterOptions = result.getJSONArray("FILTER_OPTIONS");
            return (filterOptions != null)
                    ? AssetSearchService.getFacetValues(filterOptions)
                    : null;

        } catch (Exception e) {
            logger.error("Error getting master values from DiscoverAssets: " + e.getMessage());
            return null;
        }
    }
    /**
     * Special method to handle DiscoverAssets tool configuration with dynamic values
     * This method extracts values from the JSONObject and adds them to the tool definition
     */
    public static void setDynamicDiscoverAssetTools() {
        try {
            String toolName = "discover_asset_metadata";

            @SuppressWarnings("unchecked")
            Map<String, Object> tool = (Map<String, Object>) availableTools.get(toolName);

            if (tool == null) {
                return;
            }

            @SuppressWarnings("unchecked")
            Map<String, Object> function = (Map<String, Object>) tool.get("function");

            @SuppressWarnings("unchecked")
            Map<String, Object> parameters = (Map<String, Object>) function.get("parameters");

            @SuppressWarnings("unchecked")
            Map<String, Object> properties = (Map<String, Object>) parameters.get("properties");

            @SuppressWarnings("unchecked")
            Map<String, Object> filterOptionJson = (Map<String, Object>) properties.get("filterOptionJson");

            @SuppressWarnings("unchecked")
            Map<String, Object> filterOptionProperties = (Map<String, Object>) filterOptionJson.get("properties");

            // Each facet key not already declared is added as a plain string property. For
            // example, facet keys "Owner" and "Status" with "Owner" already present add only
            // "Status", and existing declarations are never overwritten. The nested map is the one
            // held in availableTools, so getToolByName returns the enriched version.
            JSONObject masterValues = getAllMasterValuesForDiscoverAssets();
            if(masterValues != null) {
                Iterator<?> iterator = masterValues.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (!filterOptionProperties.containsKey(key)) {
                        Map<String, Object> property = new HashMap<>();
                        property.put("type", "string");
                        filterOptionProperties.put(key, property);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error setting Discover Assets tool configurations: " + e.getMessage());
        }
    }

    /**
     * Get a specific tool definition by name
     * @param toolName Name of the tool to retrieve
     * @return Tool definition map or null if not found
     */
    public Map<String, Object> getToolByName(String toolName) {
        Object tool = availableTools.get(toolName);
        // Names that were not loaded, and entries that are not maps, give null.
        if (tool instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> toolMap = (Map<String, Object>) tool;
            return toolMap;
        }
        return null;
    }

}
