/*
 * Serves an object's change history in three ways: as a server-rendered listing page, as a JSON
 * timeline, and as one JSON page of timeline entries. Each handler reads the object id and object
 * type id from request parameters, takes the user id from the "userDetails" session attribute, and
 * passes all three to a static HistoryDao lookup. The first two handlers fall back to 0 when a
 * parameter cannot be parsed, while the paging handler lets parse errors propagate. The request
 * and session fields come from the inherited controller base class.
 */
package com.cs.cmm.util.action;

import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.AbstractPermissionController;
import com.security.HistoryDao;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class HistoryAction extends AbstractPermissionController {

	public HistoryAction() {
		new HistoryForm();
	}

	@GetMapping(value = "/showHistory.erwin")
	public String showHistory() {

		// A missing or non-numeric OBJECTID is logged and leaves this at 0, and the lookup still
		// runs with 0.
		int objectId = 0;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		try {
			objectId = Integer.parseInt(request.getParameter("OBJECTID"));
		} catch (Exception e) {

			Logger logger = LogManager.getLogger(HistoryAction.class.getName());
			logger.error("Exception Occured in method showHistory : {}", e.getMessage());
		}

		int objectTypeId = 0;
		try {
			objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		} catch (Exception e) {

			Logger logger = LogManager.getLogger(HistoryAction.class.getName());
			logger.error("Exception Occured in method showHistory : {}", e.getMessage());
		}

		// The raw list goes into the request attribute HISTORYLIST, which the returned view name
		// renders.
		ArrayList list = HistoryDao.getHistoryDetails2(objectId, objectTypeId, userDetails.getUserId());

		request.setAttribute("HISTORYLIST", list);
		return "/pages/util/historylisting";
	}

	@PostMapping("/showHistoryTimeLine.erwin")
	@ResponseBody
	public ArrayList<HistoryForm> showHistoryTimeLine() {
		int objectId = 0;
		int objectTypeId = 0;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Both ids are parsed in one try block, so if OBJECTID fails, OBJECTTYPEID is never parsed
		// and both stay 0; if only OBJECTTYPEID fails, objectId keeps its parsed value.
		try {
			objectId = Integer.parseInt(request.getParameter("OBJECTID"));
			objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		} catch (Exception e) {

			Logger logger = LogManager.getLogger(HistoryAction.class.getName());
			logger.error("Exception Occured in method showHistoryTimeLine : {}", e.getMessage());
		}
		return HistoryDao.getHistoryTimeline(objectId, objectTypeId, userDetails.getUserId());
	}

	@PostMapping("/showHistoryTimeLinePagination.erwin")
	@ResponseBody
	public ArrayList<HistoryForm> showHistoryTimeLinePagination() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Unlike the other handlers, a missing or bad OBJECTID, OBJECTTYPEID or historyId throws
		// NumberFormatException straight out of the handler.
		int objectId = Integer.parseInt(request.getParameter("OBJECTID"));
		int objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		int historyId = Integer.parseInt(request.getParameter("historyId"));
		// Paging defaults apply when posStart or count is absent or unparseable: start at 0 and
		// return 25 entries, for example rows 0 to 24.
		long posStart = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		long count = ApplicationUtil.parseLong(request.getParameter("count"), 25L);
		ArrayList<HistoryForm> list = HistoryDao.getHistoryDetailsForTimeline(objectId, objectTypeId, userDetails.getUserId(),
				historyId, posStart, count);
		return list;
	}
}
