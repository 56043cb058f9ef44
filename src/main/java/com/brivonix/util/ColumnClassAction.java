/*
 * Spring MVC controller for the column class pages. listing, create and edit only fill request
 * attributes and choose a view. add, update and delete call static ColumnClassService methods and
 * put a result string in responseText for the shared ../responsePage view. add and update take the
 * acting user id from the session's userDetails, so they need a logged-in session.
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.AbstractPermissionController;
import com.security.ColumnClassService;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/columnclass")
public class ColumnClassAction extends AbstractPermissionController {
	private static  Logger logger = LogManager.getLogger(ColumnClassAction.class);

	@GetMapping("/listing.erwin")
	public String listing() {

		new ColumnClassService();
		List columnClassList = ColumnClassService.getColumnClassList();
		request.setAttribute("columnClassList", columnClassList);

		return "/LoadSMColumnClassListing";
	}

	@GetMapping("/create.erwin")
	public String create(@RequestParam(name = "columnClassNamesList") String columnClassNamesList) {

		// columnClassNamesList is handed to the form view exactly as received; the same parameter
		// is passed on by edit.
		request.setAttribute("columnClassNamesList", columnClassNamesList);
		return "/LoadColumnClassDetails";
	}

	@PostMapping("add.erwin")
	public String add(ColumnClassForm model) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		RequestStatus status = null;
		new ColumnClassService();
		status = ColumnClassService.addColumnClass(model, userId);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.columnclass.suceestoaddcolumn"));
		} else {
			// Failures are shown in two ways. A message without "Create failed" is shown raw as
			// "number message". A message containing it, such as "Create failed: duplicate", is
			// replaced with the localized failtoaddcolumn text.
			if (status.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", status.getStatusNumber() + " " + status.getStatusMessage());
			} else {
				request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
						"com.ads.mm.settgs.sm.alert.columnclass.failtoaddcolumn"));
			}
		}
		return "../responsePage";
	}

	@GetMapping("/edit.erwin")
	public String edit(@RequestParam(name = "columnClassName") String columnClassName, @RequestParam(name = "columnClassDesc") String columnClassDesc, @RequestParam(name = "columnClassNamesList") String columnClassNamesList) {

		request.setAttribute("columnClassNamesList", columnClassNamesList);
		request.setAttribute("columnClassName", columnClassName);
		// The description arrives XML-escaped and is unescaped before display, so "&amp;" becomes
		// "&".
		request.setAttribute("columnClassDesc", StringEscapeUtils.unescapeXml(columnClassDesc));
		return "/LoadColumnClassDetails";
	}

	@PostMapping("update.erwin")
	public String update(ColumnClassForm model, @RequestParam(name = "columnClassId") String columnClassId) {

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		RequestStatus status = null;
		// The id from the request parameter overwrites any id bound into the form, so the update
		// targets columnClassId.
		model.setColumnClassId(columnClassId);
		new ColumnClassService();
		status = ColumnClassService.updateColumnClass(model, userId);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.columnclass.suceestoupdatecolumn"));
		} else {
			// Unlike add, update shows the localized failure text whatever the service's status
			// message says.
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.columnclass.failtoupdatecolumn"));
		}
		return "../responsePage";
	}

	@PostMapping("delete.erwin")
	public String delete(@RequestParam(name = "columnClassId") String columnClassId) {

		// responseText is the literal string "true" or "false" for the client to test. A null id
		// skips the service call and sets no responseText.
		if (columnClassId != null) {
			RequestStatus status = null;
			new ColumnClassService();
			status = ColumnClassService.deleteColumnClass(columnClassId);
			if (status.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}
		return "../responsePage";
	}

}
