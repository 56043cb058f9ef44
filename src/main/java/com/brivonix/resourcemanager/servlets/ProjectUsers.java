package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.vo.ProjectUserVo;

import org.springframework.stereotype.Component;

/**
 * Project user assignments of the Access Rights screen (AdsScopeObjectAction): fills the assignment
 * that ProjectService.saveProjectUser stores with the users of the project.
 */
@Component
public class ProjectUsers {

	/** The users of the project, as a comma-separated list of user ids. */
	public void setprojectUsers(ProjectUserVo projectUser, String userIds) {
		// The whole list is stored as one string, e.g. "u1,u2" becomes the userId "u1,u2"; it is
		// not split here.
		projectUser.setUserId(userIds);
	}
}
