/*
 * Converts relationship master forms to and from an XML file. On export, each form and its detail
 * forms are copied into the XML object tree, which is then streamed to the file. On import, a
 * Digester parses the file into that tree, which is copied back into forms. Audit fields are
 * rebuilt by buildAuditHistory, which falls back to this mapper's own audit history for missing
 * users and to the current time for missing dates. Extended properties go in both directions
 * through GlossaryXmlConverter.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.RelationshipDetail;
import com.raldaro.xml.common.RelationshipDetails;
import com.raldaro.xml.common.RelationshipMaster;
import com.raldaro.xml.common.RelationshipMasters;
import com.raldaro.xml.sm.ExtendedProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public class RelationshipMasterMapper {

	/**
	 * Supplies the fallback creator and modifier users during import; it is null when the
	 * no-argument constructor is used.
	 */
	private AuditHistory auditHistory;
	
	private static final Logger logger = LogManager.getLogger(RelationshipMasterMapper.class.getName());

	public RelationshipMasterMapper(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public RelationshipMasterMapper() {
		
	}

	/**
	 * Writes every master to filePath as XML and replaces any existing file. A stream or open
	 * failure is logged and, like other IO errors, rethrown unchecked. An empty list still writes
	 * an empty root element.
	 */
	@SneakyThrows
	public final void exportMasters(List<RelationshipMasterForm> masters, String filePath) {

		final RelationshipMasters relationshipMasters = new RelationshipMasters();

		for (RelationshipMasterForm master : masters) {
			// addNewRelationshipMaster attaches each new element to the root before it is filled.
			final RelationshipMaster m = relationshipMasters.addNewRelationshipMaster();
			populateMaster(master, m);
		}

		try (FileOutputStream file = new FileOutputStream(new File(filePath))) {
			// The writer is closed explicitly before the try-with-resources block closes the file
			// stream.
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(file);
			writer.writeStartDocument("1.0");
			relationshipMasters.toXML(true, 0, writer);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException | XMLStreamException ex) {
			logger.fatal(ex);
			throw ex;
		}
	}

	public final List<RelationshipMasterForm> importMasters(String filePath) {

		// set up digester to read XML into objects
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);

		// keep external entities and DTDs out of the parsed file
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException ex) {
			// A failure to set these features is only logged, and parsing still goes ahead.
			logger.fatal(ex);
		}

		final XMLState stateManager = new XMLState();

		// Registers the parsing rules for the whole master tree on the digester before parse is
		// called.
		RelationshipMasters.populateDigester(stateManager, true, "", digester);

		RelationshipMasters masters = null;

		// The path is normalized before it is opened.
		try (InputStream is = Files.newInputStream(Paths.get(FilenameUtils.normalize(filePath)))) {
			masters = (RelationshipMasters) digester.parse(is);

		} catch (IOException | SAXException ex) {
			logger.fatal(ex);
			throw new IllegalStateException("Could not import relationship masters from " + filePath, ex);
		}

		// If the parse failed, the error is logged and rethrown above, so masters is set here.
		final List<RelationshipMasterForm> result = new ArrayList<>(masters.getRelationshipMaster().size());

		for (RelationshipMaster master : masters.getRelationshipMaster()) {
			final RelationshipMasterForm relationshipMaster = new RelationshipMasterForm();
			result.add(relationshipMaster);

			// The id must be a plain integer string; Integer.parseInt throws NumberFormatException
			// otherwise and ends the import.
			relationshipMaster.setId(Integer.parseInt(master.getId()));
			relationshipMaster.setFromObjectTypeTitle(master.getSourceObjectType());
			// The type id is looked up again from the source type title, with 0 passed as the
			// fallback, so the type ids that export writes are not read back.
			relationshipMaster.setFromObjectTypeId(ApplicationUtil.parseInt(MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, master.getSourceObjectType()), 0));
			relationshipMaster.setToObjectTypeTitle(master.getTargetObjectType());
			relationshipMaster.setToObjectTypeId(ApplicationUtil.parseInt(MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, master.getTargetObjectType()), 0));
			relationshipMaster.setAuditHistory(buildAuditHistory(master.getCreatedBy(), master.getLastModifiedBy(), master.getCreatedDate(), master.getLastModifiedDate()));
			relationshipMaster.setRelationshipDetails(readDetails(master.getRelationshipDetails()));
			relationshipMaster.setKeyValues(GlossaryXmlConverter.toKeyValues(master.getExtendedProperties()));
		}

		return result;
	}

	private void populateMaster(RelationshipMasterForm form, RelationshipMaster master) {

		master.setSourceObjectType(form.getFromObjectTypeTitle());
		master.setTargetObjectType(form.getToObjectTypeTitle());
		// The numeric ids are written as decimal strings, for example 12 becomes "12".
		master.setSourceObjectTypeId(String.valueOf(form.getFromObjectTypeId()));
		master.setTargetObjectTypeId(String.valueOf(form.getToObjectTypeId()));
		master.setId(String.valueOf(form.getId()));

		// Without an audit history on the form, the four audit attributes stay unset, and import
		// then fills them through buildAuditHistory.
		if (form.getAuditHistory() != null) {
			master.setCreatedBy(form.getAuditHistory().getCreatedBy());
			master.setLastModifiedBy(form.getAuditHistory().getLastModifiedBy());
			// Dates are written as the string of getTime() on the value that getCreatedDate(true)
			// returns.
			master.setCreatedDate(String.valueOf(form.getAuditHistory().getCreatedDate(true).getTime()));
			master.setLastModifiedDate(String.valueOf(form.getAuditHistory().getLastModifiedDate(true).getTime()));
		}

		final RelationshipDetails details = master.addNewRelationshipDetails();
		populateDetails(form.getRelationshipDetails(), details);

		final ExtendedProperties properties = master.addNewExtendedProperties();
		GlossaryXmlConverter.addExtendedProperties(form.getKeyValues(), properties);
	}

	private void populateDetails(List<RelationshipDetailsForm> items, RelationshipDetails details) {
		for (RelationshipDetailsForm item : items) {
			final RelationshipDetail detail = details.addNewRelationshipDetail();
			populateDetail(item, detail);
		}
	}

	private static void populateDetail(RelationshipDetailsForm form, RelationshipDetail detail) {
		detail.setId(String.valueOf(form.getId()));
		detail.setForwardRelationshipName(form.getForwardTitle());
		detail.setReverseRelationshipName(form.getReverseTitle());
		detail.setDescription(form.getDescription());
		// The form's link type and link color are stored as the display type and color attributes.
		detail.setDisplayType(form.getLinkType());
		detail.setDefinedBy(form.getDefinedBy());
		detail.setColor(form.getLinkColor());

		if (form.getAuditHistory() != null) {
			detail.setCreatedBy(form.getAuditHistory().getCreatedBy());
			detail.setLastModifiedBy(form.getAuditHistory().getLastModifiedBy());
			detail.setCreatedDate(String.valueOf(form.getAuditHistory().getCreatedDate(true).getTime()));
			detail.setLastModifiedDate(String.valueOf(form.getAuditHistory().getLastModifiedDate(true).getTime()));
		}
	}

	private List<RelationshipDetailsForm> readDetails(RelationshipDetails details) {
		final List<RelationshipDetailsForm> result = new ArrayList<>();
		// A master with no detail elements gives an empty list.
		for (RelationshipDetail detail : details.getRelationshipDetail()) {
			final RelationshipDetailsForm rd = new RelationshipDetailsForm();
			readDetail(detail, rd);
			result.add(rd);
		}
		return result;
	}

	private void readDetail(RelationshipDetail detail, RelationshipDetailsForm relDetailsForm) {

		relDetailsForm.setId(ApplicationUtil.parseInt(detail.getId()));
		// Blank or missing relationship names become a single space, so an empty forward name is
		// read back as " ".
		relDetailsForm.setForwardTitle(StringUtils.isNotBlank(detail.getForwardRelationshipName()) ? detail.getForwardRelationshipName() : " ");
		relDetailsForm.setReverseTitle(StringUtils.isNotBlank(detail.getReverseRelationshipName()) ? detail.getReverseRelationshipName() : " ");
		relDetailsForm.setLinkType(detail.getDisplayType());
		relDetailsForm.setLinkColor(detail.getColor());
		relDetailsForm.setDescription(detail.getDescription());
		// A missing definedBy defaults to "U".
		relDetailsForm.setDefinedBy(detail.getDefinedBy() == null ? "U" : detail.getDefinedBy());

		AuditHistory auditHistory = buildAuditHistory(detail.getCreatedBy(), detail.getLastModifiedBy(), detail.getCreatedDate(), detail.getLastModifiedDate());

		relDetailsForm.setAuditHistory(auditHistory);
	}

	// missing users fall back to the mapper's audit history, missing dates to the current time
	private AuditHistory buildAuditHistory(String createdBy, String lastModifiedBy, String createdDateStr, String lastModifiedDateStr) {
		final AuditHistory auditHistory = new AuditHistory();

		// The current time is fetched once, so a record missing both dates gets the same timestamp
		// for creation and modification.
		final Timestamp currentDate = CommonDao.getDateTime();
		final boolean defined = this.auditHistory != null;

		try {
			if (createdBy != null) {
				auditHistory.setCreatedBy(createdBy);
			} else {
				// With a null createdBy and a mapper built with an audit history whose creator is
				// "admin", the record gets "admin"; without that history it gets null.
				auditHistory.setCreatedBy(defined ? this.auditHistory.getCreatedBy() : null);
			}

			if (createdDateStr != null) {
				// The date string is parsed by XMLBase.convertToCalendarNew, and the resulting
				// Calendar's getTime() is stored.
				auditHistory.setCreatedDate(XMLBase.convertToCalendarNew(createdDateStr).getTime());
			} else {
				auditHistory.setCreatedDate(currentDate);
			}

			if (lastModifiedBy != null) {

				auditHistory.setLastModifiedBy(lastModifiedBy);

			}

			else {
				auditHistory.setLastModifiedBy(defined ? this.auditHistory.getLastModifiedBy() : null);
			}

			if (lastModifiedDateStr != null) {
				auditHistory.setLastModifiedDate(XMLBase.convertToCalendarNew(lastModifiedDateStr).getTime());
			} else {
				auditHistory.setLastModifiedDate(currentDate);
			}
		} catch (Exception ex) {
			logger.fatal(ex);
		}

		return auditHistory;
	}

}
