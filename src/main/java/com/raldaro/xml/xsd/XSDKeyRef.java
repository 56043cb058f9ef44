/*
 * Adds one more string, refer, to XSDKey, with a plain get and set.
 */
package com.raldaro.xml.xsd;

public class XSDKeyRef extends XSDKey {
    private String refer;

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
