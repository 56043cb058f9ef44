/*
 * Looks up a user through UserManager and turns its account status into a UserDetails with an
 * empty password and no authorities. As a side effect it puts a CustomAuthentication for that name
 * into the current security context, which the DB, LDAP and post providers later cast and use to
 * share log messages.
 */
package com.ads.configurations.dao;

import com.ads.api.beans.common.APIConstants;
import com.ads.configurations.helper.CustomAuthentication;
import com.brivonix.resourcemanager.vo.UserVo;
import com.security.UserManager;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class CustomUserDetailsService implements UserDetailsService {

	public UserDetails loadUserByUsername(String userName) {
		boolean isEnabled = true;
		boolean isAccountNonLocked = true;
		ArrayList<GrantedAuthority> grantedAuthorities = new ArrayList<>();
		CustomAuthentication authentication = new CustomAuthentication(userName);
		// This replaces whatever the context held, so later reads on this thread see this token
		// until something else is set.
		SecurityContextHolder.getContext().setAuthentication(authentication);
		try {
			new UserManager();
			UserVo userVo;
			if (Objects.isNull(userVo = UserManager.getExternalUserAndUserStatus2(userName))) {
				throw new Exception("User Not Found");
			}
			APIConstants.UserAccountStatus userAccountStatus = userVo.getAccountStatus();
			// LOCKED clears only the non-locked flag and DISABLED only the enabled flag; any other
			// status leaves both true.
			if (APIConstants.UserAccountStatus.LOCKED == userAccountStatus) {
				isAccountNonLocked = false;
			} else if (APIConstants.UserAccountStatus.DISABLED == userAccountStatus) {
				isEnabled = false;
			}
		} catch (Exception e) {
			LogManager.getLogger(CustomUserDetailsService.class.getName()).error(e.getMessage());
			throw new UsernameNotFoundException("Server not responding");
		}
		return new User(userName, "", isEnabled, true,
				true, isAccountNonLocked, grantedAuthorities);
	}
}
