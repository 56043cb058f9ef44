/*
 * Exposes the ROI dashboard over HTTP GET. One handler returns the dashboard view name, and every
 * other handler passes its request parameters unchanged to the shared ROIHelper and returns the
 * result as the response body. Handlers whose helper returns a JSONObject or JSONArray call
 * toString, so the body is ready JSON text. Handlers returning maps or lists leave conversion to
 * Spring's message converters. No handler validates the dates or counts.
 */
package com.ads.roi.action;

import com.ads.roi.helper.ROIHelper;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.security.AbstractPermissionController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ROIAction extends AbstractPermissionController
{

    @Autowired
    private ROIHelper roiHelper;

    @GetMapping("/platformDashboard.erwin")
    public String roiDashboard()
    {
	return "ROIDashboard/ROIDashboard";
    }
    
    @ResponseBody
    @GetMapping("/roi/getUsageStats.erwin")
    public String getUsageStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate)
    {
	// Builds the combined payload from several queries on one pooled connection. If any query
	// fails, the helper logs it and this still returns whatever sections were filled, possibly {}.
	return roiHelper.getUsageStats(fromDate, toDate).toString();
    }

    @ResponseBody
    @GetMapping("/roi/getUserCreationStats.erwin")
    public String getUserCreationStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate)
    {
	// Returns the helper's four user and role count cards, with descriptions in the session user's
	// language.
	return roiHelper.getRSMStats(fromDate, toDate).toString();
    }
	
    @ResponseBody
    @GetMapping("/roi/getActiveUsersStats.erwin")
    public Map<String, List<UserLoginActivity>> getActiveUsersStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "count") int count)
    {
	// A count of zero or less returns every active user found. A positive count keeps only the
	// first that many, in the DAO's order.
	return roiHelper.getActiveUsersStats(fromDate, toDate, count);
    }

    @ResponseBody
    @GetMapping("/roi/getInActiveUsersStats.erwin")
    public Map<String, List<UserLoginActivity>> getInActiveUsersStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "count") int count)
    {
	// Follows the same rule as the active case: a count above zero caps the list, otherwise all
	// inactive users are returned.
	return roiHelper.getInActiveUsersStats(fromDate, toDate, count);
    }

    @ResponseBody
    @GetMapping("/roi/getRolesAssignmentsCount.erwin")
    public Map<String, List<RoleAssignment>> getRolesAssignmentsCount(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "count") int count)
    {
	// The list sits under the key ROLES_STATS. A count of zero or less returns every assignment.
	return roiHelper.getRolesAssignmentsCount(fromDate, toDate, count);
    }
	
    @ResponseBody
    @GetMapping("/roi/getDatasourceStats.erwin")
    public String getDatasourceStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate)
    {
	return roiHelper.getDatasourceStats(fromDate, toDate).toString();
    }

    @ResponseBody
    @GetMapping("/roi/getCreatedDatasources.erwin")
    public List<DatasourceDetails> getCreatedDatasources(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "envType", required = false) String envType)
    {
	// envType is optional, so it reaches the helper as null when the parameter is absent.
	return roiHelper.getCreatedDatasources(fromDate, toDate, envType);
    }

    @ResponseBody
    @GetMapping("/roi/getRefreshedDatasources.erwin")
    public List<DatasourceDetails> getRefreshedDatasources(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "envType", required = false) String envType)
    {
	return roiHelper.getRefreshedDatasources(fromDate, toDate, envType);
    }

    @ResponseBody
    @GetMapping("/roi/getOtherStats.erwin")
    public String getOtherStats(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate)
    {
	return roiHelper.getOtherStats(fromDate, toDate).toString();
    }

    @ResponseBody
    @GetMapping("/roi/loadTopDomainsAndCreationTrendData.erwin")
    public String loadTopDomainsAndCreationTrendData(@RequestParam(name = "objectTypeId") String objectTypeId, @RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "count") int count)
    {
	// The body holds CREATION_TREND and TOP_DOMAINS, each itself a JSON string, so clients must
	// parse them a second time.
	return roiHelper.loadTopDomainsAndCreationTrendData(objectTypeId, fromDate, toDate, count).toString();
    }

    @ResponseBody
    @GetMapping("/roi/getBGMOrDMPCounts.erwin")
    public String getBGMOrDMPCounts(@RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate, @RequestParam(name = "moduleIds") String moduleIds)
    {
	return roiHelper.getBGMOrDMPCounts(fromDate, toDate, moduleIds).toString();
    }

    @ResponseBody
    @GetMapping("/roi/getCategories.erwin")
    public String getCategories(@RequestParam(name = "categoryTypeId") String categoryTypeId, @RequestParam(name = "fromDate") String fromDate, @RequestParam(name = "toDate") String toDate)
    {
	return roiHelper.getCategories(categoryTypeId, fromDate, toDate).toString();
    }
}
