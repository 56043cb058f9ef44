package com.brivonix.util;

/**
 * Holds a display text and a value pair; both may be null when built with the no-argument
 * constructor.
 */
public class ComboUtil {
private String text;
private String value;
public ComboUtil() {
}
public ComboUtil(String text, String value){
	this.text=text;
	this.value=value;
}
/**
 * @return the text
 */
public String getText() {
	return text;
}
/**
 * @param text the text to set
 */
public void setText(String text) {
	this.text = text;
}
/**
 * @return the value
 */
public String getValue() {
	return value;
}
/**
 * @param value the value to set
 */
public void setValue(String value) {
	this.value = value;
}

}
