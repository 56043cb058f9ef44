/*
 * Converts specification templates and specifications between the requirements-manager value
 * objects and XML files, in both directions. Writing copies each value-object field into a
 * parallel XML object tree: the template basics first, then artifact templates with their
 * specification artifacts, key-value properties and sub-artifacts, recursively. The tree is then
 * streamed through StAX to the file. Reading registers the XML classes' rules on a Commons
 * Digester, parses the file into that same tree, and walks it back into value objects with
 * mirrored recursive helpers. Numeric ids go out as decimal strings and come back through
 * Integer.parseInt, and dates go out through toString and come back through XMLBase.convertToDate.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.common.Properties;
import com.raldaro.xml.common.Property;
import com.raldaro.xml.reqm.ArtifactTemplates;
import com.raldaro.xml.reqm.SpecificationArtifacts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;
import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Holds no state besides the logger; each static call builds its own XML and value objects.
 */
public class SpecificationXmlMapper {

    /**
     * Receives every fatal-level log of write, parse and parser-setup failures; on the read paths
     * it is the only record of the underlying cause, because the exception thrown to the caller
     * carries none.
     */
    private static final Logger logger = LogManager.getLogger(SpecificationXmlMapper.class.getName());

    /**
     * SneakyThrows lets the checked XMLStreamException and IOException from writing or closing
     * escape without a throws clause, and it is also what lets the rethrow in the catch block
     * compile.
     */
    @SneakyThrows
    public static void writeSpecificationTemplate(SpecificationTemplate specificationTemplate, String fileName) {
        // The XML tree is fully filled before the output file is opened, so a failure while
        // mapping throws before any file is created or truncated.
        com.raldaro.xml.reqm.SpecificationTemplate xmlspecificationtemplate = new com.raldaro.xml.reqm.SpecificationTemplate();
        fillSpecificationTemplate(specificationTemplate,xmlspecificationtemplate);
        XMLStreamWriter writer = null;
        // FileOutputStream creates or truncates the file, and try-with-resources closes the stream
        // after the writer has been closed.
        try(FileOutputStream outputStream = new FileOutputStream(new File(fileName))) {
            writer = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream);
            // Only the XML version is passed and no encoding argument, so the output factory's
            // default is used.
            writer.writeStartDocument("1.0");
            xmlspecificationtemplate.toXML(true, 0, writer);
            // Flushing before close pushes the writer's buffered output into the stream before
            // try-with-resources closes that stream.
            writer.flush();
            writer.close();
        } catch (FileNotFoundException | XMLStreamException ex) {
            // A missing directory or a write failure is logged and rethrown, so the caller learns
            // that the file was not produced.
            logger.fatal(ex);
            throw ex;
        }
    }

    /**
     * Follows the same write sequence as writeSpecificationTemplate, except that the
     * specification's own fields sit on the root and its template is nested as a child element.
     */
    @SneakyThrows
    public static void writeSpecification(Specification specificationTemplate, String fileName) {
        com.raldaro.xml.reqm.Specification xmlspecificationtemplate = new com.raldaro.xml.reqm.Specification();
        // Prefixing with "" turns the numeric id into its decimal string, e.g. 17 becomes "17";
        // readSpecification parses it back with Integer.parseInt.
        xmlspecificationtemplate.setId("" + specificationTemplate.getSpecificationId());
        xmlspecificationtemplate.setName(specificationTemplate.getSpecificationName());
        xmlspecificationtemplate.setDescription(specificationTemplate.getSpecificationDescription());
        xmlspecificationtemplate.setOwner(specificationTemplate.getOwner());
        xmlspecificationtemplate.setProgressStatus(specificationTemplate.getProgressStatus());
        xmlspecificationtemplate.setStatus(specificationTemplate.getStatus());
        xmlspecificationtemplate.setVersion(specificationTemplate.getSpecificationVersion());
        xmlspecificationtemplate.setVersionLabel(specificationTemplate.getVersionLabel());
        // The changed description is stored in the XML version-description field, and
        // readSpecification maps it back to the same value-object field.
        xmlspecificationtemplate.setVersionDescription(specificationTemplate.getChangedDescription());
        AuditHistory auditHistory = specificationTemplate.getAuditHistory();
        // Without audit history the four audit fields stay unset on the XML object;
        // readSpecification still builds an AuditHistory on read and sets each date only when the
        // XML holds one.
        if (auditHistory != null) {
            xmlspecificationtemplate.setCreatedBy(auditHistory.getCreatedBy());
            xmlspecificationtemplate.setLastModifiedBy(auditHistory.getLastModifiedBy());
            // Dates are written with toString and read back by XMLBase.convertToDate, so the two
            // must agree on that text form.
            xmlspecificationtemplate.setCreatedDate(auditHistory.getCreatedDate().toString());
            xmlspecificationtemplate.setLastModifiedDate(auditHistory.getLastModifiedDate().toString());
        }
        // Template content goes into a child element obtained from the specification, using the
        // same filler as writeSpecificationTemplate.
        fillSpecificationTemplate(specificationTemplate.getSpecificationTemplate(),
                xmlspecificationtemplate.addNewSpecificationTemplate()
        );
        XMLStreamWriter writer = null;
        try(FileOutputStream outputStream = new FileOutputStream(new File(fileName))) {
            writer = XMLOutputFactory.newInstance().createXMLStreamWriter(outputStream);
            writer.writeStartDocument("1.0");
            xmlspecificationtemplate.toXML(true, 0, writer);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException | XMLStreamException ex) {
            logger.fatal(ex);
            throw ex;
        }
    }

    /**
     * Basics are set first; the artifact container is then requested from target even when the
     * source artifact list is null, in which case fillArtifactTemplates adds nothing to it.
     */
    private static void fillSpecificationTemplate(SpecificationTemplate sourcespecificationtemplate, com.raldaro.xml.reqm.SpecificationTemplate target) {
        fillTemplateBasics(sourcespecificationtemplate, target);
        fillArtifactTemplates(sourcespecificationtemplate.getArtifacts(), target.addNewArtifactTemplates());
    }

    /**
     * Walks the artifact tree depth first: each artifact is copied, then its properties, then its
     * specification artifacts, then its sub-artifacts into a fresh container under the new
     * element, so the XML nesting matches the value-object nesting. A null list ends that branch.
     */
    private static void fillArtifactTemplates(List<ArtifactTemplate> sourcespecificationtemplate,
                                              ArtifactTemplates targetspecificationtemplate) {
        if (sourcespecificationtemplate != null) {
            sourcespecificationtemplate.stream().forEach((artifact) -> {
                com.raldaro.xml.reqm.ArtifactTemplate newArtifactTemplate = targetspecificationtemplate.addNewArtifactTemplate();
                newArtifactTemplate.setId("" + artifact.getArtifactId());
                newArtifactTemplate.setName(artifact.getArtifactName());
                newArtifactTemplate.setDescription(artifact.getArtifactDescription());
                newArtifactTemplate.setNotes(artifact.getNotes());
                newArtifactTemplate.setDescriptionEnabled(artifact.isEnableDescription());
                newArtifactTemplate.setDocumentUploadEnabled(artifact.isSupportDocumentUpload());
                // The tree-node policy number is stored as a string, e.g. 2 becomes "2", and
                // toArtifactTemplate parses it back.
                newArtifactTemplate.setTreeNodePolicy("" + artifact.getTreeNodePolicy());
                AuditHistory auditHistory = artifact.getAuditHistory();
                if (auditHistory != null) {
                    newArtifactTemplate.setCreatedBy(auditHistory.getCreatedBy());
                    newArtifactTemplate.setLastModifiedBy(auditHistory.getLastModifiedBy());
                    newArtifactTemplate.setCreatedDate(auditHistory.getCreatedDate().toString());
                    newArtifactTemplate.setLastModifiedDate(auditHistory.getLastModifiedDate().toString());
                }
                fillProperties(artifact.getKeyValuesVos(), newArtifactTemplate.addNewProperties());
                List<SpecificationArtifact> specificationArtifacts = artifact.getSpecificationArtifacts();
                // The specification-artifact container is added before the null check, so every
                // artifact element gets one even with no specification artifacts;
                // toArtifactTemplate dereferences it without a null check.
                SpecificationArtifacts newSpecificationArtifacts = newArtifactTemplate.addNewSpecificationArtifacts();
                if (specificationArtifacts != null) {
                    specificationArtifacts.stream().forEach((SpecificationArtifact specificationArtifact) -> {
                        com.raldaro.xml.reqm.SpecificationArtifact newSpecificationArtifact
                                = newSpecificationArtifacts.addNewSpecificationArtifact();
                        newSpecificationArtifact.setDescription(specificationArtifact.getDescription());
                        newSpecificationArtifact.setId("" + specificationArtifact.getSpecificationArtifactId());
                        newSpecificationArtifact.setName(specificationArtifact.getSpecificationArtifactName());
                        AuditHistory saHistory = specificationArtifact.getAuditHistory();
                        if (saHistory != null) {
                            newSpecificationArtifact.setCreatedBy(saHistory.getCreatedBy());
                            newSpecificationArtifact.setLastModifiedBy(saHistory.getLastModifiedBy());
                            newSpecificationArtifact.setCreatedDate(saHistory.getCreatedDate().toString());
                            newSpecificationArtifact.setLastModifiedDate(saHistory.getLastModifiedDate().toString());
                        }
                        // Each specification artifact carries its own property tree, written by
                        // the same recursive filler as artifact properties.
                        fillProperties(specificationArtifact.getKeyValuesVos(), newSpecificationArtifact.addNewProperties());
                    });
                }
                // Recursion depth equals the sub-artifact nesting depth, and each level writes
                // into the container of its parent element.
                fillArtifactTemplates(artifact.getSubArtifacts(), newArtifactTemplate.addNewArtifactTemplates());
            });
        }
    }

    /**
     * Copies each key value into a new property and recurses into its nested key values, so a
     * property tree of any depth is reproduced; a null list adds nothing.
     */
    private static void fillProperties(List<KeyValue> artifactKeyValues, Properties targetProperties) {
        if (artifactKeyValues != null) {
            artifactKeyValues.stream().forEach((prop) -> {
                Property newProperty = targetProperties.addNewProperty();
                newProperty.setComponent(prop.getComponent());
                // Every property gets the same fixed datatype literal regardless of the source key
                // value, and toKeyValue does not read it back.
                newProperty.setDatatype("1");
                newProperty.setDefaultValue(prop.getDefaultValue());
                newProperty.setDescription(prop.getDescription());
                newProperty.setId("" + prop.getId());
                // On read, the mandatory flag comes back from isMandatory and is stored as its
                // string form, e.g. true becomes "true".
                newProperty.setMandatory(prop.getMandatory());
                newProperty.setKeyCSSStyle(prop.getKeyStyle());
                newProperty.setName(prop.getKey());
                // The cast narrows the order to int; toKeyValue passes the value it reads straight
                // to setOrder.
                newProperty.setOrder((int) prop.getOrder());
                newProperty.setPublished(prop.isPublished());
                newProperty.setReferenceObjectTypeId(prop.getObjectTypeId());
                newProperty.setReferenceObjectId(prop.getObjectId());
                newProperty.setReguralExpresion(prop.getReguralExpresion());
                // The UI type is stored as its toString text and rebuilt by
                // ExtendedProperty.UIType.getType on read, so the two must use the same text.
                newProperty.setType(prop.getUIType().toString());
                newProperty.setValue(prop.getValue());
                newProperty.setValueCSSStyle(prop.getValueStyle());
                fillProperties(prop.getKeyValues(), newProperty.addNewProperties());
            });
        }
    }

    /**
     * Copies name, id and description, plus the audit fields when present; both writers reach this
     * through fillSpecificationTemplate.
     */
    private static void fillTemplateBasics(SpecificationTemplate sourcespecificationtemplate,
                                           com.raldaro.xml.reqm.SpecificationTemplate targetspecificationtemplate) {
        targetspecificationtemplate.setName(sourcespecificationtemplate.getSpecificationTemplateName());
        targetspecificationtemplate.setId("" + sourcespecificationtemplate.getSpecificationTemplateId());
        targetspecificationtemplate.setDescription(sourcespecificationtemplate.getDescription());
        AuditHistory auditHistory = sourcespecificationtemplate.getAuditHistory();
        if (auditHistory != null) {
            targetspecificationtemplate.setCreatedBy(auditHistory.getCreatedBy());
            targetspecificationtemplate.setLastModifiedBy(auditHistory.getLastModifiedBy());
            targetspecificationtemplate.setCreatedDate(auditHistory.getCreatedDate().toString());
            targetspecificationtemplate.setLastModifiedDate(auditHistory.getLastModifiedDate().toString());
        }
    }

    /**
     * Reads a template file into a new value object. Parser-setup, I/O and parse failures are
     * logged and not rethrown; a failed parse leaves importedTemplate null, which becomes a single
     * RuntimeException with no cause attached.
     */
    public static SpecificationTemplate readSpecificationTemplate(String xmlFile) {
        Digester digester = new Digester();
        // Parsing is non-validating and namespace-aware; the rules registered below decide which
        // elements become which objects.
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // reject DOCTYPE declarations so external entities are never resolved
        try {
            digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException | SAXException ex) {
            // If the parser refuses the feature, only this log entry records it and parsing
            // proceeds without that setting.
            logger.fatal(ex);
        }
        // Registers the rules that build the XML template tree; the object returned by parse is
        // the root of that tree, hence the cast below.
        com.raldaro.xml.reqm.SpecificationTemplate.populateDigester(new XMLState(), true, "", digester);
        com.raldaro.xml.reqm.SpecificationTemplate importedTemplate = null;
        // FilenameUtils.normalize collapses "." and ".." segments before the path is opened, e.g.
        // a/b/../c.xml resolves to c.xml under a.
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(xmlFile)))) {
            importedTemplate = (com.raldaro.xml.reqm.SpecificationTemplate) digester.parse(input);
        } catch (IOException | SAXException ex) {
            logger.fatal(ex);
        }
        // The result object is created before the null check, but it is only returned when parsing
        // produced a tree.
        SpecificationTemplate specificationTemplate = new SpecificationTemplate();
        if (importedTemplate != null) {
            toSpecificationTemplate(importedTemplate, specificationTemplate);
        } else {
            throw new RuntimeException("Invalid specificationTemplate");
        }
        return specificationTemplate;
    }

    /**
     * Uses the same parser setup as readSpecificationTemplate with rules for the specification
     * root, then copies fields back one by one, mirroring writeSpecification.
     */
    public static Specification readSpecification(String xmlFile) {
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // reject DOCTYPE declarations so external entities are never resolved
        try {
            digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException | SAXException ex) {
            logger.fatal(ex);
        }
        com.raldaro.xml.reqm.Specification.populateDigester(new XMLState(), true, "", digester);
        com.raldaro.xml.reqm.Specification importedspecification = null;
        try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(xmlFile)))) {
            importedspecification = (com.raldaro.xml.reqm.Specification) digester.parse(input);
        } catch (IOException | SAXException ex) {
            logger.fatal(ex);
        }
        Specification specification = new Specification();
        if (importedspecification != null) {
            // Integer.parseInt throws NumberFormatException if the id is missing or not decimal,
            // and that exception is not caught here.
            specification.setSpecificationId(Integer.parseInt(importedspecification.getId()));
            specification.setSpecificationName(importedspecification.getName());
            specification.setSpecificationDescription(importedspecification.getDescription());
            specification.setOwner(importedspecification.getOwner());
            specification.setProgressStatus(importedspecification.getProgressStatus());
            specification.setStatus(importedspecification.getStatus());
            specification.setSpecificationVersion(importedspecification.getVersion());
            specification.setVersionLabel(importedspecification.getVersionLabel());
            specification.setChangedDescription(importedspecification.getVersionDescription());
            // An AuditHistory is always attached on read, even when the file had no audit fields;
            // each date is converted only when present and is otherwise set to null.
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(importedspecification.getCreatedBy());
            auditHistory.setLastModifiedBy(importedspecification.getLastModifiedBy());
            auditHistory.setCreatedDate(importedspecification.getCreatedDate() == null
                    ? null : XMLBase.convertToDate(importedspecification.getCreatedDate()));
            auditHistory.setLastModifiedDate(importedspecification.getLastModifiedDate() == null
                    ? null : XMLBase.convertToDate(importedspecification.getLastModifiedDate()));
            specification.setAuditHistory(auditHistory);
            SpecificationTemplate specTemplate = new SpecificationTemplate();
            // The nested template is converted by the same routine readSpecificationTemplate uses.
            // Its id and name are then copied onto the specification itself, the id as a string,
            // e.g. 42 becomes "42".
            toSpecificationTemplate(importedspecification.getSpecificationTemplate() , specTemplate);
            specification.setSpecificationTemplate(specTemplate);
            specification.setSpecificationTemplateId("" +specTemplate.getSpecificationTemplateId());
            specification.setSpecificationTemplateName(specTemplate.getSpecificationTemplateName());
        } else {
            throw new RuntimeException("Invalid specification");
        }
        return specification;
    }

    /**
     * Builds one value object per XML artifact template, in order. The ArrayList is sized from the
     * source list, and returning an ArrayList is what makes the callers' casts to List valid.
     */
    private static Collection<ArtifactTemplate> toArtifactTemplates(final ArtifactTemplates ats) {
        final Collection<ArtifactTemplate> artifactTemplates = new ArrayList<>(ats.getArtifactTemplates().size());
        ats.getArtifactTemplates().stream().forEach((at) -> {
            ArtifactTemplate artifactTemplate = new ArtifactTemplate();
            artifactTemplates.add(toArtifactTemplate(at, artifactTemplate));
        });
        return artifactTemplates;
    }

    /**
     * Reverses fillArtifactTemplates: copies the scalar fields, builds an audit history, converts
     * properties and specification artifacts, then recurses into child templates. Both child
     * containers are dereferenced without null checks.
     */
    private static ArtifactTemplate toArtifactTemplate(final com.raldaro.xml.reqm.ArtifactTemplate at,
                                                       ArtifactTemplate artifactTemplate) {
        final ArtifactTemplates at1 = at.getArtifactTemplates();
        // The child container is read first so the sub-template list can be sized before recursion
        // fills it.
        final List<ArtifactTemplate> subArtifactTemplates = new ArrayList<>(at1.getArtifactTemplates().size());
        artifactTemplate.setArtifactId(Integer.parseInt(at.getId()));
        artifactTemplate.setArtifactName(at.getName());
        artifactTemplate.setEnableDescription(at.isDescriptionEnabled());
        // parseInt undoes the string form written by fillArtifactTemplates, e.g. "2" back to 2.
        artifactTemplate.setTreeNodePolicy(Integer.parseInt(at.getTreeNodePolicy()));
        artifactTemplate.setArtifactDescription(at.getDescription());
        artifactTemplate.setSupportDocumentUpload(at.isDocumentUploadEnabled());
        artifactTemplate.setNotes(at.getNotes());
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(at.getCreatedBy());
        auditHistory.setLastModifiedBy(at.getLastModifiedBy());
        auditHistory.setCreatedDate(at.getCreatedDate() == null
                ? null : XMLBase.convertToDate(at.getCreatedDate()));
        auditHistory.setLastModifiedDate(at.getLastModifiedDate() == null
                ? null : XMLBase.convertToDate(at.getLastModifiedDate()));
        artifactTemplate.setAuditHistory(auditHistory);
        artifactTemplate.setKeyValuesVos((List<KeyValue>) toKeyValues(at.getProperties()));
        SpecificationArtifacts specificationArtifacts = at.getSpecificationArtifacts();
        List<SpecificationArtifact> saList = (List<SpecificationArtifact>) toSpecificationArtifacts(specificationArtifacts.getSpecificationArtifacts());
        artifactTemplate.setSpecificationArtifacts(saList);

        // Each child gets a new value object filled recursively, so the sub-artifact tree has the
        // same shape as the XML.
        at1.getArtifactTemplates().stream().forEach((subat) -> {
            ArtifactTemplate subArtifactTemplate = new ArtifactTemplate();
            subArtifactTemplates.add(toArtifactTemplate(subat, subArtifactTemplate));
        });
        artifactTemplate.setSubArtifacts(subArtifactTemplates);
        return artifactTemplate;
    }

    /**
     * Converts in list order into a presized ArrayList; the list itself is dereferenced, so it
     * must not be null.
     */
    private static Collection<SpecificationArtifact> toSpecificationArtifacts(List<com.raldaro.xml.reqm.SpecificationArtifact> specArts) {
        Collection<SpecificationArtifact> specificationArtifacts = new ArrayList<>(specArts.size());
        specArts.stream().forEach((specArt) -> {
            SpecificationArtifact specificationArtifact = new SpecificationArtifact();
            toSpecificationArtifact(specArt, specificationArtifact);
            specificationArtifacts.add(specificationArtifact);
        });
        return specificationArtifacts;
    }

    /**
     * Fills the given value object in place instead of returning one; toSpecificationArtifacts
     * adds it to its list only after this returns.
     */
    private static void toSpecificationArtifact(final com.raldaro.xml.reqm.SpecificationArtifact specArt,
                                                final SpecificationArtifact specificationArtifact) {
        // The element's id is stored as the specification-artifact id of the value object.
        specificationArtifact.setSpecificationArtifactId(Integer.parseInt(specArt.getId()));
        specificationArtifact.setDescription(specArt.getDescription());
        specificationArtifact.setSpecificationArtifactName(specArt.getName());
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(specArt.getCreatedBy());
        auditHistory.setLastModifiedBy(specArt.getLastModifiedBy());
        auditHistory.setCreatedDate(specArt.getCreatedDate() == null
                ? null : XMLBase.convertToDate(specArt.getCreatedDate()));
        auditHistory.setLastModifiedDate(specArt.getLastModifiedDate() == null
                ? null : XMLBase.convertToDate(specArt.getLastModifiedDate()));
        specificationArtifact.setAuditHistory(auditHistory);
        // Nested key-value trees come from toKeyValues, which yields an empty list when properties
        // are absent.
        specificationArtifact.setKeyValuesVos((List<KeyValue>)
                toKeyValues(specArt.getProperties()));
    }

    /**
     * Unlike the other readers, this tolerates a missing Properties container or list and returns
     * an empty ArrayList. Each property is converted and then its children recursively, keeping
     * the tree shape.
     */
    private static Collection<KeyValue> toKeyValues(final Properties at) {
        final Collection<KeyValue> properties = new ArrayList<>();
        if (at != null && at.getProperties() != null) {
            at.getProperties().stream().forEach((property) -> {
                KeyValue kv = new KeyValue();
                toKeyValue(property, kv);
                // Children are set here because toKeyValue copies only the property's own fields.
                kv.setKeyValues((List<KeyValue>) toKeyValues(property.getProperties()));
                properties.add(kv);
            });
        }
        return properties;
    }

    /**
     * Copies flat fields only; nesting is handled by toKeyValues, and the fixed datatype written
     * by fillProperties is ignored.
     */
    private static void toKeyValue(final Property property, final KeyValue kv) {
        kv.setComponent(property.getComponent());
        kv.setDefaultValue(property.getDefaultValue());
        kv.setDescription(property.getDescription());
        // The id string written by fillProperties is parsed back to an int, e.g. "5" becomes 5; a
        // non-decimal id throws NumberFormatException.
        kv.setId(Integer.parseInt(property.getId()));
        kv.setMandatory("" + property.isMandatory());
        kv.setKeyStyle(property.getKeyCSSStyle());
        kv.setKey(property.getName());
        kv.setOrder(property.getOrder());
        kv.setPublished(property.isPublished());
        kv.setObjectTypeId(property.getReferenceObjectTypeId());
        kv.setUIType(ExtendedProperty.UIType.getType(property.getType()));
        kv.setObjectId(property.getReferenceObjectId());
        kv.setReguralExpresion(property.getReguralExpresion());
        kv.setValue(property.getValue());
        kv.setValueStyle(property.getValueCSSStyle());
    }

    /**
     * Fills the given template in place: the id is parsed, an audit history is always created, and
     * artifact templates are converted recursively. The XML artifact-template container must be
     * present, since toArtifactTemplates does not check it for null.
     */
    private static void toSpecificationTemplate(final com.raldaro.xml.reqm.SpecificationTemplate st,
                                                final SpecificationTemplate specificationTemplate) {
        specificationTemplate.setSpecificationTemplateId(Integer.parseInt(st.getId()));
        specificationTemplate.setSpecificationTemplateName(st.getName());
        specificationTemplate.setDescription(st.getDescription());
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(st.getCreatedBy());
        auditHistory.setLastModifiedBy(st.getLastModifiedBy());
        auditHistory.setCreatedDate(st.getCreatedDate() == null
                ? null : XMLBase.convertToDate(st.getCreatedDate()));
        auditHistory.setLastModifiedDate(st.getLastModifiedDate() == null
                ? null : XMLBase.convertToDate(st.getLastModifiedDate()));
        specificationTemplate.setAuditHistory(auditHistory);
        specificationTemplate.setArtifacts((List<ArtifactTemplate>) toArtifactTemplates(st.getArtifactTemplates()));
    }

}
