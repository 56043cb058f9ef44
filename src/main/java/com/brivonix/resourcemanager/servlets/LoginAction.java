package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.security.LoginHelper;

import jakarta.servlet.http.HttpServletRequest;

import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Forgotten password of the sign-in page (/Login/forgotPassword.erwin, open without sign-in): each
 * user signing in with the database (not LDAP or SAML) whose e-mail address is given gets a new
 * password by e-mail (LoginHelper.sendPasswordReset); when the mail cannot be sent the old password
 * is restored. Answers "true`message" or "false`message".
 */
@Controller
public class LoginAction {

	/**
	 * Leaves out I, O, l, 0 and 1, so 57 characters remain.
	 */
	private static final String PASSWORD_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	@PostMapping("/Login/forgotPassword.erwin")
	public String forgotPassword(HttpServletRequest request, @RequestParam(name = "emailId", required = false) String emailId) {
		// A blank or missing address skips the lookup and answers "No user…" with the trimmed
		// input.
		List<UserVo> users = StringUtils.isBlank(emailId) ? List.of() : LoginHelper.getLoginRoles(emailId.trim());
		RequestStatus status = new RequestStatus(false);
		// The default answer stands only when no user is found; any user handled below replaces
		// it.
		status.setStatusMessage("No user signs in with the e-mail address " + StringUtils.trimToEmpty(emailId));
		for (UserVo user : users) {
			// Only "D" users have their password kept here; for any other user only the message
			// changes.
			if (!"D".equals(user.getExternalUser())) {
				status.setStatusMessage("The password of " + user.getUserId() + " is kept by the directory, not here");
				continue;
			}
			UserVo userProfile = LoginHelper.getUserByLogin(user.getUserId());
			String newPassword = newPassword();
			// A user without a profile, or whose new password fails checkCredentials, is passed
			// over, and the answer from earlier users stands.
			if (userProfile == null || !LoginHelper.checkCredentials(newPassword, user.getUserId(), false)) {
				continue;
			}
			// The status is replaced for each user, so with several users the answer reports only
			// the last one handled.
			status = new LoginHelper().sendPasswordReset(userProfile, newPassword);
			if (status.isRequestSuccess()) {
				status.setStatusMessage("A new password has been sent to " + emailId.trim());
			}
		}
		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Twelve characters from 57 give 57^12, about 1.2 × 10^21 passwords, roughly 70 bits.
	 */
	private static String newPassword() {
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(RANDOM.nextInt(PASSWORD_CHARACTERS.length())));
		}
		return password.toString();
	}
}
