package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * Holds the content of an extension: its base type and prefix, an optional sequence, group, all or
 * choice, its attributes and an optional annotation.
 */
public class XSDExtension {
    private String base;
    private String prefix;
    private XSDSequence sequence;

    /**
     * Created empty, so getAttributes never returns null and addAttribute needs no check.
     */
    private ArrayList<XSDAttribute> _attributes = new ArrayList<XSDAttribute>();
    private XSDAnnotation annotation;
    private XSDGroup group;
    private XSDAll all;
    private XSDChoice choice;

    /**
     * Kept apart from prefix, which holds the extension's own prefix.
     */
    private String basePrefix;


    /**
     * Gets annotation
     *
     * @return annotation
     */
    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    /**
     * Sets annotation
     *
     * @param annotation the value to set.
     */
    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }

    /**
     * Gets base
     *
     * @return base
     */
    public String getBase() {
        return base;
    }

    /**
     * Sets base
     *
     * @param base the value to set.
     */
    public void setBase(String base) {
        this.base = base;
    }

    /**
     * Gets sequence
     *
     * @return sequence
     */
    public XSDSequence getSequence() {
        return sequence;
    }

    /**
     * Sets sequence
     *
     * @param sequence the value to set.
     */
    public void setSequence(XSDSequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Gets prefix
     *
     * @return prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Sets prefix
     *
     * @param prefix the value to set.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Adds to the live list returned by getAttributes; duplicates and null are kept as given.
     */
    public void addAttribute(XSDAttribute xsdAttribute) {
        getAttributes().add(xsdAttribute);
    }

    /**
     * Appends a nested dump to sbu, indented by the shared XSD.TAB_COUNT. Each "++" and "--"
     * changes that shared depth for every later print, so keep them in step with the nested calls.
     */
    public void toString(StringBuilder sbu) {
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("XSDExtension=>\n");

        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("Base: ").append(base).append(", Prefix: ").append(prefix);
        // Only the sequence and the attributes are printed; group, all, choice and annotation are
        // not.
        if (sequence != null) {
            sequence.toString(sbu);
        }

        for (XSDAttribute xsdAttribute : getAttributes()) {
            xsdAttribute.toString(sbu);
        }

        sbu.append('\n');
        XSD.printTabs(--XSD.TAB_COUNT, sbu);

        sbu.append("XSDExtension<=\n");
    }

    /**
     * Gets _attributes
     *
     * @return _attributes
     */
    public ArrayList<com.raldaro.xml.xsd.XSDAttribute> getAttributes() {
        return _attributes;
    }

    /**
     * Gets group
     *
     * @return group
     */
    public XSDGroup getGroup() {
        return group;
    }

    /**
     * Sets group
     *
     * @param group the value to set.
     */
    public void setGroup(XSDGroup group) {
        this.group = group;
    }

    /**
     * Gets all
     *
     * @return all
     */
    public XSDAll getAll() {
        return all;
    }

    /**
     * Sets all
     *
     * @param all the value to set.
     */
    public void setAll(XSDAll all) {
        this.all = all;
    }

    /**
     * Gets choice
     *
     * @return choice
     */
    public XSDChoice getChoice() {
        return choice;
    }

    /**
     * Sets choice
     *
     * @param choice the value to set.
     */
    public void setChoice(XSDChoice choice) {
        this.choice = choice;
    }

    /**
     * Gets basePrefix
     *
     * @return basePrefix
     */
    public String getBasePrefix() {
        return basePrefix;
    }

    /**
     * Sets basePrefix
     *
     * @param basePrefix the value to set.
     */
    public void setBasePrefix(String basePrefix) {
        this.basePrefix = basePrefix;
    }

}
