/*
 * Mirrors role changes into the object permission layer. The event's Role is first copied into a
 * RolesVo. Create then refreshes the role cache, creates the role and syncs its permissions.
 * Update rewrites the role's description, business name and type, and delete removes the role
 * before refreshing the cache.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.events.Event;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.helper.EventListener;
import com.google.gson.JsonSyntaxException;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.RequestStatus;
import com.security.ObjectPermissionFactory;
import com.security.RoleCache;

import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceManagerEventListener implements EventListener {

	private static final Logger logger = LogManager.getLogger(ResourceManagerEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("ResourceManagerEventListener: " + event);

		try {
			RolesVo rolesvo = new RolesVo();
			
			Role role1 = (Role) event.getNode();
			
			rolesvo = copyRoleProperties(role1, rolesvo);
			
			if (false)
				throw new SQLException();

			switch (event.getEventType()) {
			case CREATE:
				// The role cache is refreshed before creation here, but after removal on delete.
				RoleCache.refresh();
				ObjectPermissionFactory.createRole(rolesvo);
				ObjectPermissionFactory.syncRolePermissions(rolesvo.getRoleId());
				break;
			case UPDATE:
				ObjectPermissionFactory.updateRole(rolesvo.getRoleId(), rolesvo.getRoleDescr(),rolesvo.getBusinessName(),rolesvo.getRoleType());
				break;
			case DELETE:
				ObjectPermissionFactory.deleteRole(rolesvo.getRoleId());
				RoleCache.refresh();
				break;
			default:
				break;
			}
		} catch (JsonSyntaxException | SQLException e) {
			logger.error("Exception Occured in onEvent method: ", e);
			return RequestStatus.SUCCESS;
		}

		return null;
	}

	/**
	 * Copies the id, name, description, audit fields, business name and type onto the given object
	 * and returns it. If any getter throws, for example on a null audit history or type, the
	 * exception is logged. Fields set before it are kept and the remaining ones stay unset.
	 */
	private static RolesVo copyRoleProperties(Role role, RolesVo rvo) {
		try {
			rvo.setRoleId(role.getId());
			rvo.setRoleName(role.getName());
			rvo.setRoleDescr(role.getDescription());
			AuditHistory auditHistory = role.getAuditHistory();
			rvo.setCreatedBy(auditHistory.getCreatedBy());
			rvo.setLastModifiedBy(auditHistory.getLastModifiedBy());
			rvo.setCreatedDateTime(auditHistory.getCreatedDate());
			rvo.setLastModifiedDateTime(auditHistory.getLastModifiedDate());
			rvo.setBusinessName(role.getBusinessName());
			rvo.setRoleType(role.getType().name());

		} catch (Exception e) {
			logger.error("Exception Occured in method copyRoleProperties of ResourceManagerEventListener : {}",
					e.getMessage());
		}
		return rvo;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}

}
