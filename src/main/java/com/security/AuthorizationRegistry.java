/*
 * Loads permission entries from YAML files in one directory into a map keyed by each entry's PATH
 * value, and serves lookups by that key. getInstance lazily creates the single instance.
 * loadAuthorizations empties the map, reads every matching file as a list of maps, and turns each
 * map into a PermissionEntry through parseAuthorization, which uses trimmedString and toMap.
 * getAuthorization reads the static instance directly, so getInstance must have run before any
 * lookup or it throws NullPointerException. An entry that fails to parse is logged and left out;
 * the rest still load.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.autherization.PathPermissionExpression;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;
import org.yaml.snakeyaml.Yaml;

/**
 * The AuthorizationRegistry class has to first load all the authorizations so that they
 * can be used across the application
 */
public class AuthorizationRegistry {

	private static final Logger		logger	= LogManager.getLogger(AuthorizationRegistry.class);
	/**
	 * Null until the first getInstance call; getAuthorization dereferences it without
	 * synchronization.
	 */
	private static AuthorizationRegistry				instance;

	private AuthorizationRegistry() {
		// During the first getInstance call this field is still null, so the check passes; any
		// later construction, such as through reflection, throws.
		if (instance != null) {
			throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		}
		// A concurrent map lets lookups run while a load is in progress; it rejects null keys and
		// values, which holds here because names are never null and null entries are skipped.
		entries = new ConcurrentHashMap<>();
	}

	// The synchronized keyword keeps the singleton contract in a multithreaded environment
	public static synchronized AuthorizationRegistry getInstance() {
		if (instance == null) {
			instance =  new AuthorizationRegistry();
		}
		return instance;
	}

	public final void loadAuthorizations(final String fileSystemPath) {
		// Clearing happens before any file is read, so a reload that finds no files leaves the
		// registry empty.
		if (!entries.isEmpty()) {
			entries.clear();
		}
		try {
		    FilenameFilter fileNameFilter = (dir, file) -> {
		                // Names must end in "_AUTHORIZATION_CONFIG.yml" (case-sensitive), except
		                // PATH_AUTHORIZATION_CONFIG.yml in any case: USER_AUTHORIZATION_CONFIG.yml
		                // passes, path_AUTHORIZATION_CONFIG.yml does not.
		                if(file.endsWith("_AUTHORIZATION_CONFIG.yml") &&
		                        !"PATH_AUTHORIZATION_CONFIG.yml".equalsIgnoreCase(file)) {
   		                    return true;
		                }
		                return false;
		    };
		    File authDir = new File(fileSystemPath);
		    // listFiles returns null when the path is not a readable directory; Stream.of then
		    // throws NullPointerException, which the outer catch logs. File order is unspecified,
		    // so a PATH repeated across files keeps whichever file is read last.
		    File [] files = authDir.listFiles(fileNameFilter);
		    Stream.of(files).forEach((File file) -> {
                try (InputStream logStream = Files.newInputStream(file.toPath())) {
                    Yaml loaderYaml;
                    List<Map<String, Object>> allAuthDetails;
                    // The file must hold a YAML sequence of mappings; an empty document loads as
                    // null and is rejected, so only that file is skipped.
                    if ((allAuthDetails = (List<Map<String, Object>>) (loaderYaml = new Yaml()).loadAs(logStream, List.class)) == null) {
                        throw new RuntimeException("Invalid authorizations");
                    }

                    allAuthDetails.forEach(authMap -> {
                        PermissionEntry entry = parseAuthorization(authMap);
                        if (entry != null) {
                            // A later entry with the same PATH replaces the earlier one, and a
                            // missing PATH registers under the empty string.
                            this.entries.put(entry.name, entry);
                        }
                    });
                } catch (FileNotFoundException fileNotFoundException) {
                    // Any failure in one file is logged, and the loop goes on to the next file.
                    logger.error(fileNotFoundException.getMessage());
                } catch(IOException iOException) {
                    logger.error(iOException.getMessage());
                } catch(RuntimeException runtimeException) {
                    logger.error(runtimeException.getMessage());
                }
		    });
       }
		catch (Exception exception) {
			logger.error(exception.getMessage());
		}
	}

	/**
	 * Encapsulates the logic to parse 1 authorization
	 *
	 * @param map The map for 1 authorization entry
	 * @return The parsed entry, or null if parsing failed
	 */
	private PermissionEntry parseAuthorization(final Map<String, Object> map) {
		// YAML keys map onto fields whose names differ from the keys, so the pairings below must
		// be kept as written.
		PermissionEntry ret = new PermissionEntry();

		try {
			ret.name = trimmedString(map.get("PATH"));
			ret.path = trimmedString(map.get("OBJECT_ID_PARAM"));
			ret.method = trimmedString(map.get("OBJECT_TYPE_ID_PARAM"));
			ret.contentType =trimmedString(map.get("OBJECT_TYPE"));
			ret.title = trimmedString(map.get("PERMISSION_OBJECT_TYPE_ID_PARAM"));
			ret.label = trimmedString(map.get("PERMISSION_OBJECT_TYPE"));

			// PERMISSION_IDS must be a list, and each element becomes a string, so 12 becomes
			// "12"; a non-list value throws ClassCastException and drops the entry.
			ret.setRoles(Objects.nonNull(map.get("PERMISSION_IDS")) ? ((List<?>) map.get("PERMISSION_IDS")).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()) : null);
			PermissionServiceUtil.CHECK_TYPE checkType = EnumUtils.getEnum(PermissionServiceUtil.CHECK_TYPE.class,trimmedString(map.get("PERMISSION_CHECK_TYPE")));
			// EnumUtils.getEnum returns null for a missing or unmatched name (matched
			// case-sensitively), so the check type falls back to ANY.
			ret.checkType = Objects.isNull(checkType) ? PermissionServiceUtil.CHECK_TYPE.ANY : checkType;
			ret.module = EnumUtils.getEnum(APIConstants.Module.class,trimmedString(map.get("MODULE")));
			
			ret.version = trimmedString(map.get("OBJECT_ID_SPLITTER"));
			// The value must look like "[ID][5]": "][" sits at index 3, the token becomes "[ID"
			// minus its first character, "ID", and the timeout text is the substring from 5 to 6,
			// "5". Without "][", indexOf gives -1, substring throws, and the entry is dropped.
			if (!StringUtils.isEmpty(ret.version)) {
				ret.token = ret.version.substring(0, ret.version.indexOf("][")).substring(1);
				ret.timeout = ApplicationUtil.parseInt(ret.version.substring(ret.version.indexOf("][") + 2, ret.version.length() - 1));
			}
			
			ret.objectAction = EnumUtils.getEnum(PermissionServiceUtil.OBJECT_ACTION.class, trimmedString(map.get("ACTION")));
			ret.objectId = trimmedString(map.get("PERMISSION_EXPRESSION"));
			ret.errorPage = trimmedString(map.get("CUSTOM_TYPE_ID"));
			ret.configParams = toMap(map.get("PERMISSIONS_BY_EXPRESSION"));
			// A missing or blank PERMISSION_CHECK_STRICT means true; any other value is true only
			// if it equals "true", ignoring case.
			ret.secure = StringUtils.
					trimToEmpty(trimmedString(map.get("PERMISSION_CHECK_STRICT"))).isEmpty() ? true : "true".equalsIgnoreCase(trimmedString(map.get("PERMISSION_CHECK_STRICT") ));
			ret.description = trimmedString(map.get("MODE_PARAM"));
			ret.extraParams = toMap(map.get("MODE_PERMISSIONS"));
			// This overrides the flag above: with no roles and no entries in either permission
			// map, the entry is never strict.
			if (CollectionUtils.isEmpty(ret.roles) && CollectionUtils.isEmpty(ret.extraParams) && CollectionUtils.isEmpty(ret.configParams)) {
				ret.secure = false;
			}
			
			ApplicationConstants.WebResponseType responseType = Objects.isNull(EnumUtils.getEnum(ApplicationConstants.WebResponseType.class, trimmedString(map.get("RESPONSE_TYPE")))) ? ApplicationConstants.WebResponseType.TEXT
					: EnumUtils.getEnum(ApplicationConstants.WebResponseType.class, trimmedString(map.get("RESPONSE_TYPE")));
			ret.responseType = responseType;
			
			// With no valid RESPONSE_FORMAT, a DOWNLOAD response defaults to TEXT and every other
			// type to XML.
			ApplicationConstants.ResponseFormat responseFormat = Objects.isNull(
					EnumUtils.getEnum(ApplicationConstants.ResponseFormat.class, trimmedString(map.get("RESPONSE_FORMAT")))) ? (ret.responseType.equals(ApplicationConstants.WebResponseType.DOWNLOAD)?ApplicationConstants.ResponseFormat.TEXT:ApplicationConstants.ResponseFormat.XML)
							: EnumUtils.getEnum(ApplicationConstants.ResponseFormat.class, trimmedString(map.get("RESPONSE_FORMAT")));
			ret.responseFormat = responseFormat;
			ret.successUrl = trimmedString(map.get("RESPONSE_FORMAT_PARAM"));
			ret.failureUrl = trimmedString(map.get("USE_ENCODE_RESPONSE_TYPE"));
			
			
			if (!StringUtils.isEmpty(ret.contentType)) {
				ret.template = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, ret.contentType);
			}

			// This can only apply if template was set by an earlier step, since the lookup above runs only
			// when contentType is non-empty.
			if (StringUtils.isEmpty(ret.contentType) && !StringUtils.isEmpty(ret.template)) {
				ret.contentType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, ret.template);
			}

			// If neither label nor title is given, the object type becomes the label and its id
			// lookup fills groupName; with no object type, title takes the OBJECT_TYPE_ID_PARAM
			// value.
			if (StringUtils.isEmpty(ret.label) && StringUtils.isEmpty(ret.title)) {
				if (StringUtils.isNotEmpty(ret.contentType)){
					ret.label = ret.contentType;
					ret.groupName = MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, ret.label);
				}else{
					ret.title = ret.method;
				}
			}
			
			if (StringUtils.isNotEmpty(ret.objectId)) {
				List<PathPermissionExpression> ppes = new ArrayList<>();
				String remaining=ret.objectId;
				String exrpessionJson;
				// Each pass cuts up to and including the next ']': "[A#x][B#y]" gives "[A#x]"
				// (brackets stripped, "A#x" split into "A" and "x"), then "[B#y]", then an empty
				// remainder ends the loop. Text with no ']' yields an empty segment and exits. A
				// segment without '#' makes temp[1] throw and drops the entry.
				do {
					exrpessionJson=remaining.substring(0,remaining.indexOf(']')+1);
					if (!StringUtils.isEmpty(exrpessionJson)){
						String json = exrpessionJson.replace("[", "").replace("]", "");
						String temp[] = json.split("#");
						ppes.add(new PathPermissionExpression(exrpessionJson,json,PathPermissionExpression.ExpressionType.a(temp[0]),temp[1]));
					}
					remaining=remaining.substring(remaining.indexOf(']')+1, remaining.length());
				} while(remaining.contains("]"));
				// The cast holds because ppes was created as an ArrayList.
				ret.pathExpressions = (ArrayList<PathPermissionExpression>) ppes;

				// enabled is set only when both the parsed expressions and
				// PERMISSIONS_BY_EXPRESSION are non-empty; otherwise it is left unchanged.
				if (!CollectionUtils.isEmpty(ret.pathExpressions) && !CollectionUtils.isEmpty(ret.configParams)){
					ret.enabled = true;
				}
			}
		} catch (Exception e) {
			// Any parsing exception turns the whole entry into null, which loadAuthorizations
			// skips.
			ret = null;
			logger.error(e.getMessage());
		}

		return ret;
	}

	/**
	 * Never returns null: a missing value and a blank one both become "", so the isEmpty checks
	 * treat them alike.
	 */
	private static String trimmedString(final Object object) {
		String trimmedString = "";
		if (Objects.nonNull(object)) {
			trimmedString = StringUtils.trimToEmpty(object.toString());
		}

		return trimmedString;
	}

	/**
	 * The cast checks only that the value is a Map; a non-map throws ClassCastException, and keys
	 * and values are not checked or converted to String.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> toMap(final Object object) {
		Map<String, String> map = null;
		if (Objects.nonNull(object)) {
			map = (Map<String, String>) object;
		}

		return map;
	}

	/**
	 * Retrieves the authorization for provided name
	 *
	 * @param name the path the authorization was registered under
	 * @return the matching entry, or null if none is registered
	 */
	public static PermissionEntry getAuthorization(final String name) {
		// An exact, case-sensitive match on the trimmed PATH value.
		return instance.entries.get(name);
	}

	/**
	 * This map holds all the authorizations, keyed by their path.
	 */
	private final ConcurrentHashMap<String, PermissionEntry> entries;
}
