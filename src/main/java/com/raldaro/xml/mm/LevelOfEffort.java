/*
 * Groups the actual and planned effort of a mapping. populateDigester registers its own rules and
 * then those of both parts under its path, and toXML writes whichever parts are set, actual before
 * planned. The actual part reaches setActualLevelOfEffort here through the set-next rule that
 * ActualLevelOfEffort registers.
 */
package com.raldaro.xml.mm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Planned and actual effort of a mapping.
 */
public class LevelOfEffort extends XMLBase {
    private static final Logger LOGGER = Logger.getLogger(LevelOfEffort.class.getName());

    private ActualLevelOfEffort actualLevelOfEffort;
    private PlannedLevelOfEffort plannedLevelOfEffort;

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRoot, String prefix, Digester digester) {
        prefix = prefix + "LevelOfEffort";
        // Each full path is registered once per XMLState. The flag is set before the two parts are
        // registered, so a repeat call for this path returns before adding any rules.
        if (xmlState.getPrefixLoopState(prefix)) {
            return;
        }

        xmlState.setPrefixLoopState(prefix, true);

        digester.addObjectCreate(prefix, LevelOfEffort.class);
        digester.addSetProperties(prefix);

        if (!isRoot) {
            digester.addSetNext(prefix, "setLevelOfEffort");
        }

        // Both parts get this path plus a slash, which they extend with their own element names,
        // for example LevelOfEffort/ActualLevelOfEffort.
        ActualLevelOfEffort.populateDigester(xmlState, prefix + "/", digester);
        PlannedLevelOfEffort.populateDigester(xmlState, prefix + "/", digester);
    }

    @Override
    public void toXML(boolean isRoot, int tabNum, XMLStreamWriter xmlOut) {
        try {
            // tabNum++ places the start tag at the caller's depth and the parts one level deeper,
            // and --tabNum brings the end tag back to the caller's depth.
            writeStartElement(tabNum++, xmlOut, "LevelOfEffort", "https://www.datatools.example/di/xml/mm/mapping", "map");
            if (isRoot) {
                writeNamespaces(Namespaces.getInstance(), xmlOut);
            }
            // A null part is skipped, so an empty LevelOfEffort element is written when neither
            // part is set.
            if (actualLevelOfEffort != null) {
                actualLevelOfEffort.toXML(false, tabNum, xmlOut);
            }
            if (plannedLevelOfEffort != null) {
                plannedLevelOfEffort.toXML(false, tabNum, xmlOut);
            }

            writeEndElement(--tabNum, xmlOut);
        } catch (XMLStreamException ex) {
            // Failures are logged and not rethrown, so callers see no error.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public ActualLevelOfEffort getActualLevelOfEffort() {
        return actualLevelOfEffort;
    }

    public void setActualLevelOfEffort(ActualLevelOfEffort actualLevelOfEffort) {
        this.actualLevelOfEffort = actualLevelOfEffort;
    }

    /**
     * Replaces any existing ActualLevelOfEffort with a fresh, empty one and returns it.
     */
    public ActualLevelOfEffort addNewActualLevelOfEffort() {
        this.actualLevelOfEffort = new ActualLevelOfEffort();
        return this.actualLevelOfEffort;
    }

    public PlannedLevelOfEffort getPlannedLevelOfEffort() {
        return plannedLevelOfEffort;
    }

    public void setPlannedLevelOfEffort(PlannedLevelOfEffort plannedLevelOfEffort) {
        this.plannedLevelOfEffort = plannedLevelOfEffort;
    }

    /**
     * Replaces any existing PlannedLevelOfEffort with a fresh, empty one and returns it.
     */
    public PlannedLevelOfEffort addNewPlannedLevelOfEffort() {
        this.plannedLevelOfEffort = new PlannedLevelOfEffort();
        return this.plannedLevelOfEffort;
    }
}
