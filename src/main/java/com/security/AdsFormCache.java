/*
 * Caches system form definitions, form records by id and table column metadata in static maps that
 * are filled from YAML files. loadForms fetches the system-based forms and reads one YAML file per
 * form name from the application forms directory, then reads one metadata file. The getters only
 * read these maps, so they return empty results until loadForms has run.
 */
package com.security;

import com.ads.common.vo.ADSForm;
import com.google.common.collect.Maps;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class AdsFormCache {

	private static final Logger logger = LogManager.getLogger(AdsFormCache.class);

	/**
	 * Form name to the three-level map parsed from that form's YAML file.
	 */
	private static final Map<String, Map<String, Map<String, Map<String, Object>>>> formDefinitions = new HashMap<>();
	private static final Map<Integer, ADSForm> formsById = new HashMap<>();
	private static final Map<String, Map<String, Map<String, Object>>> columnMetadata = new HashMap<>();

	public static void loadForms() {
		try {

			Yaml yaml = new Yaml();
			ADSForm form = new ADSForm();
			// Only system-based forms are requested.
			form.setSystemBased(1);
			FormFieldProcessor formFieldProcessor = new FormFieldProcessor();
			ADSForm ammForm;
			for (ADSForm ADSform : formFieldProcessor.formDao.fetchAMMForms(form)) {
				ammForm = ADSform;
				// Derives the file name: "Asset - Details Form" becomes "Asset_Details Form" after
				// the first replace and "Asset_Details_Form" after the second, read as
				// Asset_Details_Form.yml.
				String ammFormName = ammForm.getFormName().replaceAll("\\s+-\\s+", "_").replaceAll("\\s+", "_");
				formsById.put(ammForm.getFormId(), ammForm);
				InputStream inputStream = Files
						.newInputStream(SaferFile
								.getInstance(FilenameUtils.normalize(ApplicationUtil.APP_PATH
										+ ApplicationConstants.ADS_FORMS_BASE_DIR + ammFormName + ".yml"))
								.toPath());
				Map<String, Map<String, Map<String, Object>>> formFields = yaml.load(inputStream);
				// Stored under the original form name, not the file name derived above.
				formDefinitions.put(ammForm.getFormName(), formFields);
			}

			// Reached only if every form file was read; an IOException from any form file skips
			// this metadata load.
			Map<String, Map<String, Map<String, Object>>> metadataFields = yaml.load(
					Files
							.newInputStream(SaferFile
									.getInstance(FilenameUtils.normalize(ApplicationUtil.APP_PATH
											+ ApplicationConstants.ADS_FORMS_BASE_DIR
											+ "DB_Table_Column_Properties_Metadata_Manager.yml"))
									.toPath()));

			// Only a non-empty result is merged; its tables add to or replace entries already
			// cached.
			if (!metadataFields.isEmpty()) {
				columnMetadata.putAll(metadataFields);

			}
		} catch (IOException e) {
			logger.error("Error while loading AMM Default forms in loadADSForms method", e);
		}

	}

	/**
	 * Copies the three map levels so callers can change the result without touching the cache; the
	 * innermost values themselves are shared.
	 */
	public static Map<String, Map<String, Map<String, Map<String, Object>>>> copyFormDefinitions() {
		// Deep copy of the cached form definitions
		Map<String, Map<String, Map<String, Map<String, Object>>>> cloned = Maps.newHashMapWithExpectedSize(formDefinitions.size());
		for (Entry<String, Map<String, Map<String, Map<String, Object>>>> entry : formDefinitions.entrySet()) {
			Map<String, Map<String, Map<String, Object>>> newInnerMap = Maps.newHashMapWithExpectedSize(entry.getValue().size());
			for (Entry<String, Map<String, Map<String, Object>>> entry1 : entry.getValue().entrySet()) {
				Map<String, Map<String, Object>> newInnerMap1 = Maps.newHashMapWithExpectedSize(entry1.getValue().size());
				for (Entry<String, Map<String, Object>> entry2 : entry1.getValue().entrySet()) {
					newInnerMap1.put(entry2.getKey(), new HashMap<>(entry2.getValue()));
				}
				newInnerMap.put(entry1.getKey(), newInnerMap1);
			}
			cloned.put(entry.getKey(), newInnerMap);
		}
		return cloned;
	}

	/**
	 * Returns an empty string when no form with this id was loaded, as getFormNameById does.
	 */
	public static String getFormName2(final int formId) {
		if (!Objects.isNull(formsById.get(formId)))
			return formsById.get(formId).getFormName();
		return "";
	}

	public static String getFormNameById(int formId) {
		if (!Objects.isNull(formsById.get(formId)))
			return formsById.get(formId).getFormName();
		return "";
	}

	public static Map<String, Map<String, Object>> getMetadata(String tableName) {
		// An unknown table gives a new empty map that is not stored in the cache.
		return AdsFormCache.columnMetadata.getOrDefault(tableName, new HashMap<>());
	}

}
