/*
 * Serves the requirements manager screen and its asynchronous operations. Each operation reads the
 * acting user from the session, builds a fresh service object around that user (or calls a static
 * finder when no user is needed) and returns the service's answer unchanged; save operations pick
 * update or create by whether the form carries a positive id. Exports hand back the file as an XML
 * attachment or a 400 with a message, and imports copy the upload into a temporary file, pass its
 * path to the service and delete it afterwards. request and session are inherited from
 * AbstractPermissionController.
 */
package com.raldaro.controller;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.ArtifactService;
import com.security.RequirementsSpecificationManager;
import com.security.RqmProjectService;
import com.security.RqmSubjectService;
import com.security.SpecificationArtifactManager;
import com.security.SpecificationTemplateService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * The requirements manager: its screen, and the requirements services behind it for projects,
 * subjects, specification templates with their artifacts, specifications with their artifacts,
 * and the XML export and import of specifications and templates. Each operation answers the
 * services' result as JSON.
 */
@Controller
public class RequirementsManagerController extends AbstractPermissionController {

	/**
	 * Loads all projects and specification templates into request attributes for the
	 * RequirementsManager view; both lookups are static and need no user.
	 */
	@GetMapping("/requirementsManager.erwin")
	public String requirementsManager() {
		request.setAttribute("projects", RqmProjectService.getAllProjects());
		request.setAttribute("templates", SpecificationTemplateService.getSpecificationTemplates());
		return "RequirementsManager";
	}

	/**
	 * The user stored under the session attribute userDetails; null when the session has none.
	 */
	private UserDetails user() {
		return (UserDetails) session.getAttribute("userDetails");
	}

	@PostMapping("/requirementsmanager/saveProject.erwin")
	@ResponseBody
	public RequestStatus saveProject(RQMProjectForm project) {
		RqmProjectService service = new RqmProjectService(user());
		// A positive id updates that project; zero or a negative id creates a new one. The same
		// rule decides between update and create in each save operation below.
		return project.getRqmProjectId() > 0 ? service.updateProject(project) : service.createProject(project);
	}

	@PostMapping("/requirementsmanager/deleteProject.erwin")
	@ResponseBody
	public RequestStatus deleteProject(@RequestParam("projectId") int projectId) {
		return new RqmProjectService(user()).deleteProject(projectId);
	}

	@PostMapping("/requirementsmanager/saveSubject.erwin")
	@ResponseBody
	public RequestStatus saveSubject(RQMSubjectForm subject) {
		RqmSubjectService service = new RqmSubjectService(user());
		return subject.getRqmSubjectId() > 0 ? service.updateRqmSubject(subject) : service.insertRqmSubject(subject);
	}

	@PostMapping("/requirementsmanager/deleteSubject.erwin")
	@ResponseBody
	public RequestStatus deleteSubject(@RequestParam("subjectId") int subjectId) {
		return new RqmSubjectService(user()).deleteRqmSubject(subjectId);
	}

	@GetMapping("/requirementsmanager/getSubjects.erwin")
	@ResponseBody
	public List<RQMSubjectForm> getSubjects(@RequestParam("projectId") String projectId,
			@RequestParam(name = "parentSubjectId", defaultValue = "-1") String parentSubjectId) {
		// parentSubjectId is -1 when the request omits it; both ids reach the service as text.
		return RqmSubjectService.getRqmSubjects(projectId, parentSubjectId);
	}

	@PostMapping("/requirementsmanager/saveTemplate.erwin")
	@ResponseBody
	public RequestStatus saveTemplate(SpecificationTemplate template) {
		SpecificationTemplateService service = new SpecificationTemplateService(user());
		return template.getSpecificationTemplateId() > 0 ? service.updateSpecificationTemplate(template)
				: service.insertSpecificationTemplate(template);
	}

	@PostMapping("/requirementsmanager/deleteTemplate.erwin")
	@ResponseBody
	public RequestStatus deleteTemplate(@RequestParam("templateId") int templateId) {
		return new SpecificationTemplateService(user()).deleteSpecificationTemplate(templateId);
	}

	@PostMapping("/requirementsmanager/saveArtifact.erwin")
	@ResponseBody
	public RequestStatus saveArtifact(ArtifactTemplate artifact) {
		ArtifactService service = new ArtifactService(user());
		return artifact.getArtifactId() > 0 ? service.updateArtifact2(artifact) : service.insertArtifact(artifact);
	}

	@PostMapping("/requirementsmanager/deleteArtifact.erwin")
	@ResponseBody
	public RequestStatus deleteArtifact(@RequestParam("artifactId") int artifactId) {
		return new ArtifactService(user()).deleteArtifact(artifactId);
	}

	@GetMapping("/requirementsmanager/getArtifacts.erwin")
	@ResponseBody
	public List<ArtifactTemplate> getArtifacts(@RequestParam("templateId") String templateId) {
		return ArtifactService.getArtifactTemplates(templateId);
	}

	@PostMapping("/requirementsmanager/saveSpecification.erwin")
	@ResponseBody
	public RequestStatus saveSpecification(RQMSpecificationForm specification,
			@RequestParam(name = "originalName", required = false) String originalName) {
		RequirementsSpecificationManager manager = new RequirementsSpecificationManager(user());
		// originalName is optional and null when absent; only the update path receives it.
		return specification.getSpecificationId() > 0 ? manager.updateSpecification(specification, originalName)
				: manager.createSpecification(specification);
	}

	@PostMapping("/requirementsmanager/deleteSpecifications.erwin")
	@ResponseBody
	public RequestStatus deleteSpecifications(@RequestParam("specificationIds") List<String> specificationIds) {
		// Spring binds specificationIds from repeated parameters or a comma-separated value, so
		// one request can delete several specifications.
		return new RequirementsSpecificationManager(user()).deleteSpecifications(specificationIds);
	}

	@GetMapping("/requirementsmanager/getSpecifications.erwin")
	@ResponseBody
	public List<RQMSpecificationForm> getSpecifications(@RequestParam("projectId") int projectId,
			@RequestParam(name = "subjectId", defaultValue = "-1") int subjectId) {
		// subjectId falls back to -1 when not sent; unlike getSubjects, both ids are bound as int,
		// so Spring rejects non-numeric text before this method runs.
		return RequirementsSpecificationManager.findSpecifications(projectId, subjectId);
	}

	@GetMapping(value = "/requirementsmanager/getSpecification.erwin", produces = "application/json")
	@ResponseBody
	public String getSpecification(@RequestParam("specificationId") String specificationId,
			@RequestParam("specificationTemplateId") String specificationTemplateId) {
		// The service already returns JSON text, and produces makes Spring send that String as the
		// body with an application/json content type.
		return new RqmProjectService(user()).getSpecificationJson(specificationId, specificationTemplateId);
	}

	@PostMapping("/requirementsmanager/saveSpecificationArtifact.erwin")
	@ResponseBody
	public RequestStatus saveSpecificationArtifact(RQMSpecificationArtifactForm specificationArtifact) {
		SpecificationArtifactManager manager = new SpecificationArtifactManager(user());
		return specificationArtifact.getSpecificationArtifactId() > 0 ? manager.updateSpecificationArtifact2(specificationArtifact)
				: manager.addSpecificationArtifact2(specificationArtifact);
	}

	@PostMapping("/requirementsmanager/deleteSpecificationArtifact.erwin")
	@ResponseBody
	public RequestStatus deleteSpecificationArtifact(@RequestParam("specificationArtifactId") int specificationArtifactId) {
		return new SpecificationArtifactManager(user()).deleteSpecificationArtifact(specificationArtifactId);
	}

	@GetMapping("/requirementsmanager/exportSpecification.erwin")
	public ResponseEntity<Object> exportSpecification(@RequestParam("specificationId") String specificationId) {
		RequestStatus status = new RequirementsSpecificationManager(user()).exportSpecification(specificationId);
		// The status's user object is read as the file only on success; on failure null is passed,
		// so xmlFile answers 400 with the status message.
		return xmlFile(status.isRequestSuccess() ? (File) status.getUserObject() : null, status.getStatusMessage());
	}

	@GetMapping("/requirementsmanager/exportTemplate.erwin")
	public ResponseEntity<Object> exportTemplate(@RequestParam("templateId") String templateId) {
		// The service returns the file directly, so a null or empty file becomes a 400 with the
		// fixed text No such template.
		return xmlFile(new SpecificationTemplateService(user()).exportSpecificationTemplate(templateId), "No such template");
	}

	// the exported file as an attachment, or the reason it could not be had
	private static ResponseEntity<Object> xmlFile(File file, String failure) {
		// A missing, non-regular or zero-length file counts as failure; String.valueOf turns a
		// null message into the text null.
		if (file == null || !file.isFile() || file.length() == 0) {
			return ResponseEntity.badRequest().body(String.valueOf(failure));
		}
		// The download keeps the file's own name, is labelled application/xml and is streamed from
		// disk through FileSystemResource.
		return ResponseEntity.ok().header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + file.getName() + "\"")
				.header(HttpHeaders.CONTENT_TYPE, "application/xml").body(new FileSystemResource(file));
	}

	@PostMapping("/requirementsmanager/importSpecification.erwin")
	@ResponseBody
	public RequestStatus importSpecification(@RequestParam("file") MultipartFile file, @RequestParam("projectId") int projectId,
			@RequestParam(name = "subjectId", defaultValue = "-1") int subjectId) throws IOException {
		// Storing happens before the try, so an IOException from it propagates without reaching
		// the delete below.
		File upload = store(file);
		try {
			// The service reads the import from the stored path; subjectId defaults to -1 when
			// omitted.
			return new RequirementsSpecificationManager(user()).importSpecification(upload.getPath(), projectId, subjectId);
		} finally {
			// Runs whether the import returns or throws, so each stored upload is removed;
			// deleteIfExists does not fail if the file is already gone.
			Files.deleteIfExists(upload.toPath());
		}
	}

	@PostMapping("/requirementsmanager/importTemplate.erwin")
	@ResponseBody
	public RequestStatus importTemplate(@RequestParam("file") MultipartFile file) throws IOException {
		File upload = store(file);
		try {
			// Same store, import and delete sequence as importSpecification, without a project or
			// subject.
			return new SpecificationTemplateService(user()).importSpecificationTemplate(upload.getPath());
		} finally {
			Files.deleteIfExists(upload.toPath());
		}
	}

	// the uploaded XML in a file of its own in the application's temporary folder
	private static File store(MultipartFile file) throws IOException {
		// createTempFile gives each upload a unique name starting with rqm and ending with .xml,
		// so concurrent uploads do not overwrite each other; it throws IOException if the
		// temporary folder does not exist.
		File upload = File.createTempFile("rqm", ".xml", new File(ApplicationUtil.APPLICATION_TEMP_PATH));
		// Writes the uploaded content into that file, replacing its empty contents.
		file.transferTo(upload);
		return upload;
	}
}
