/*
 * Static data-access calls for specification templates: each one borrows a pooled connection, runs
 * a query looked up by key through SqlQueryLoader, maps columns onto SpecificationTemplate
 * objects, and frees the result set, statement and connection in a finally block. The methods
 * share no state other than the logger, so calls are independent and need no order. Failures are
 * logged and not rethrown, so callers see a false RequestStatus, a null template or a null list
 * instead of an exception. The reads fill different fields: findById loads audit history through
 * HistoryDao, getTemplatesList builds it from the row's own columns, and findByName and
 * getTemplatesTree leave it unset.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
public class SpecificationTemplateDao {

	private static final Logger logger = LogManager.getLogger(SpecificationTemplateDao.class);

	/**
	 * The status starts false and turns true only when the driver hands back a generated key, so
	 * an insert that throws, or one that returns no key, leaves it false with no user object.
	 */
	public static RequestStatus<Integer> insert(SpecificationTemplate templateVo) {
		final RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			// The column-name array asks the driver to return SPEC_TEMPLATE_ID as the generated
			// key, and the getGeneratedKeys call below depends on that request.
			statement = SqlQueryLoader.prepareStatementWithColumnNames(connection, "com.ads.requirementsmanager.dao.rqmSpecificationtemplateDao.insertSpecificationTemplate",
					new String[] { "SPEC_TEMPLATE_ID" });

			statement.setString(1, templateVo.getSpecificationTemplateName());
			statement.setString(2, templateVo.getDescription());

			statement.executeUpdate();

			rs = statement.getGeneratedKeys();

			if (rs.next()) {
				status.setRequestSuccess(true);
				status.setUserObject(rs.getInt(1));
			}
		} catch (final Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in insertSpecificationTemplate method with templateName " + templateVo.getSpecificationTemplateName()), e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}

		return status;
	}

	/**
	 * Gets the list of specification templates with their audit history.
	 *
	 * @return The list of templates, or null if there are none.
	 */
	public static List<SpecificationTemplate> getTemplatesList() {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		// The list is created only once a first row exists, so an empty result and a caught
		// exception both return null, never an empty list.
		List<SpecificationTemplate> templatesList = null;
		SpecificationTemplate templatesVo = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.getrqmtemplateslist");
			// Both placeholders get the same object-type number, parsed from a string constant; if
			// that constant is not numeric, NumberFormatException is caught and the method returns
			// null.
			statement.setInt(1, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));
			statement.setInt(2, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));

			rs = statement.executeQuery();

			if (rs.next()) {
				templatesList = new ArrayList<SpecificationTemplate>();
				do {
					templatesVo = new SpecificationTemplate();
					templatesVo.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
					templatesVo.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
					templatesVo.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
					// Only a stored value of 1 counts as system based; 0, any other number, or SQL
					// NULL (which getInt reads as 0) give false.
					templatesVo.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1);
					templatesVo.setArtifacts(null);
					// Audit history is built from columns of this same row, with no second lookup
					// per template as findById makes.
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					templatesVo.setAuditHistory(auditHistory);
					templatesList.add(templatesVo);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMTemplatesList method ", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return templatesList;
	}

	/**
	 * Success is reported whenever executeUpdate returns without throwing, because the row count
	 * is not checked; on an exception only the message of the initial status is set.
	 */
	public static RequestStatus delete(int id) {

		Connection connection = null;
		PreparedStatement statement = null;
		RequestStatus status = new RequestStatus();
		
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.deletespecificationtemplate");
			statement.setInt(1, id);
			statement.executeUpdate();
			status = new RequestStatus(true);
			status.setStatusMessage("Specification Template Deleted Successfully");
		} catch (final Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured for template in method deleteSpecificationTemplate :  " + id), e);
			status.setStatusMessage("Failed in deleting the Template");
		} finally {
			// This method opens no result set, so null goes in the first slot.
			ADSConnectionPool.release(null, statement, connection);
		}
		return status;

	}
	
	/**
	 * The id arrives as a string and is bound with setString. Only the first matching row is used,
	 * and null is returned when there is no row or on any exception. Audit history comes from a
	 * separate HistoryDao call made while this connection is still held.
	 */
	public static SpecificationTemplate findById(String templateId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		SpecificationTemplate templateVo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.getspecificationtemplate");
			statement.setString(1, templateId);
			rs = statement.executeQuery();
			if (rs.next()) {
				templateVo = new SpecificationTemplate();
				templateVo.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
				templateVo.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
				// A NULL description becomes an empty string here, whereas the list methods keep
				// it null.
				templateVo.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION") == null ? "" : rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
				templateVo.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1);
				templateVo.setAuditHistory(HistoryDao.getAuditHistoryDetails(rs.getInt("SPEC_TEMPLATE_ID"),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID)));
			}
		} catch (final Exception e) {
			logger.error("Exception Occured in method getSpecificationTemplate  during Getting the form for Id:  " + ApplicationUtil.replaceCLRFString(templateId), e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return templateVo;
	}
	
	/**
	 * This is a lookup by exact name that takes the first row only and does not load audit
	 * history. It returns null when nothing matches or on error.
	 */
	public static SpecificationTemplate findByName(String templateName) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		SpecificationTemplate templateVo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.gettemplate");
			statement.setString(1, templateName);
			rs = statement.executeQuery();
			if (rs.next()) {
				templateVo = new SpecificationTemplate();
				templateVo.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
				templateVo.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
				templateVo.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION") == null ? "" : rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
				templateVo.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1);
			}
		} catch (final Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getTemplate  during Getting the form for Name:  " + templateName), e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return templateVo;
	}
	
	/**
	 * Updates the given template in the DB.
	 * 
	 * @param templateVo
	 *            The updated details of the template
	 * @return The status, successful if a row was updated.
	 */
	public static RequestStatus update(SpecificationTemplate templateVo) {
		RequestStatus status = new RequestStatus();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementsmanager.dao.rqmspecificationtemplatedao.updatespecification");

			statement.setString(1, templateVo.getSpecificationTemplateName());
			statement.setString(2, templateVo.getDescription());
			// The values are bound as name, description, id, and that order must match the
			// placeholder order of the named query.
			statement.setInt(3, templateVo.getSpecificationTemplateId());

			int rowCount = statement.executeUpdate();

			if (rowCount > 0) {
				status.setRequestSuccess(true);
			}
		} catch (final Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateSpecificationTemplate method with templateName " + templateVo.getSpecificationTemplateName()), e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}

		return status;
	}
	
	/**
	 * Rows are mapped as in getTemplatesList but without audit columns, and no parameters are
	 * bound. It returns null for no rows or on a caught error.
	 */
	public static List<SpecificationTemplate> getTemplatesTree() {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<SpecificationTemplate> templatesList = null;
		SpecificationTemplate templatesVo = null;

		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.requirementmanager.dao.rqmartifactdao.getrqmtemplatestree");
			rs = statement.executeQuery();

			if (rs.next()) {
				templatesList = new ArrayList<SpecificationTemplate>();
				do {
					templatesVo = new SpecificationTemplate();
					templatesVo.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID"));
					templatesVo.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));
					templatesVo.setDescription(rs.getString("SPEC_TEMPLATE_DESCRIPTION"));
					templatesVo.setIsSystemBased(rs.getInt("SYSTEM_BASED") == 1);
					templatesVo.setArtifacts(null);
					templatesList.add(templatesVo);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMTemplatesListTree method ", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}

		return templatesList;
	}
}
