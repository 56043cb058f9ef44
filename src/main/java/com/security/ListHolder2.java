/*
 * Declares a class whose public constructor creates two local, empty string lists.
 */
package com.security;

import java.util.ArrayList;
import java.util.List;

public class ListHolder2 {
    public ListHolder2() {
        List<String> dprMatches = new ArrayList<>();
        List<String> dprEmpty = new ArrayList<>();
    }
}
