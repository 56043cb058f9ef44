/*
 * Holds a custom view's numeric id and its name, description, icon, color and criteria text, with
 * getters and setters.
 */
package com.ads.forms;

public class CustomViewsForm {
    /**
     * An int field, so it starts at 0. The string fields start as empty text, so no getter returns
     * null before a setter stores one.
     */
    private int id;
    private String name="";
    private String description="";
    private String icon="";
    private String color="";
    private String criteria="";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
