/*
 * Holds what was parsed for one restriction: a base type name with its prefix, optional
 * enumeration values, numeric facets, a pattern, and an optional nested sequence, simple type,
 * group and annotation. Apart from the attribute list, which can only be added to, every member is
 * a plain get/set pair. toString(StringBuilder) writes an indented text dump into a builder the
 * caller supplies. Indentation comes from the static XSD.TAB_COUNT counter that other dumps share,
 * so the output depends on the counter's value when the call starts.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

public class XSDRestriction {
    private String base;
    private String prefix;
    /**
     * Stays null until setEnumeration is called. toString leaves out the enumeration part while it
     * is null and prints the list in brackets otherwise, e.g. [A, B].
     */
    private ArrayList<String> enumeration;
    /**
     * This and the other int facets start at 0, so an unset facet and a facet set to 0 read back
     * the same and both print as 0.
     */
    private int fractionDigits;
    private int length;
    private int maxExclusive;
    private int maxInclusive;
    private int maxLength;
    private int minExclusive;
    private int minInclusive;
    private int minLength;
    private String pattern;
    private int totalDigits;
    private int whiteSpace;

    /**
     * toString appends this object directly, so it prints through the sequence's own toString(),
     * or as null when it is absent.
     */
    private XSDSequence sequence;

    /**
     * Reachable only through addAttribute and toString. Each attribute writes itself into the same
     * builder after the detail line.
     */
    private ArrayList<XSDAttribute> _attributes = new ArrayList<XSDAttribute>();

    private XSDSimpleType simpleType;

    private XSDAnnotation annotation;

    private XSDGroup group;

    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public ArrayList<String> getEnumeration() {
        return enumeration;
    }

    public void setEnumeration(ArrayList<String> enumeration) {
        this.enumeration = enumeration;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMaxExclusive() {
        return maxExclusive;
    }

    public void setMaxExclusive(int maxExclusive) {
        this.maxExclusive = maxExclusive;
    }

    public int getMaxInclusive() {
        return maxInclusive;
    }

    public void setMaxInclusive(int maxInclusive) {
        this.maxInclusive = maxInclusive;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinExclusive() {
        return minExclusive;
    }

    public void setMinExclusive(int minExclusive) {
        this.minExclusive = minExclusive;
    }

    public int getMinInclusive() {
        return minInclusive;
    }

    public void setMinInclusive(int minInclusive) {
        this.minInclusive = minInclusive;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getTotalDigits() {
        return totalDigits;
    }

    public void setTotalDigits(int totalDigits) {
        this.totalDigits = totalDigits;
    }

    public int getWhiteSpace() {
        return whiteSpace;
    }

    public void setWhiteSpace(int whiteSpace) {
        this.whiteSpace = whiteSpace;
    }

    public String getPrefix() {
        return prefix;
    }


    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public XSDSequence getSequence() {
        return sequence;
    }


    public void setSequence(XSDSequence sequence) {
        this.sequence = sequence;
    }


    public void addAttribute(XSDAttribute attribute) {
        _attributes.add(attribute);
    }


    /**
     * With TAB_COUNT at n, the header is indented n tabs and the detail line n+1 tabs. The closing
     * marker is then printed at n+1 tabs, level with the detail line.
     */
    public void toString(StringBuilder sbu) {
        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        sbu.append("XSDRestriction=>\n");

        XSD.printTabs(XSD.TAB_COUNT++, sbu);
        // A null base, prefix or pattern is appended as the text null rather than causing an
        // error.
        sbu.append("Base: ").append(base).append(", Prefix: ").append(prefix).append(", Fraction Digits: ").append(fractionDigits).append(", Length:").append(length).append(", MaxExclusive: ")
                .append(maxExclusive).append(", MaxInclusive: ").append(maxInclusive).append(", MaxLength: ").append(maxLength).append(", MinExclusive: ").append(minExclusive)
                .append(", MinInclusive: ").append(minInclusive).append(", MinLength: ").append(minLength).append(", Pattern: ").append(pattern).append(", Total Digits: ")
                .append(totalDigits).append(", WhiteSpace: ").append(whiteSpace).append(", Sequence: ").append(sequence);

        if (enumeration != null)
            sbu.append(", Enumeration: ").append(enumeration.toString());

        for (XSDAttribute xsdAttribute : _attributes)
            xsdAttribute.toString(sbu);

        // Ends the run of detail and attribute text before the closing marker is indented.
        sbu.append('\n');
        XSD.printTabs(--XSD.TAB_COUNT, sbu);

        sbu.append("XSDRestriction<=\n");

    }


    public XSDSimpleType getSimpleType() {
        return simpleType;
    }


    public void setSimpleType(XSDSimpleType simpleType) {
        this.simpleType = simpleType;
    }


    public XSDGroup getGroup() {
        return group;
    }


    public void setGroup(XSDGroup group) {
        this.group = group;
    }

}
