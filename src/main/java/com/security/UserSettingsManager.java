/*
 * Stores each user's settings as one JSON object in a file named after the user id under the
 * documents base path's Settings/UserSettings folder, and tells ObjectPermissionFactory of every
 * change. setUserImage reads an image file, Base64-encodes and encrypts it, and merges it into
 * that object under "userImage". deleteUserImage removes that key, and deleteUserSettings removes
 * the whole file. The read methods go straight to ObjectPermissionFactory rather than the file.
 * Failures are reported through the returned RequestStatus and logged, not thrown.
 */
package com.security;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsManager {

	private static final Logger logger = LogManager.getLogger(UserSettingsManager.class);

	@SuppressWarnings( "unchecked" )
	public static RequestStatus setUserImage(String filePath, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		// If the image file does not exist, opening this stream throws, and the IOException
		// handler below sets the failure message.
		try (InputStream input = Files.newInputStream(SaferFile.getInstance(filePath).toPath())) {
			SaferFile file = SaferFile.getInstance(filePath);
			if (file.exists()) {
				byte[] bytes = IOUtils.toByteArray(input);
				CryptoLibrary cryptoLibrary = new CryptoLibrary();
				// Encoding happens before encryption, so reading the image back needs the reverse
				// order: decrypt, then Base64-decode.
				String encodedImage = cryptoLibrary.encrypt(Base64Util.encodeBytes(bytes));
				String basePath = ApplicationUtil.getDocumentsBasePath();
				String SEPARATOR = ApplicationUtil.AMM_FILE_SEPERATOR;
				String settingsPath = basePath + SEPARATOR + "Settings" + SEPARATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
				             + userId + ".json";
				// normalize collapses "." and ".." segments in the built path before the file is
				// opened.
				File settingsFile = SaferFile.getInstance(FilenameUtils.normalize(settingsPath));
				JSONObject itemJson = null;
				if (settingsFile.exists()) {
					List<String> datList = TextUtil.getDataFromFile(settingsFile);
					// Only the first line is parsed, so the stored JSON must sit on one line, as
					// the single toString write below produces; an empty file makes get(0) throw
					// and the request fails.
					String data = datList.get(0);
					itemJson = new JSONObject(data);
					// The file is rewritten by deleting and recreating it; if this delete fails,
					// createNewFile below returns false and the request fails with the create
					// message.
					boolean deleted = settingsFile.delete();
					if (!deleted) {
						logger.debug("Failed to delete file");
					}
				} else {
					itemJson = new JSONObject();
				}

				itemJson.put("userImage", encodedImage);
				// Creates the Settings/UserSettings folders on first use.
				settingsFile.getParentFile().mkdirs();
				boolean success = settingsFile.createNewFile();
				if (success) {
					try (OutputStream stream = Files.newOutputStream(settingsFile.toPath())) {
						stream.write(TextUtil.convertToBytes(itemJson.toString()));
					}
					// Reached only after the new file content is written, so
					// ObjectPermissionFactory is told of the image once it is on disk.
					ObjectPermissionFactory.updateUserImage(userId);
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed to create the user settings file");
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Image is not available");
			}
		} catch (IOException | SecurityException | JSONException ioe) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ioe.getMessage());
			logger.error("Exception Occured in setUserImage method", ioe);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setUserImage method", e);
		}

		return requestStatus;
	}

	public static byte[] getUserImage(String userId) {
		return ObjectPermissionFactory.getUserImage(userId);
	}

	public static byte[] getUserSetting(String userId, String key) {
		return ObjectPermissionFactory.getUserSetting(userId, key);
	}

	public static byte[] getUserSettings(String userId) {
		return ObjectPermissionFactory.getUserSettings(userId);
	}

	@SuppressWarnings( "unchecked" )
	public static RequestStatus deleteUserImage(String userId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			String basePath = ApplicationUtil.getDocumentsBasePath();
			String SEPARATOR = ApplicationUtil.AMM_FILE_SEPERATOR;
			String settingsPath = basePath + SEPARATOR + "Settings" + SEPARATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
		             + userId + ".json";
			File settingsFile = SaferFile.getInstance(FilenameUtils.normalize(settingsPath));
			// When the file or the userImage key is missing, or the file cannot be recreated, the
			// status is returned without setting success.
			if (settingsFile.exists()) {
				List<String> datList = TextUtil.getDataFromFile(settingsFile);
				String data = datList.get(0);
				JSONObject settingsObject = new JSONObject(data);
				// The loop breaks right after the removal, so the key iterator is never advanced
				// once the object has changed.
				for (Iterator<String> iter = settingsObject.keys(); iter.hasNext();) {
					String key = iter.next();
					if (key.equals("userImage")) {
						settingsObject.remove("userImage");
						boolean deleted = settingsFile.delete();
						if (!deleted) {
							logger.debug("Failed to delete file");
						}
						boolean success = settingsFile.createNewFile();
						if (success) {
							try (OutputStream stream = Files.newOutputStream(settingsFile.toPath())) {
								stream.write(TextUtil.convertToBytes(settingsObject.toString()));
							}
							ObjectPermissionFactory.removeUserImage(userId);
							requestStatus.setRequestSuccess(true);
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteUserImage method", e);
		}

		return requestStatus;
	}

	public static RequestStatus deleteUserSettings(String userId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			String basePath = ApplicationUtil.getDocumentsBasePath();
			String SEPARATOR = ApplicationUtil.AMM_FILE_SEPERATOR;
			String settingsPath = basePath + SEPARATOR + "Settings" + SEPARATOR + "UserSettings" + ApplicationUtil.AMM_FILE_SEPERATOR
			             + userId + ".json";
			File settingsFile = SaferFile.getInstance(FilenameUtils.normalize(settingsPath));

			if (settingsFile.exists()) {
				// Success is reported and ObjectPermissionFactory is updated even when this delete
				// fails; that failure is only logged at debug level.
				boolean deleted = settingsFile.delete();
				if (!deleted) {
					logger.debug("Failed to delete file");
				}
				ObjectPermissionFactory.removeUserSettings(userId);
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("User Settings are not available");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteUserSettings method", e);
		}

		return requestStatus;
	}

	public static boolean hasUserSettings(String userId) {
		return ObjectPermissionFactory.hasUserSettings(userId);
	}

}
