/*
 * Bean holding an ordered reference's index and text, shared by AttributesOrderRef and
 * ChildRelationshipsRef; index is 0 until set.
 */
package com.ads.mm.xml.erwin;

public class BaseOrderRef {
    private int index = 0;
    private String value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
