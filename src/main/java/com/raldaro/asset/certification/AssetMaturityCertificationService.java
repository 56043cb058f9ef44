/*
 * Computes per-object maturity levels across seven dimensions and formats them as JSON for screens
 * and for an API. At construction, certification-enabled object types are loaded into the static
 * AssetMaturityConfigRegistry.configs map, keyed by type id. Formatting and workflow updates
 * consult that map to decide whether a type takes part. Storage work is delegated to
 * AssetMaturityCertificationRepository, which getRepository resolves lazily.
 * formatAssetMaturityJson does the scoring, and formatAssetMaturityJsonForApi and
 * getAssetMaturityLevel build on it.
 */
package com.raldaro.asset.certification;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.AssetMaturityConfigRegistry;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

@Service
public class AssetMaturityCertificationService {

	/**
	 * May be null when the instance was not built by Spring, as with the static instance, so calls
	 * go through getRepository rather than this field.
	 */
	@Autowired
	private AssetMaturityCertificationRepository repository;

	/**
	 * Loading here fills the registry as soon as the class initializes through the static instance
	 * below.
	 */
	private AssetMaturityCertificationService() {
		loadCertificationEnabledAssetTypes();
	}

	private final static Logger logger = LogManager.getLogger(AssetMaturityCertificationService.class);
	/**
	 * Created during class initialization, after logger because static fields initialize in
	 * textual order; no injection happens for this instance.
	 */
	private static final AssetMaturityCertificationService instance = new AssetMaturityCertificationService();

	public static AssetMaturityCertificationService getInstance() {
		return instance;
	}

	/**
	 * 
	 * Loads Certification enabled asset types
	 * 
	 */
	public void loadCertificationEnabledAssetTypes() {
		loadCertificationEnabledAssetTypes(null, false);
	}

	public void loadCertificationEnabledAssetTypes(Connection conn, boolean isConnAvailable) {
		// Replaces the whole registry map with the types returned by a newly created repository,
		// not the injected one.
		AssetMaturityConfigRegistry.configs = new AssetMaturityCertificationRepository()
				.getCertificationEnabledAssetTypes(conn, isConnAvailable);
	}
	
	public void computeAndUpdateCertificationLevel(Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection conn,
			boolean isConnAvailable) {
		// Null or empty input is a no-op, so the repository is not even resolved.
		if (Objects.isNull(objectTypesAndIdsMap) || objectTypesAndIdsMap.isEmpty()) {
			return;
		}

		getRepository().computeAndUpdateCertificationLevel(objectTypesAndIdsMap, conn, isConnAvailable);
	}

	/**
	 * Scores an object's stored dimension flags for its type. For unconfigured types it returns
	 * ENABLED false; otherwise it returns the counted dimensions, level title, rounded percentage
	 * and certification flag.
	 */
	public JSONObject formatAssetMaturityJson(String certificationJson, int objectsType) {

		JSONObject response = new JSONObject();
		response.put("ENABLED", false);

		try {

			if (AssetMaturityConfigRegistry.configs.containsKey(objectsType)) {

				response.put("ENABLED", true);
				response.put("certificationJson", getNewMaturityJSON());

				AssetMaturityCertificationConfiguration config = AssetMaturityConfigRegistry.configs.get(objectsType);

				JSONObject maturityLevelJson = new JSONObject();
				// A null or empty string yields no flags, so every counted dimension scores 0.
				Map<String, Object> levels = Objects.nonNull(certificationJson) && !certificationJson.isEmpty()
						? new ObjectMapper().readValue(certificationJson, Map.class)
						: new HashMap<>();

				// A child flag of 1 marks its parent dimension complete; CURATE and SHOP have no
				// child flag. The cast expects integer values, so any other type throws and is
				// caught below, leaving ENABLED true with the all-zero placeholder.
				if (((int) levels.getOrDefault("CATALOG_CHILD", 0)) == 1) {
					levels.put("CATALOG", 1);
				}

				if (((int) levels.getOrDefault("OBSERVE_CHILD", 0)) == 1) {
					levels.put("OBSERVE", 1);
				}

				if (((int) levels.getOrDefault("SCORE_CHILD", 0)) == 1) {
					levels.put("SCORE", 1);
				}

				if (((int) levels.getOrDefault("MODEL_CHILD", 0)) == 1) {
					levels.put("MODEL", 1);
				}

				if (((int) levels.getOrDefault("GOVERN_CHILD", 0)) == 1) {
					levels.put("GOVERN", 1);
				}

				// Only dimensions switched on in the type's configuration are copied, each
				// defaulting to 0.
				if (config.isModelLevel()) {
					maturityLevelJson.put("MODEL", levels.getOrDefault("MODEL", 0));
				}

				if (config.isCatalogLevel()) {
					maturityLevelJson.put("CATALOG", levels.getOrDefault("CATALOG", 0));
				}

				if (config.isCurateLevel()) {
					maturityLevelJson.put("CURATE", levels.getOrDefault("CURATE", 0));
				}

				if (config.isGovernLevel()) {
					maturityLevelJson.put("GOVERN", levels.getOrDefault("GOVERN", 0));
				}

				if (config.isScoreLevel()) {
					maturityLevelJson.put("SCORE", levels.getOrDefault("SCORE", 0));
				}

				if (config.isObserveLevel()) {
					maturityLevelJson.put("OBSERVE", levels.getOrDefault("OBSERVE", 0));
				}

				if (config.isShopLevel()) {
					maturityLevelJson.put("SHOP", levels.getOrDefault("SHOP", 0));
				}

				long countOfOnes = maturityLevelJson.keySet().stream()
						.filter(key -> maturityLevelJson.getInt(key) == 1).count();

				double totalKeys = maturityLevelJson.length();

				// Rounded percentage of counted dimensions equal to 1. Example: 5 of 7 gives
				// 71.43, rounded to 71, which is the top band and certified under the defaults
				// (medium 70, high 100); 3 of 7 gives 43. With no dimensions counted, the result
				// is 0.
				long percentage = Math.round(totalKeys > 0 ? (countOfOnes / totalKeys) * 100 : 0.0);

				boolean isCertified = false;
				String category = "NONE";

				// Each band covers the range above its lower limit up to and including its upper
				// limit. A percentage of 0, or one above the high value, matches no band and keeps
				// NONE.
				if (percentage > config.getMediumScoreValue() && percentage <= config.getHighScoreValue()) {
					category = config.getHighScoreName();
					isCertified = true;
				} else if (percentage > config.getLowScoreValue() && percentage <= config.getMediumScoreValue()) {
					category = config.getMediumScoreName();
				} else if (percentage > 0 && percentage <= config.getLowScoreValue()) {
					category = config.getLowScoreName();
				}

				JSONObject additionalAttributeJson = new JSONObject()
						.put("level", category)
						.put("percentage", percentage)
						.put("isCertified", isCertified);

				// The scored dimensions replace the placeholder set earlier.
				response.put("certificationJson", maturityLevelJson);
				response.put("levelTitle", additionalAttributeJson.getString("level"));
				response.put("percentage",
						additionalAttributeJson.getInt("percentage"));
				response.put("isCertified",
						additionalAttributeJson.getBoolean("isCertified"));

			}
		} catch (Exception e) {
			logger.error("Exception occured in formatAssetMaturityJson", e.getMessage());
		}

		return response;
	}

	/**
	 * Reduces the full result to a level and a percentage text such as "71%". For unconfigured
	 * types, or when reading the result fails, the object is empty or only partly filled.
	 */
	public JSONObject formatAssetMaturityJsonForApi(String certificationJson, int objectsType) {

		JSONObject response = new JSONObject();

		try {

			JSONObject maturityJson = formatAssetMaturityJson(certificationJson, objectsType);

			if (maturityJson.getBoolean("ENABLED")) {

				response.put("level", maturityJson.getString("levelTitle"));
				response.put("percentage", maturityJson.getInt("percentage") + "%");

			}

		} catch (Exception e) {
			logger.error("Exception occured in formatAssetMaturityJsonForApi", e.getMessage());
		}

		return response;
	}

	/**
	 * Updates the maturity level after a workflow status change; a single object
	 * is handled directly, several objects on a background thread.
	 */
	public void updateMaturityLevelOnWorkflowStatusInThread(List<Integer> objectLevelList, int objectTypeId,
			boolean isPublish) {
		// Proceeds for configured types and also for the custom-type id, even when that id has no
		// registry entry.
		if (AssetMaturityConfigRegistry.configs.containsKey(objectTypeId)
				|| AMMObjectTypes.BGM_CUSTOM_TYPES_ID.equals(String.valueOf(objectTypeId))) {

			// A single object is updated on the caller's thread. Any other list size, including an
			// empty list, goes to a new unmanaged thread whose errors are only logged.
			if (objectLevelList.size() == 1) {
				updateMaturityLevelOnWorkflowStatus(objectLevelList, objectTypeId, isPublish);
				return;
			}

			new Thread(() -> {
				try {
					updateMaturityLevelOnWorkflowStatus(objectLevelList, objectTypeId, isPublish);
				} catch (Exception e) {
					logger.error("Exception occured while updating maturity level based on workflow status", e); //$NON-NLS-1$
				}
			}).start();

		}

	}

	/**
	 * Synchronized on this instance, so updates started through it, background ones included, run
	 * one at a time.
	 */
	public synchronized void updateMaturityLevelOnWorkflowStatus(List<Integer> objectLevelList, int objectTypeId,
			boolean isPublish) {
		getRepository().updateMaturityLevelOnWorkflowStatusChange(objectLevelList, objectTypeId, isPublish);
	}

	/**
	 * Resolves the repository once and caches it: the injected bean if present, else the bean from
	 * the current web application context, else a plain new instance.
	 */
	private AssetMaturityCertificationRepository getRepository() {
		if (Objects.isNull(repository)) {
			WebApplicationContext context = ContextLoader.getCurrentWebApplicationContext();
			if (Objects.nonNull(context)) {
				repository = context.getBean(AssetMaturityCertificationRepository.class);
			} else {
				repository = new AssetMaturityCertificationRepository();
			}
		}
		return repository;
	}

	/**
	 * objectTypeId must be numeric for the parse. When the repository finds nothing, the bare zero
	 * placeholder is returned, which lacks the ENABLED key that formatAssetMaturityJson adds.
	 */
	public JSONObject getAssetMaturityLevel(String objectId, String objectTypeId) {
		JSONObject jsonObject = getRepository().retrieveAssetMaturityLevel(objectId, objectTypeId);

		if (Objects.nonNull(jsonObject)) {
			return formatAssetMaturityJson(jsonObject.toString(), Integer.parseInt(objectTypeId));
		} else {
			return getNewMaturityJSON();
		}

	}

	public AssetMaturityCertificationConfiguration getMasterConfiguration(String objectTypeId, Connection conn,
			boolean isConnAvailable) {

		// "-1" returns defaults without touching the repository.
		if ("-1".equals(objectTypeId)) {
			return new AssetMaturityCertificationConfiguration(objectTypeId);
		}

		return getRepository().retrieveMasterConfiguration(objectTypeId, conn, isConnAvailable);

	}

	/**
	 * Placeholder with all seven dimensions at 0, under the same keys that formatAssetMaturityJson
	 * emits.
	 */
	public JSONObject getNewMaturityJSON() {

		return new JSONObject().put("MODEL", 0)
				.put("CATALOG", 0)
				.put("CURATE", 0)
				.put("GOVERN", 0)
				.put("SCORE", 0)
				.put("OBSERVE", 0)
				.put("SHOP", 0);
	}

}
