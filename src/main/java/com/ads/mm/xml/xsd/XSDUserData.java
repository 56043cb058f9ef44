/*
 * A serializable HashMap from string keys to values of any type, adding no behavior.
 */
package com.ads.mm.xml.xsd;

import java.util.HashMap;

public class XSDUserData extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

}
