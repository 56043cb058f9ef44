/*
 * Works out where a user lands after login, using landing modules loaded once by the static
 * initializer into a shared map keyed by module key. getLandingPage first tries the user's own
 * landing module key. It then walks the modules in load order and takes the first one AppSecurity
 * permits, with users of type "BU" limited to a fixed key list during that walk.
 */
package com.security;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings({ "unused", "unchecked"})
public class LandingModuleRegistry {
	private static final Logger logger = LogManager.getLogger(LandingModuleRegistry.class);

	// Keeps query row order, which sets the fallback order in getLandingPage; a repeated
	// MODULE_KEY overwrites the earlier row's module but keeps that row's original position.
	private static LinkedHashMap<String, LandingModule> landingModules = new LinkedHashMap<String, LandingModule>();

	public static String getLandingPage(UserDetails userDetails){
		// Returned when no module matches, including when loading failed and the map is empty.
		String landingPageForUser = "/j_spring_security_logout";
		String landingModulekey = userDetails.getLandingModulekey();
		LandingModule landingModule = null;
		// The BU key list is not checked on this preferred path, only in the loop below.
		if((landingModule = landingModules.get(landingModulekey)) != null && AppSecurity.isPermitted(landingModulekey,userDetails)){
			return landingModule.getModuleForwardName();
		}
		for (LandingModule module : landingModules.values()) {
			if(("BU".equals(userDetails.getUserType()) && !buAllowedModuleKeys.contains(module.getModuleKey())))
				continue;
			if(module != null && AppSecurity.isPermitted(module.getModuleKey(),userDetails)){
				landingPageForUser = module.getModuleForwardName();
				break;
			}
		}
		return landingPageForUser;
	}

	static {
		// Runs after landingModules is initialized, since static initializers execute in text
		// order; any failure is only logged and leaves the map empty or partly filled.
		try {
			populateLandingModules();
		} catch (Exception e) {
			logger.error("Exception occured in populateLandingModules() method : "+e.getMessage(), e);
		}
	}

	private static List<String> buAllowedModuleKeys = Collections.unmodifiableList(Arrays.asList("com.ads.mm.permission.myactioncenter",
																								 "com.ads.mm.permission.discoverassets",
																								 "com.ads.mm.permission.rsm"));

	private static void populateLandingModules() {

		LandingModule landingModule = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.landingmodulesmanager.selectallmodules");
			rs = pst.executeQuery();

			while (rs.next()) {
				landingModule = new LandingModule();
				landingModule.setModuleId(rs.getInt("MODULE_ID"));
				landingModule.setModuleKey(rs.getString("MODULE_KEY"));
				landingModule.setModuleName(rs.getString("MODULE_NAME"));
				landingModule.setModuleForwardName(rs.getString("MODULE_FORWARD"));
				landingModule.setModuleOrder(rs.getInt("MODULE_ORDER"));
				landingModule.setModuleAction(rs.getString("MODULE_ACTION"));

				landingModules.put(landingModule.getModuleKey(), landingModule);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in method populateLandingModules ", e);
		} finally {
			ADSConnectionPool.release(rs, pst, conn);
		}

	}

	public static String getLandingModuleName(String moduleKey) {
		LandingModule module = null;
		if ((module = landingModules.get(moduleKey)) == null)
			return "";
		return module.getModuleName();
	}

	public static Collection<LandingModule> getLandingModules() {
		// A live view of the shared map's values, not a copy.
		return landingModules.values();
	}

	public static List<String> getBuAllowedModuleKeys() {
		return buAllowedModuleKeys;
	}



}
