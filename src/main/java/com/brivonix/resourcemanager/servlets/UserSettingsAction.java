/*
 * Serves user image and preference requests: it uploads, previews, fetches and deletes a user's
 * image, fetches a data-steward image, and reads or writes app preferences. Handlers use the
 * request, response and session fields inherited from AbstractPermissionController. Image handlers
 * write raw bytes straight to the servlet output stream. When no usable user value or stored image
 * exists, they fall back to a bundled picture under the webapp's images folder. Status handlers
 * instead put a responseText attribute of the form "true`message" or "false`message" on the
 * request and render the responsePage view. Image and settings work goes to a new
 * UserSettingsManager per call, and preferences go to DatabaseUtil.
 */
package com.brivonix.resourcemanager.servlets;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.UserSettingsManager;
import com.security.AbstractPermissionController;

import jakarta.servlet.ServletOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UserSettingsAction extends AbstractPermissionController {

	private static final Logger log = LogManager.getLogger(UserSettingsAction.class);

	@PostMapping("/UserSettings/setUserImage.erwin")
	public String setUserImage() {
		// The image path comes from the session attribute completePath, so an earlier request in
		// the same session must have stored it. When it is null or empty, no responseText is set
		// at all.
		String userImageCreatedDate = request.getParameter("userId");
		String imagePath = (String) session.getAttribute("completePath");
		String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		if (imagePath != null && !"".equals(imagePath)) {
			UserSettingsManager userSettingsMangager = new UserSettingsManager();
			RequestStatus setUserImageStatus = userSettingsMangager.setUserImage(imagePath, userImageCreatedDate);

			if (setUserImageStatus.isRequestSuccess()) {
				// The backtick separates the flag from the message, e.g. "true`Successfully
				// uploaded User Image".
				request.setAttribute("responseText", "true`" + "Successfully uploaded User Image");

			} else {
				request.setAttribute("responseText", "false`" + setUserImageStatus.getStatusMessage());
			}

		}
		return "../responsePage";
	}

	@GetMapping("/UserSettings/getUserImage.erwin")
	public String getUserImage(@RequestParam(name = "userId") String userimageCreatedDate) throws IOException {
		// Try-with-resources closes the output stream once the bytes are written.
		try (ServletOutputStream responseStream = response.getOutputStream()) {
			byte[] userImageBytes = null;
			// Null, empty and the literal "undefined" all skip the lookup and lead to the default
			// image.
			if (userimageCreatedDate != null && !"".equals(userimageCreatedDate)
					&& !"undefined".equals(userimageCreatedDate)) {
				UserSettingsManager userSettingsMangager = new UserSettingsManager();
				userImageBytes = userSettingsMangager.getUserImage(userimageCreatedDate);
			}
			// No user given, or no image stored for it: the default image
			if (userImageBytes == null) {
				// getRealPath maps the webapp-relative path, joined with
				// ApplicationUtil.AMM_FILE_SEPERATOR, to a file-system path.
				try (InputStream inputStream = Files.newInputStream(Paths.get(request.getServletContext().getRealPath(
						ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "no-image.png")))) {
					userImageBytes = IOUtils.toByteArray(inputStream);
				}
			}
			// Bytes go out as a generic binary type, and Content-length carries the array length,
			// e.g. "2048" for a 2048-byte image.
			response.setContentType("application/octet-stream");
			response.setHeader("Content-length", userImageBytes != null ? "" + userImageBytes.length : "");
			responseStream.write(userImageBytes);
			responseStream.flush();
		}
		return "../responsePage";
	}

	@GetMapping("UserSettings/getUserImageHistory.erwin")
	@ResponseBody
	public String getUserImageHistory() throws IOException {
		String userId = request.getParameter("userId");

		try (ServletOutputStream responseStream = response.getOutputStream()) {
			byte[] defaultImage = null;

			// Here the string "null" also counts as missing, alongside null, empty and
			// "undefined". For a real id, the manager receives both the id and the file-system
			// path of DataSteward.png.
			if (userId != null && !"null".equals(userId) && !"".equals(userId) && !"undefined".equals(userId)) {
				UserSettingsManager userSettingsMangager = new UserSettingsManager();
				String bgmContextPath = request.getServletContext().getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR
						+ "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
				defaultImage = userSettingsMangager.getUserSetting(userId, bgmContextPath);
			} else {
				// Default DS Image
				try (InputStream inputStream = Files.newInputStream(Paths.get(request.getServletContext().getRealPath(
						ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png")))) {
					defaultImage = IOUtils.toByteArray(inputStream);
				}
			}

			response.setContentType("application/octet-stream");
			response.setHeader("Content-length", defaultImage != null ? "" + defaultImage.length : "");
			responseStream.write(defaultImage);
			responseStream.flush();
		}

		return "../responsePage";
	}

	@GetMapping("/UserSettings/loadPreviewImage.erwin")
	public String loadPreviewImage() throws IOException {
		ServletOutputStream responseStream = response.getOutputStream();
		// With no completePath in the session, nothing is written and only the view name is
		// returned.
		if (session.getAttribute("completePath") != null) {
			String path = (String) session.getAttribute("completePath");
			File file = SaferFile.getInstance(path);
			byte[] in;
			try {
				// If the stored path names no existing file, no-image.png from the webapp root is
				// sent instead.
				if (file.exists()) {
					try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(path).toPath())) {
						in = IOUtils.toByteArray(inputStream);
						responseStream.write(in);
					}
				}

				else {// To return no-image if path is invalid and not able to load image
					try (InputStream inputStream = Files.newInputStream(
							Paths.get(request.getServletContext().getRealPath("/images/no-image.png")))) {
						in = IOUtils.toByteArray(inputStream);
						responseStream.write(in);
					}
				}
			} catch (IOException e) {
				log.error(e.getMessage());
			} finally {
				responseStream.flush();
				responseStream.close();
			}

		}
		return "../responsePage";
	}
	
	@PostMapping("/UserSettings/deleteUserImage.erwin")
	public String deleteUserImage(@RequestParam(name ="userId") String userImageDate) {
		// A null or empty id skips the deletion and leaves responseText unset.
		if (userImageDate != null && !"".equals(userImageDate)) {
			UserSettingsManager userSettingsMangager = new UserSettingsManager();
			RequestStatus deleteUserImageStatus = userSettingsMangager.deleteUserImage(userImageDate);

			if (deleteUserImageStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true`" + "Successfully deleted User Image");

			} else {
				request.setAttribute("responseText", "false`" + deleteUserImageStatus.getStatusMessage());
			}

		}
		return "../responsePage";
	}

	public String deleteUserSettings() {

		String userId = request.getParameter("userId");

		if (userId != null && !"".equals(userId)) {
			// Uses the static deleteUserSettings on UserSettingsManager rather than an instance,
			// and returns "responsePage" without the "../" prefix.
			RequestStatus deleteUserSettingsStatus = UserSettingsManager.deleteUserSettings(userId);

			if (deleteUserSettingsStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true`" + "Successfully deleted User Settings");

			} else {
				request.setAttribute("responseText", "false`" + deleteUserSettingsStatus.getStatusMessage());
			}

		}
		return "responsePage";
	}
	
	@GetMapping("/UserSettings/getBGMDataStewardImage.erwin")
	@ResponseBody
	public String getBGMDataStewardImage() throws IOException {
		String userId = request.getParameter("userId");

		ServletOutputStream responseStream = response.getOutputStream();

		byte[] userImageBytes;

		// Uses the same four missing-value checks as getUserImageHistory. For a missing value,
		// DataSteward.png is read from the webapp instead.
		if (userId != null && !"null".equals(userId) && !"".equals(userId) && !"undefined".equals(userId)) {
			UserSettingsManager userSettingsMangager = new UserSettingsManager();
			userImageBytes = userSettingsMangager.getUserSettings(userId);
		} else {
			InputStream in = Files.newInputStream(Paths.get(request.getServletContext().getRealPath(
					ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png")));
			userImageBytes = IOUtils.toByteArray(in);
			in.close();
		}

		// A null result from the manager throws RuntimeException before any header or byte is
		// written.
		if (userImageBytes == null) {
			throw new RuntimeException("Invalid userImageBytes");
		} else {
			response.setContentType("application/octet-stream");
			response.setHeader("Content-length", "" + userImageBytes.length);
			responseStream.write(userImageBytes);
			responseStream.flush();
			responseStream.close();
		}

		return "../responsePage";
	}
	
	@PostMapping("/setAppPreferences.erwin")
	@ResponseBody
	public String setAppPreferences() throws JsonParseException, JsonMappingException, IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		// Reading the String to a java.util.Map
		Map<String, String> data = objectMapper.readValue(request.getParameter("prefMap"), new TypeReference<Map<String, String>>() {
		});
		// set appPreferences
		DatabaseUtil.setAppPreference(data);
		// Returns null rather than a view name or body text.
		return null;
	}

	@PostMapping("/getAppPreferencesList.erwin")
	public String getAppPreferencesList() throws JsonProcessingException {
		String pnames = request.getParameter("prefNamesList");
		ObjectMapper objectMapper = new ObjectMapper();
		// prefNamesList must be a JSON array of strings, e.g. ["theme","lang"].
		List<String> preferenceList = objectMapper.readValue(pnames, new TypeReference<List<String>>() {});

		Map<String, String> prefValues = DatabaseUtil.getAppPreferences(preferenceList);

		// The looked-up values go back to the client as a JSON object string in responseText.
		request.setAttribute("responseText", objectMapper.writeValueAsString(prefValues));
		return "responsePage";
	}
}
