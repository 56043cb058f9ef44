/*
 * Serves the resource manager screen and its asynchronous operations on users, roles, profiles and
 * projects. The acting user comes from the session attribute userDetails, and boolean service
 * results are wrapped as RequestStatus.SUCCESS or FAILURE by status. Users arrive with role names
 * that withRoles turns into Role objects before the user service sees them, and a project is
 * deleted only after canDeleteProject reports no documents, mappings or subjects.
 */
package com.raldaro.controller;

import com.ads.api.beans.rsm.Role;
import com.ads.forms.ProfileForm;
import com.ads.forms.ProjectForm;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.ProfileService;
import com.security.RoleService;
import com.security.UserManager;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The resource manager: its screen of users, roles and profiles, and the user, role and profile
 * services behind it (create, update and delete a user with its roles, create, update and delete a
 * role, grant a role access, the roles of a user; save, update, delete and activate a profile, its
 * settings, the default profile, a project user's profile, the profiles as JSON; add, update and
 * delete a project, its details and its counts through ProjectHelper). Each operation answers the
 * services' result as JSON.
 */
@Controller
public class ResourceManagerController extends AbstractPermissionController {

	/**
	 * Fills request attributes with user summaries, role summaries, the profiles visible to the
	 * current user (with the flag true) and all projects, then shows the
	 * ResourceManager/ResourceManager view.
	 */
	@GetMapping("/resourceManager.erwin")
	public String resourceManager() {
		request.setAttribute("users", new UserManager().getUserSummaries());
		request.setAttribute("roles", RoleService.getRoleSummaries());
		request.setAttribute("profiles", ProfileService.getProfiles(userId(), true));
		request.setAttribute("projects", new ProjectHelper().getAllProjectsList());
		return "ResourceManager/ResourceManager";
	}

	/**
	 * Throws NullPointerException when the session holds no userDetails, since getUserId is then
	 * called on null.
	 */
	private String userId() {
		return ((UserDetails) session.getAttribute("userDetails")).getUserId();
	}

	// the user with the roles named in rolesArr (names that are no role are left out)
	private static UserVo withRoles(UserVo user) {
		// A missing rolesArr counts as no names, so the user ends up with an empty role list
		// rather than null.
		String[] names = user.getRolesArr() == null ? new String[0] : user.getRolesArr();
		// Each name is looked up with getRoleByName and misses are dropped: for [Admin, Nope]
		// where only Admin exists, the user gets one Role. Any role list bound from the request is
		// replaced.
		user.setRole(Arrays.stream(names).map(RoleService::getRoleByName).filter(Objects::nonNull).collect(Collectors.toList()));
		return user;
	}

	/**
	 * Maps a boolean service result onto the shared SUCCESS or FAILURE status for endpoints whose
	 * service returns boolean.
	 */
	private static RequestStatus status(boolean done) {
		return done ? RequestStatus.SUCCESS : RequestStatus.FAILURE;
	}

	@PostMapping("/resourcemanager/createUser.erwin")
	@ResponseBody
	public RequestStatus createUser(UserVo user) {
		// createdBy is overwritten with the session user, whatever the request sent.
		user.setCreatedBy(userId());
		return new UserManager().createUser(withRoles(user));
	}

	@PostMapping("/resourcemanager/updateUser.erwin")
	@ResponseBody
	public RequestStatus updateUser(UserVo user) {
		// The acting user's id travels as a separate argument on update rather than in the form.
		return new UserManager().updateUser2(withRoles(user), userId());
	}

	@PostMapping("/resourcemanager/deleteUser.erwin")
	@ResponseBody
	public RequestStatus deleteUser(@RequestParam("userId") String userId) {
		// The session itself is passed to the service along with the id of the user to delete.
		return status(UserManager.deleteUser(userId, session));
	}

	@GetMapping("/resourcemanager/getUserRoles.erwin")
	@ResponseBody
	public List<Role> getUserRoles(@RequestParam("userId") String userId) {
		return UserManager.getUserRoles(userId);
	}

	@PostMapping("/resourcemanager/saveRole.erwin")
	@ResponseBody
	public RequestStatus saveRole(RolesVo role) {
		role.setCreatedBy(userId());
		role.setLastModifiedBy(userId());
		// Both audit fields are set before the choice, so an update also carries createdBy as the
		// current user. A null or empty roleId creates a role; any other id updates it, and that
		// boolean result is wrapped by status.
		return StringUtils.isEmpty(role.getRoleId()) ? RoleService.createRole(role) : status(RoleService.updateRole(role));
	}

	@PostMapping("/resourcemanager/grantRoleAccess.erwin")
	@ResponseBody
	public RequestStatus grantRoleAccess(@RequestParam("roleName") String roleName) {
		// RoleService passes neither a permission nor an object type on: the role is granted com.ads.master
		return status(RoleService.grantRoleAccess(userId(), null, null, roleName));
	}

	@PostMapping("/resourcemanager/deleteRole.erwin")
	@ResponseBody
	public RequestStatus deleteRole(@RequestParam("roleId") String roleId) {
		return status(RoleService.deleteRole(roleId));
	}

	@PostMapping("/resourcemanager/saveProfile.erwin")
	@ResponseBody
	public RequestStatus saveProfile(ProfileForm form) {
		ProfileVo profile = new ProfileVo();
		// BeanUtils copies each property that has a getter on the form and a setter of the same
		// name and a compatible type on the profile; the rest keep ProfileVo's defaults.
		BeanUtils.copyProperties(form, profile);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// A positive profileId updates, anything else saves a new profile; both services get the
		// whole UserDetails rather than only its id.
		return profile.getProfileId() > 0 ? ProfileService.updateProfile(profile, user) : ProfileService.saveProfile(profile, user);
	}

	@PostMapping("/resourcemanager/deleteProfile.erwin")
	@ResponseBody
	public RequestStatus deleteProfile(@RequestParam("profileId") int profileId) {
		return ProfileService.deleteProfile(profileId);
	}

	@PostMapping("/resourcemanager/activateProfile.erwin")
	@ResponseBody
	public RequestStatus activateProfile(@RequestParam("profileId") int profileId) {
		return ProfileService.activateProfile(profileId);
	}

	@GetMapping("/resourcemanager/getProfileValue.erwin")
	@ResponseBody
	public String getProfileValue(@RequestParam("profileId") int profileId, @RequestParam("keyName") String keyName) {
		return ProfileService.getProfileValue(profileId, keyName);
	}

	@PostMapping("/resourcemanager/setProfileValue.erwin")
	@ResponseBody
	public RequestStatus setProfileValue(@RequestParam("profileId") int profileId, @RequestParam("keyName") String keyName,
			@RequestParam("keyValue") String keyValue) {
		return ProfileService.setProfileValue(profileId, keyName, keyValue);
	}

	@PostMapping("/resourcemanager/removeProfileValue.erwin")
	@ResponseBody
	public RequestStatus removeProfileValue(@RequestParam("profileId") int profileId, @RequestParam("keyName") String keyName) {
		return ProfileService.removeProfileValue(profileId, keyName);
	}

	@GetMapping("/resourcemanager/getDefaultProfileId.erwin")
	@ResponseBody
	public int getDefaultProfileId(@RequestParam("projectName") String projectName, @RequestParam("preferenceName") String preferenceName) {
		return ProfileService.getDefaultProfileId(projectName, preferenceName);
	}

	@GetMapping("/resourcemanager/getProfileIdForUser.erwin")
	@ResponseBody
	public int getProfileIdForUser(@RequestParam("projectName") String projectName, @RequestParam("siteName") String siteName,
			@RequestParam("userId") String userId, @RequestParam("userName") String userName) {
		// Unlike the other profile calls, this one goes through a new ProfileService instance.
		return new ProfileService().getProfileIdForUser(projectName, siteName, userId, userName);
	}

	@GetMapping(value = "/resourcemanager/getProfilesJson.erwin", produces = "application/json")
	@ResponseBody
	public String getProfilesJson(@RequestParam(name = "isAllReq", defaultValue = "false") boolean isAllReq) {
		// The JSON built by the service is sent as its toString text, labelled application/json by
		// produces; isAllReq defaults to false.
		return ProfileService.getProfilesJson(userId(), isAllReq).toString();
	}

	@PostMapping("/resourcemanager/addProject.erwin")
	@ResponseBody
	public RequestStatus addProject(ProjectDetailsVo project) {
		project.setCreatedBy(userId());
		// createdBy is set from the session before the helper, built here with the full
		// UserDetails, adds the project.
		return new ProjectHelper((UserDetails) session.getAttribute("userDetails")).addProject(project);
	}

	@PostMapping("/resourcemanager/updateProject.erwin")
	@ResponseBody
	public RequestStatus updateProject(ProjectDetailsVo project) {
		project.setLastModifiedBy(userId());
		// Only lastModifiedBy is stamped; the helper is built without user details and its boolean
		// result is wrapped by status.
		return status(new ProjectHelper().updateProject(project));
	}

	@GetMapping("/resourcemanager/getProjectDetailsById.erwin")
	@ResponseBody
	public ProjectForm getProjectDetailsById(@RequestParam("projectId") String projectId) {
		return new ProjectHelper().getProjectDetailsById(projectId);
	}

	// the project's documents, mappings and subjects, "documents$mappings$subjects"
	@GetMapping("/resourcemanager/canDeleteProject.erwin")
	@ResponseBody
	public String canDeleteProject(@RequestParam("projectId") String projectId) {
		return new ProjectHelper().canDeleteProject(projectId);
	}

	// a project that still has documents, mappings or subjects (canDeleteProject) is not deleted
	@PostMapping("/resourcemanager/deleteProject.erwin")
	@ResponseBody
	public RequestStatus deleteProject(@RequestParam("projectId") String projectId) {
		String counts = canDeleteProject(projectId);
		// Deletion runs only when the counts are exactly 0$0$0; a project reporting 2$0$1 gets a
		// failure status whose message ends with 2$0$1, and nothing is deleted.
		return "0$0$0".equals(counts) ? status(new ProjectHelper().deleteProject(projectId))
				: new RequestStatus<>(false, "Project not deleted, it has documents$mappings$subjects " + counts);
	}
}
