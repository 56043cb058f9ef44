/*
 * Mutable holder whose public fields describe one mapping entry: name, type, category,
 * description, notes and an enabled flag. Equality and hashing use only name, type and category.
 * Two objects that differ only in description, notes or enabled compare equal and hash alike.
 */
package com.security;

import java.util.Objects;

public class MappingStatusVo {

    //Each mapping spec has these properties
    public String name;
    public String type;
    public String category;
    public String description;
    public String notes; //Empty by default
    public boolean enabled = false;

    public MappingStatusVo(String name, String type, String category, boolean enabled){
        this.name = name;
        this.type = type;
        this.category = category;
        // Notes and description start as empty strings, never null.
        this.notes = "";
        this.description = "";
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        final MappingStatusVo other = (MappingStatusVo) obj;
        // This object's name, type and category must be non-null or equals throws
        // NullPointerException; a null field on the other object just yields false.
        if(this.name.equals(other.name) && this.type.equals(other.type) && this.category.equals(other.category)) { return true;}
        else return false;
    }

    @Override
    public int hashCode(){
        int hash = 5;
        // Objects.hashCode maps a null field to 0, and the same three fields as equals are mixed
        // in.
        hash = 41 * hash + Objects.hashCode(this.name);
        hash = 41 * hash + Objects.hashCode(this.type);
        hash = 41 * hash + Objects.hashCode(this.category);
        return hash;
    }
    
}
