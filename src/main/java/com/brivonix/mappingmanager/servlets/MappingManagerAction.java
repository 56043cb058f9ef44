package com.brivonix.mappingmanager.servlets;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.MappingInfo;
import com.security.ProjectInfo;
import com.security.ProjectMappingDao;
import com.security.SystemManagerDashboard;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Opens the mapping manager with the projects of the user (all projects for a master user) and
 * the active mappings of each; its dashboard's statistics as JSON and its layout.
 */
@Controller
public class MappingManagerAction extends AbstractPermissionController {

	private static final Logger logger = LogManager.getLogger(MappingManagerAction.class);

	@GetMapping("/mappingManager.erwin")
	public String mappingManager() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List<ProjectInfo> projects = AppSecurity.isPermitted("com.ads.master", userDetails) ? ProjectMappingDao.getAllProjects()
				: ProjectMappingDao.getProjectsByUserId(userDetails.getUserId());
		List<Map<String, Object>> projectMappings = new ArrayList<>();
		for (ProjectInfo project : projects) {
			List<Map<String, Object>> mappings = new ArrayList<>();
			try {
				for (MappingInfo mapping : ProjectMappingDao.getProjectMappings(project.projectId, "Active")) {
					mappings.add(item("mappingId", mapping.mappingId, "mappingName", mapping.mappingName));
				}
			} catch (SQLException e) {
				logger.error("The mappings of project " + project.projectId + " could not be read", e);
			}
			Map<String, Object> entry = item("projectId", project.projectId, "projectName", project.projectName);
			entry.put("mappings", mappings);
			projectMappings.add(entry);
		}
		request.setAttribute("projectMappings", projectMappings);
		return "MappingManager";
	}

	@GetMapping(value = "/mappingmanager/dashboard.erwin", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String dashboard() {
		return new JSONObject().put("statistics", SystemManagerDashboard.getMappingManagerStatistics()).toString();
	}

	@PostMapping("/mappingmanager/saveDashboardLayout.erwin")
	@ResponseBody
	public RequestStatus saveDashboardLayout(@RequestParam("layout") String layout) {
		SystemManagerDashboard.saveMmDashboardLayout(layout, ((UserDetails) session.getAttribute("userDetails")).getUserId());
		return new RequestStatus(true);
	}

	@GetMapping("/mappingmanager/getDashboardLayout.erwin")
	@ResponseBody
	public String getDashboardLayout() {
		return SystemManagerDashboard.getMmDashboardLayout(((UserDetails) session.getAttribute("userDetails")).getUserId());
	}

	private static Map<String, Object> item(String idName, int id, String nameName, String name) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put(idName, id);
		item.put(nameName, name);
		return item;
	}
}
