/*
 * Declares a class whose public no-argument constructor creates three local, empty string lists.
 */
package com.security;

import java.util.ArrayList;
import java.util.List;

public class TripleListHolder {
    public TripleListHolder() {
        List<String> dprItems = new ArrayList<>();
        List<String> dprResults = new ArrayList<>();
        List<String> dprCollection = new ArrayList<>();
    }
}
