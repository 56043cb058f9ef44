package com.brivonix.mappingmanager.servlets;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.modules.LineageServletModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.AbstractPermissionController;
import com.security.Base64Util;
import com.security.MappingInfo;
import com.security.ProjectInfo;
import com.security.ProjectMappingDao;
import com.security.RoleMappingJsonBuilder;
import com.security.SearchExporter;
import com.security.SystemManagerDashboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
 * the active mappings of each; its dashboard's statistics as JSON and its layout; a mapping's lineage
 * as JSON, the global search exported to Excel and the lineage report of the grid exported to Excel
 * or PDF.
 */
@Controller
public class MappingManagerAction extends AbstractPermissionController {

	private static final Logger logger = LogManager.getLogger(MappingManagerAction.class);

	@GetMapping("/mappingManager.erwin")
	public String mappingManager() {
		// Expects userDetails in the session; every action here reads it.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List<Map<String, Object>> projectMappings = new ArrayList<>();
		for (ProjectInfo project : projects(userDetails)) {
			List<Map<String, Object>> mappings = new ArrayList<>();
			try {
				// Only mappings with status "Active" are listed. A project whose read fails keeps
				// an empty mapping list and is still shown.
				for (MappingInfo mapping : ProjectMappingDao.getProjectMappings(project.projectId, "Active")) {
					mappings.add(item("mappingId", mapping.mappingId, "mappingName", mapping.mappingName));
				}
			} catch (SQLException e) {
				logger.error("The mappings of project " + project.projectId + " could not be read", e);
			}
			// LinkedHashMap keeps the keys in the order projectId, projectName, mappings for the
			// view.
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
		// Success is reported whenever the save returns without throwing.
		SystemManagerDashboard.saveMmDashboardLayout(layout, ((UserDetails) session.getAttribute("userDetails")).getUserId());
		return new RequestStatus(true);
	}

	@GetMapping("/mappingmanager/getDashboardLayout.erwin")
	@ResponseBody
	public String getDashboardLayout() {
		return SystemManagerDashboard.getMmDashboardLayout(((UserDetails) session.getAttribute("userDetails")).getUserId());
	}

	private static List<ProjectInfo> projects(UserDetails userDetails) {
		// Holders of com.ads.master see every project; others see only those tied to their user
		// id.
		return AppSecurity.isPermitted("com.ads.master", userDetails) ? ProjectMappingDao.getAllProjects()
				: ProjectMappingDao.getProjectsByUserId(userDetails.getUserId());
	}

	/** The source-to-target column lineage of a mapping as JSON. */
	@GetMapping("/getMappingLineageJson.erwin")
	@ResponseBody
	public String getMappingLineageJson(@RequestParam("mappingId") String mappingId) {
		// mappingId is passed on as text, unchecked here.
		return RoleMappingJsonBuilder.buildMappingJson(mappingId);
	}

	/**
	 * The global search of the modules checked (Metadata, Mapping Information, Specification,
	 * Specification Overview, Transformations; matchMode Exact or Contains) as a workbook, a sheet a
	 * module. The mapping modules search the user's projects (-1 stands for none), a master's all.
	 */
	@PostMapping("/exportGlobalSearch.erwin")
	@ResponseBody
	public String exportGlobalSearch(@RequestParam("searchString") String searchString, @RequestParam("modules") List<String> modules,
			@RequestParam(name = "matchMode", defaultValue = "Contains") String matchMode) throws IOException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A master gets "" (no project filter). Others get "-1," then their ids: projects 4 and 9
		// give "-1,4,9", and none gives "-1,".
		String projectIds = AppSecurity.isPermitted("com.ads.master", userDetails) ? ""
				: projects(userDetails).stream().map(project -> String.valueOf(project.projectId)).collect(Collectors.joining(",", "-1,", ""));
		// Sheets follow the order of modules; an unknown name is kept with a null result.
		Map<String, List<ArrayList<String>>> results = new LinkedHashMap<>();
		for (String module : modules) {
			results.put(module, switch (module) {
			case "Metadata" -> SearchExporter.getMetadataSearchResults(searchString, userDetails, matchMode);
			case "Mapping Information" -> SearchExporter.getMappingInformationSearchResults(searchString, projectIds, matchMode);
			case "Specification" -> SearchExporter.getSpecificationSearchResults(searchString, projectIds, matchMode);
			case "Specification Overview" -> SearchExporter.getSpecificationOverviewSearchResults(searchString, projectIds, matchMode);
			case "Transformations" -> SearchExporter.getTransformationsSearchResults(searchString, matchMode);
			default -> null;
			});
		}
		// Headers go before the workbook is written, as they cannot follow a committed body.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Global_Search_Results.xlsx");
		new SearchExporter().createGlobalSearchDataWorkbook(results).write(response.getOutputStream());
		// The file is already in the response; returning null adds no body of its own.
		return null;
	}

	/**
	 * The lineage report of the grid: its rows (tableData, a JSON array of objects by column name)
	 * under its columns (columnList, a JSON array) with its image (imageData, Base64 PNG, a data URL's
	 * prefix allowed), as xlsx or, with format pdf, as PDF.
	 */
	@PostMapping("/exportLineage.erwin")
	@ResponseBody
	public String exportLineage(@RequestParam("tableData") String tableData, @RequestParam("columnList") String columnList,
			@RequestParam(name = "imageData", defaultValue = "") String imageData, @RequestParam(name = "title", defaultValue = "") String title,
			@RequestParam(name = "format", defaultValue = "xlsx") String format) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		// Raw maps keep each row's keys in JSON order; rows are matched to columns by name.
		List<LinkedHashMap> rows = mapper.readValue(tableData, new TypeReference<List<LinkedHashMap>>() {
		});
		List<String> columns = mapper.readValue(columnList, new TypeReference<List<String>>() {
		});
		// Drops any data URL prefix: "data:image/png;base64,AAAA" gives "AAAA". With no comma,
		// indexOf is -1 and the whole text is decoded; an empty imageData passes empty text to the
		// decoder.
		byte[] image = Base64Util.decodeBytes(imageData.substring(imageData.indexOf(',') + 1));
		LineageServletModule module = new LineageServletModule((UserDetails) session.getAttribute("userDetails"));
		// Any format other than pdf, in any letter case, gives xlsx.
		if ("pdf".equalsIgnoreCase(format)) {
			ByteArrayOutputStream pdf = module.createLineagePdf(image, title, rows, columns);
			if (pdf == null) {
				// Returned as the body in the "failure`message" form; no PDF headers have been set
				// yet.
				return "failure`The lineage PDF could not be created";
			}
			response.setContentType("application/pdf");
			response.setHeader("Content-Disposition", "attachment; filename=DataLineageReport.pdf");
			pdf.writeTo(response.getOutputStream());
		} else {
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=DataLineageReport.xlsx");
			module.buildLineageWorkbook(image, rows, columns).write(response.getOutputStream());
		}
		return null;
	}

	private static Map<String, Object> item(String idName, int id, String nameName, String name) {
		Map<String, Object> item = new LinkedHashMap<>();
		// The id key comes before the name key.
		item.put(idName, id);
		item.put(nameName, name);
		return item;
	}
}
