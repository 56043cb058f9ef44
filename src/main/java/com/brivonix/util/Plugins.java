/*
 * Spring MVC controller for the plugin screens, with PluginService doing every lookup and write.
 * It lists a user's plugins, prepares the add and edit forms, saves plugins with their icons and
 * deletes plugins. Handlers read the logged-in UserDetails from the session attribute
 * "userDetails" and put results on request attributes for the named view. The add and edit forms
 * both lead to updatePlugin, whose operation parameter picks PluginService.addPlugin or
 * editPlugin. It stores either the uploaded icon bytes or a default icon read from the application
 * path.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.PluginService;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class Plugins extends AbstractPermissionController{
	private static final Logger logger = LogManager.getLogger(Plugins.class);

	@GetMapping("/getPlugins.erwin")
	public String getPlugins() {
		// Assumes a logged-in session; if the "userDetails" attribute is missing this is null and
		// the next call throws NullPointerException.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List pluginList = PluginService.getPlugins(userDetails.getUserId());
		List userList = PluginService.getPublicPlugins(userDetails.getUserId(), true);
		// The public list is written back into the session's UserDetails so later requests see it,
		// while the user's own plugin list goes only to this request.
		userDetails.setPluginList(userList);
		session.setAttribute("userDetails", userDetails);
		request.setAttribute("pluginList", pluginList);
		return "loadplugins";
	}

	@GetMapping("/addPlugin.erwin")
	public String addPlugin(@RequestParam(name = "rowIds") String request1) {
		String responseText = PluginService.getPluginTitles();
		// options for Access
		List comboList = Stream
				.of(new ComboUtil(LanguageUtil.getLangPropertyForUser("", "com.ads.mm.tm.pluginaccesspub"), "Public"),
						new ComboUtil(LanguageUtil.getLangPropertyForUser("", "com.ads.mm.tm.pluginaccesspri"),
								"Private"))
				.collect(Collectors.toList());

		// The two Access options pair a localized label with the stored value "Public" or
		// "Private"; the label lookup passes an empty first argument instead of a user.
		request.setAttribute("OPTIONS", comboList);
		request.setAttribute("RESPONSE_TEXT", responseText);
		// rowIds goes to the addPlugin view unchanged; updatePlugin later reads a rowIds value
		// from PluginForm to compute the new plugin's order.
		request.setAttribute("rowIds", request1);
		return "addPlugin";
	}

	@GetMapping("/editPlugin.erwin")
	public String editPlugin(@RequestParam(name = "pluginId") String pluginId) {
		String responseText = PluginService.getPluginTitles();
		// options for Access
		List comboList = Stream
				.of(new ComboUtil(LanguageUtil.getLangPropertyForUser("", "com.ads.mm.tm.pluginaccesspub"), "Public"),
						new ComboUtil(LanguageUtil.getLangPropertyForUser("", "com.ads.mm.tm.pluginaccesspri"),
								"Private"))
				.collect(Collectors.toList());
		// Exposes the stored plugin as pluginForm; the titles go under responseText here, unlike
		// RESPONSE_TEXT in addPlugin, so the two views read different attribute names.
		request.setAttribute("pluginForm", PluginService.getPluginById(pluginId));

		request.setAttribute("OPTIONS", comboList);
		request.setAttribute("responseText", responseText);
		return "editPlugin";
	}

	@PostMapping("/updatePlugin.erwin")
	public String updatePlugin(@RequestParam(name = "upload") MultipartFile uploadFile,
			@RequestParam(name = "operation") String operation, PluginForm pluginForm) {
		byte[] fileBytes = null;
		boolean isOldFile = false;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String rowIds = pluginForm.getRowIds();
		// Calculate next plugin order (no. of icons displayed + 1)
		int pluginOrder= 1;
		if ((rowIds != null) && (rowIds.length() != 0)) {
			// One more than the count of comma-separated ids: "3,7,9" splits into 3 entries and
			// gives order 4, while null or empty rowIds keeps order 1.
			pluginOrder = rowIds.split(",").length + 1;
		}
			
		// Default plugin icon
		String defaultPluginIconPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "images" +
				ApplicationUtil.AMM_FILE_SEPERATOR + "default_plugin_icon.png";
		
		try {
			// A null upload, or one whose original file name is empty, falls through to the
			// default icon branch.
			if (uploadFile != null && uploadFile.getOriginalFilename().length() > 0) {
				String fileName=uploadFile.getOriginalFilename();
				// A rejected extension returns the error page before any bytes are read, so
				// nothing is saved.
				if(!ApplicationUtil.checkFileExtension(fileName))
				{
					
					request.setAttribute("List", "Malicious files are not allowed to upload");
					request.setAttribute("option", "plugin");
					request.setAttribute("flag", "pluginError");
					return "Successpage";
				}

				fileBytes = uploadFile.getBytes();
			} else {
				// getInstance checks the path first and throws SecurityException if it fails,
				// which the catch below turns into the failure page.
				SaferFile file = SaferFile.getInstance(defaultPluginIconPath);
				try (InputStream inputStream = Files.newInputStream(file.toPath())) {
					fileBytes = IOUtils.toByteArray(inputStream);
				}
				// Marks that the stored icon is the default one rather than an upload.
				isOldFile = true;
			}

			// Setting values to object to insert into table
			pluginForm.setData(fileBytes);
			pluginForm.setLoginUser(userDetails.getUserId());
			pluginForm.setCreatedBy(userDetails.getUserId());
			pluginForm.setLastModifiedBy(userDetails.getUserId());
			pluginForm.setIsOldIcon(isOldFile);
			pluginForm.setPluginOrder(pluginOrder);
			// Only an empty access string becomes Public; a null access is passed on unchanged.
			if ("".equals(pluginForm.getAccess())) {
				pluginForm.setAccess("Public");
			}
			// Operation names match ignoring case; any other value skips both branches and the
			// method returns null.
			if ("addPlugin".equalsIgnoreCase(operation)) {
				PluginService.addPlugin(pluginForm);
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
				request.setAttribute("option", "plugin");
				request.setAttribute("flag", "add");
				pluginForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
				return "Successpage";
			} else if ("editPlugin".equalsIgnoreCase(operation)) {
				PluginService.editPlugin(pluginForm);
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
				request.setAttribute("option", "plugin");
				request.setAttribute("flag", "edit");
				pluginForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
				return "Successpage";
			}
		} catch (Exception e) {
			// Any exception, during an edit as well as an add, reports the add-failed message.
			logger.error("Exception in updatePlugin Method report", e);
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
			request.setAttribute("option", "plugin");
			request.setAttribute("flag", "pluginError");
			pluginForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
			return "Successpage";
		}
		return null;
	}

	@GetMapping("/pluginPopup.erwin")
	public String pluginPopupGrid() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List userList = PluginService.getPublicPlugins(userDetails.getUserId(), true);
		request.setAttribute("pluginList", userList);
		return "PluginPopupGrid";
	}

	@PostMapping("/deletePlugin.erwin")
	public String deletePlugin(@RequestParam(name = "pluginId") String pluginId) {
		// Whatever deletePlugin returns is shown as the text of responsePage.
		request.setAttribute("responseText", PluginService.deletePlugin(pluginId));
		return "responsePage";
	}

	/**
	 * Returns the same public plugin list as pluginPopup, serialized into the response body
	 * instead of rendered through a view.
	 */
	@PostMapping("/getPluginsForDA.erwin")
    @ResponseBody
	public List getPluginsForDA() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		return PluginService.getPublicPlugins(userDetails.getUserId(), true);
	}

}
