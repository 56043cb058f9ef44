package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * Holds a group, either named by name or pointing to another group through reference. It can carry
 * several all, choice and sequence children, each kept in the order it was added.
 */
public class XSDGroup {
    private String name;
    private String reference;
    private String prefix;

    private String referencePrefix;
    private XSDAnnotation annotation;
    /**
     * The lists are final and created empty, so the getters never return null and callers may add
     * to them directly.
     */
    private final ArrayList<XSDAll> _alls = new ArrayList<XSDAll>();
    private final ArrayList<XSDChoice> _choices = new ArrayList<XSDChoice>();
    private final ArrayList<XSDSequence> _sequences = new ArrayList<XSDSequence>();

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
     * Gets alls
     *
     * @return alls
     */
    public ArrayList<XSDAll> getAlls() {
        return _alls;
    }

    /**
     * Gets choices
     *
     * @return choices
     */
    public ArrayList<XSDChoice> getChoices() {
        return _choices;
    }

    /**
     * Gets sequences
     *
     * @return sequences
     */
    public ArrayList<XSDSequence> getSequences() {
        return _sequences;
    }

    /**
     * Appends the child; duplicates are kept, and nothing checks which kinds of child are mixed.
     */
    public void addXSDAll(XSDAll all) {
        _alls.add(all);
    }

    public void addChoice(XSDChoice choice) {
        _choices.add(choice);
    }

    public void addSequence(XSDSequence sequence) {
        _sequences.add(sequence);
    }


    /**
     * Gets name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name
     *
     * @param name the value to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets reference
     *
     * @return reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets reference
     *
     * @param reference the value to set.
     */
    public void setReference(String reference) {
        this.reference = reference;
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
     * Gets referencePrefix
     *
     * @return referencePrefix
     */
    public String getReferencePrefix() {
        return referencePrefix;
    }

    /**
     * Sets referencePrefix
     *
     * @param referencePrefix the value to set.
     */
    public void setReferencePrefix(String referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

}
