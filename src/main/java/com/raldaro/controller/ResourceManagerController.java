package com.raldaro.controller;

import com.ads.api.beans.rsm.Role;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.RoleService;
import com.security.UserManager;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The resource manager: its screen of users and roles, and the user and role services behind it
 * (create, update and delete a user with its roles, create, update and delete a role, the roles of
 * a user). Each operation answers the services' result as JSON.
 */
@Controller
public class ResourceManagerController extends AbstractPermissionController {

	@GetMapping("/resourceManager.erwin")
	public String resourceManager() {
		request.setAttribute("users", new UserManager().getUserSummaries());
		request.setAttribute("roles", RoleService.getRoleSummaries());
		return "ResourceManager/ResourceManager";
	}

	private String userId() {
		return ((UserDetails) session.getAttribute("userDetails")).getUserId();
	}

	// the user with the roles named in rolesArr (names that are no role are left out)
	private static UserVo withRoles(UserVo user) {
		String[] names = user.getRolesArr() == null ? new String[0] : user.getRolesArr();
		user.setRole(Arrays.stream(names).map(RoleService::getRoleByName).filter(Objects::nonNull).collect(Collectors.toList()));
		return user;
	}

	private static RequestStatus status(boolean done) {
		return done ? RequestStatus.SUCCESS : RequestStatus.FAILURE;
	}

	@PostMapping("/resourcemanager/createUser.erwin")
	@ResponseBody
	public RequestStatus createUser(UserVo user) {
		user.setCreatedBy(userId());
		return new UserManager().createUser(withRoles(user));
	}

	@PostMapping("/resourcemanager/updateUser.erwin")
	@ResponseBody
	public RequestStatus updateUser(UserVo user) {
		return new UserManager().updateUser2(withRoles(user), userId());
	}

	@PostMapping("/resourcemanager/deleteUser.erwin")
	@ResponseBody
	public RequestStatus deleteUser(@RequestParam("userId") String userId) {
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
		return StringUtils.isEmpty(role.getRoleId()) ? RoleService.createRole(role) : status(RoleService.updateRole(role));
	}

	@PostMapping("/resourcemanager/deleteRole.erwin")
	@ResponseBody
	public RequestStatus deleteRole(@RequestParam("roleId") String roleId) {
		return status(RoleService.deleteRole(roleId));
	}
}
