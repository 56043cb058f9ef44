package com.zalnorex.mm.util;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.multinode.InstanceDetails;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.raldaro.events.EventsManager;
import com.security.AdsFormCache;
import com.security.AuthorizationRegistry;
import com.security.AutoMapClassifier;
import com.security.BusinessEntityTypeIcons;
import com.security.CatWorkflowRunner;
import com.security.CommonDatabaseContext;
import com.security.CryptoConfig;
import com.security.EventFilterBuilder;
import com.security.InstanceManager;
import com.security.MappingAutoMapper;
import com.security.MetadataAutoMatchService;
import com.security.QuartzSchedulerManager;
import com.security.SqlQueryLoader;
import com.security.WorkflowDao;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.search.LdapUserSearch;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 * Starts the application: sets the application path, reads the repository settings, loads the
 * named queries, crypto, licence, language, e-mail, authorization and workflow settings (and
 * registers the instance when several share the repository), then the Spring root context, and
 * at last configures and starts the Quartz scheduler on the repository database.
 * AMMContextCleanup undoes it at stop.
 * Also holds the authentication manager (and LDAP search objects) that WebSecurityConfig builds
 * for the SOAP services and the LDAP helpers.
 */
public class AMMContextLoader extends ContextLoaderListener {

	private static final Logger logger = LogManager.getLogger(AMMContextLoader.class);

	/**
	 * These stay null until WebSecurityConfig calls the setters, and the getters return whatever
	 * was set last.
	 */
	private static AuthenticationManager authenticationManager;
	private static SpringSecurityLdapTemplate ldapTemplate;
	private static LdapUserSearch userSearch;

	public AMMContextLoader(WebApplicationContext context) {
		super(context);
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		String separator = ApplicationUtil.AMM_FILE_SEPERATOR;
		String appPath = context.getRealPath("/");
		// Later paths are built by appending to APP_PATH, so it must end with the separator.
		if (!appPath.endsWith(separator)) {
			appPath = appPath + separator;
		}
		ApplicationUtil.APP_PATH = appPath;
		logger.info("Starting the application in {}", appPath);

		// A missing or unreadable file is only logged. The empty Properties then still goes on to
		// CryptoConfig and to the Quartz configuration.
		Properties dbProperties = loadDatabaseProperties(appPath + "WEB-INF" + separator + "database" + separator + "database.properties");
		// The keys must be in place before any stored password is decrypted or compared.
		CryptoConfig.configure(dbProperties);
		// The named queries must be loaded before the DAO calls that follow, such as WorkflowDao
		// and InstanceManager.
		SqlQueryLoader.loadQueries(appPath);
		// The licence check stays in force; a licence that does not verify leaves the application
		// in the state the licence manager gives it.
		Authorizer.initialize(context.getContextPath());
		LanguageUtil.loadProperties(context);
		CommonDatabaseContext.initCommonDatabase();
		EmailUtil.initEmailService();
		AuthorizationRegistry.getInstance().loadAuthorizations(appPath + "WEB-INF" + separator + "configuration" + separator + "yml");
		PermissionServiceUtil.initPermissionMapXML();
		// Unlike the paths above, this one is relative and is not prefixed with appPath.
		WorkflowNodesLoader.loadActions(separator + "configuration" + separator + "workflow" + separator);
		WorkflowNodesLoader.initTriggerActions();
		MappingAutoMapper.classifier = AutoMapClassifier.train(Paths.get(appPath, "WEB-INF", "nlp_Models", "AutoMapNamePairs.csv"));
		AdsFormCache.loadForms();
		BusinessEntityTypeIcons.loadBusinessEntityTypes();
		// optString gives an empty string when the row has no STATUS_TITLE.
		ApplicationUtil.triggerStatusTitle = WorkflowDao.getTriggerStatusTitle().optString("STATUS_TITLE");
		// Instances sharing the repository register themselves (ADS_INSTANCES) and tell the others to
		// read the instances again, so that each one's events reach the others.
		InstanceDetails thisInstance = ApplicationUtil.getInstanceDetails();
		if (ApplicationConstants.isMultiNodeEnable && thisInstance != null) {
			// Zero updated rows means this instance has no row yet, so it is inserted. A restart
			// updates the existing row instead of adding a second one.
			if (InstanceManager.getInstance().updateInstance(thisInstance) == 0) {
				InstanceManager.getInstance().insertInstance(thisInstance);
			}
			EventFilterBuilder registered = EventFilterBuilder.create().withEventType(EventUtil.EventType.UPDATE)
					.withNodeType(Node.NodeType.DI_INSTANCE).withObjectIds(List.of(thisInstance.getId())).withName("");
			registered.synchronous = true;
			EventsManager.getInstance().fireEvent(registered);
		}

		// The Spring root context comes after the settings, since its beans read them.
		super.contextInitialized(event);

		// Runs after the Spring context, so the startup CATs and workflows can rely on its beans.
		if (ApplicationUtil.isSmartConnectorEnabled()) {
			new CatWorkflowRunner().runStartupCats();
			Map startupWorkflows = CatWorkflowRunner.loadWorkflowsForStage("startup");
			UserDetails userDetails = null;
			try {
				// A failed lookup is only logged, and the startup workflows then run with a null
				// user.
				userDetails = new UserDao().getUserDetailsByUserId("Administrator");
			} catch (DaoException daoException) {
				logger.error("Exception Occured in getUserDetailsByUserId ", daoException);
			}
			CatWorkflowRunner.runWorkflows(startupWorkflows, userDetails);
		}

		// The scheduler is configured and started last, with the same database properties, so no
		// job runs before the settings and context above are in place.
		QuartzSchedulerManager.configureScheduler(dbProperties);
		QuartzSchedulerManager.startScheduler();
		MetadataAutoMatchService.scheduleAutoMatchJob();
		logger.info("Application started");
	}

	private static Properties loadDatabaseProperties(String path) {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(path))) {
			properties.load(in);
		} catch (IOException e) {
			logger.error("Could not load the database properties {} : {}", path, e.getMessage());
		}
		return properties;
	}

	public static AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public static void setAuthenticationManager(AuthenticationManager manager) {
		authenticationManager = manager;
	}

	public static SpringSecurityLdapTemplate getLdapTemplate() {
		return ldapTemplate;
	}

	public static void setLdapTemplate(SpringSecurityLdapTemplate template) {
		ldapTemplate = template;
	}

	public static LdapUserSearch getUserSearch() {
		return userSearch;
	}

	public static void setUserSearch(LdapUserSearch search) {
		userSearch = search;
	}
}
