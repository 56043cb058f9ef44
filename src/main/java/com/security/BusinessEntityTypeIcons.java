/*
 * Exposes business entity type lookups as static calls onto BusinessEntityTypeDao, reloads the
 * shared ApplicationUtil.businessEntityTypeMap from the database, and resolves icon bytes for a
 * type. Icon lookups try that map first, keyed by lowercased name and object type id, and fall
 * back to image files under the application's tree image folder. getIconFromImagePath also caches
 * file bytes in the same map under the raw image path, so the map holds both kinds of key.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Business Entity Type icons operations
 * </p>
 */
public class BusinessEntityTypeIcons {

    public UserDetails userDetails;

    private static final Logger LOG = LogManager.getLogger(BusinessEntityTypeIcons.class);

    /**
     * Parallel arrays: the entity at each index is turned back into the character at the same
     * index, and the "&amp;" pair comes first.
     */
    private static final String [] characters = {"&", "<", ">", "\"", "'", "\'"};
    private static final String [] entities = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;", "&#039;"};

    /**
     * <p>constructor BusinessEntityTypeIcons.</p>
     */
    public BusinessEntityTypeIcons() {
        
    }

    /**
     * <p>Constructor for BusinessEntityTypeIcons.</p>
     *
     * @param userDetails a {@link com.brivonix.resourcemanager.vo.UserDetails} object.
     */
    public BusinessEntityTypeIcons(final UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public static JSONArray getBusinessEntityTypeList(final JSONObject args) {
        final BusinessEntityTypeDao businessEntityTypeDao = new BusinessEntityTypeDao();
        return businessEntityTypeDao.getBusinessEntityTypeList(args);
    }

    public static byte[] getBusinessEntityTypeIcon(final String businessEntityId) {
        final BusinessEntityTypeDao businessEntityTypeDao = new BusinessEntityTypeDao();
        return businessEntityTypeDao.getBusinessEntityTypeIcon(businessEntityId);
    }

    /**
     * Replaces the map reference as a whole, so icons cached from image paths are dropped until
     * they are read again.
     */
    public static void loadBusinessEntityTypes(){
        ApplicationUtil.businessEntityTypeMap = BusinessEntityTypeDao
                .loadBusinessEntityTypes2();
    }

    public final byte[] getBusinessEntityIcon(
            final String imagePath, String businessEntityName, final String objectTypeId) {

        byte[] result;

        // A name that ApplicationUtil.isNullOrEmpty rejects, or "undefined" in any case, skips the
        // type lookup and goes straight to the image path.
        if (ApplicationUtil.isNullOrEmpty(businessEntityName, true)
                || "undefined".equalsIgnoreCase(businessEntityName)
                || "".equalsIgnoreCase(businessEntityName)) {
            result = getIconFromImagePath(imagePath);
        } else {
            // turn XML entities in the name back into characters
            if (businessEntityName != null && !"".equalsIgnoreCase(businessEntityName)) {
                // replaceAll treats each entity as a regex. These entities contain no special
                // characters, so they match literally. "&amp;" is replaced first, so "&amp;lt;"
                // becomes "<" rather than staying "&lt;".
                for (int i = 0; i < characters.length; i++) {
                    businessEntityName = businessEntityName.replaceAll(entities[i], characters[i]);
                }
            } else if (businessEntityName == null) {
                businessEntityName = "";
            }

            // Example: "R&amp;D" with object type "12" becomes "R&D_12" and is looked up as
            // "r&d_12". A miss falls back to the image path.
            final String businessTypeName = businessEntityName + "_" + objectTypeId;
            final Map businessMap = ApplicationUtil.businessEntityTypeMap.get(businessTypeName.toLowerCase());

            if (!Objects.isNull(businessMap)) {
                result = (byte[]) businessMap.get("ICON");
            } else {
                result = getIconFromImagePath(imagePath);
            }
        }

        return result;
    }

    private static byte[] getIconFromImagePath(final String imagePath){

        byte[] imgBytes = null;
        try {
            // This cache lookup uses the image path exactly as given, without lowercasing.
            final Map businessMap = ApplicationUtil.businessEntityTypeMap.get(imagePath);

            if (!Objects.isNull(businessMap)) {
                imgBytes = (byte[]) businessMap.get("ICON");
            } else {
                // A miss reads the file and caches its bytes. If the path is rejected or reading
                // fails, the error is logged, null is returned and nothing is cached.
                final Path path2 = resolveTreeImagePath(imagePath);
                try (InputStream inputStream = Files.newInputStream(path2);) {
                    imgBytes = IOUtils.toByteArray(inputStream);
                }
                final Map iconMap = new HashMap();
                iconMap.put("ICON", imgBytes);
                ApplicationUtil.businessEntityTypeMap.put(imagePath, iconMap);
            }
        }  catch (IOException e) {
            LOG.error("Exception Occured during Method getMetadataTreeIconOnImagePath - {}", e.getMessage());
        }

        return imgBytes;
    }

    private static Path resolveTreeImagePath(final String imagePath) throws IOException {
        final String baseFolder = ApplicationUtil.APP_PATH + "JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images";
        // FilenameUtils.normalize returns null when ".." climbs above the path's root. A path that
        // normalizes but lands outside the base folder, such as "../x.png" resolving into the imgs
        // folder, fails the startsWith check, which compares both sides after making them absolute
        // and normalized.
        final String normalized = FilenameUtils.normalize(
                baseFolder + ApplicationUtil.AMM_FILE_SEPERATOR + imagePath);
        if (normalized == null) {
            throw new IOException("Invalid icon path: " + imagePath);
        }
        final Path path = Paths.get(normalized).toAbsolutePath().normalize();
        if (!path.startsWith(Paths.get(baseFolder).toAbsolutePath().normalize())) {
            throw new IOException("Icon path is outside the icon folder: " + imagePath);
        }
        return path;
    }
    
    public static String getBusinessEntityIconBase64(final String businessEntityName, final String objectTypeId) {
        byte[] imgBytes = null;
        // The name is used as given, without the entity unescaping that getBusinessEntityIcon
        // applies.
        final String businessTypeName = businessEntityName + "_" + objectTypeId;
        final Map businessMap = ApplicationUtil.businessEntityTypeMap.get(businessTypeName.toLowerCase());

        if (!Objects.isNull(businessMap)) {
            imgBytes = (byte[]) businessMap.get("ICON");
        } else {
            final Path path2;
            String imagePath = "";
            // Without a cache entry, a default icon is chosen by object type for systems,
            // environments, tables and columns. Any other type leaves the path at the folder
            // itself, so the read fails, is logged, and imgBytes stays null. Bytes read here are
            // not put in the cache.
            if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
                imagePath = "system4.png";
            } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
                imagePath = "metadata/database/environment.png";
            } else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                imagePath = "metadata/database/table.png";
            } else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
                imagePath = "metadata/database/column.png";
            }
			path2 = Paths.get(FilenameUtils.normalize(
					ApplicationUtil.APP_PATH + "JavaScripts/dallelor4/dallelor_skin_zalnorex/imgs/tree_images"
							+ ApplicationUtil.AMM_FILE_SEPERATOR + imagePath));

			try (InputStream inputStream = Files.newInputStream(path2);) {
                imgBytes = IOUtils.toByteArray(inputStream);
			} catch (IOException e) {
				LOG.error("Exception Occured during Method getBusinessEntityIcon ", e);
			}
		}
		return Base64Util.encodeBytes(imgBytes);
	}

}
