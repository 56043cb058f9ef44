/*
 * Base for beans that write themselves as indented XML through a StAX writer. Subclasses implement
 * toXML by putting the element helpers between writeStartElement and writeEndElement, and they
 * pass the deeper indent on to their children. A newline and tabs go before each tag, so the
 * output nests visually. Null values are skipped rather than written as empty elements. Static
 * helpers turn date strings into a Calendar or Date, trying epoch milliseconds before a pattern of
 * a date followed by a time zone.
 */
package com.raldaro.xml;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class XMLBase {

	private final static Logger LOGGER = LogManager.getLogger(XMLBase.class.getName());

	/**
	 * SimpleDateFormat is not thread-safe, so concurrent calls to convertToCalendar lock this
	 * instance while parsing.
	 */
	private final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddz", Locale.ENGLISH);

	/**
	 * Joins indent copies of the string; for example ("\t", 3) gives three tabs, and a zero or
	 * negative count gives an empty string.
	 */
	private String repeat(String repeat, int indent) {

		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < indent) {
			builder.append(repeat);
			i++;
		}
		return builder.toString();
	}

	public abstract void toXML(boolean rootElement, int indent, XMLStreamWriter writer);

	protected final void writeElement(int indent, XMLStreamWriter writer, String element, String data)
			throws XMLStreamException {
		// A null value writes nothing, not even the newline, so unset optional fields drop out of
		// the output; an empty string still produces an empty element.
		if (data == null) {
			return;
		}
		writer.writeCharacters("\n");
		writer.writeCharacters(this.repeat("\t", indent));
		writer.writeStartElement(element);
		writer.writeCharacters(data);
		writer.writeEndElement();
	}

	protected static void writeAttribute(XMLStreamWriter writer, String name, String value)
			throws XMLStreamException {
		// A null value leaves the attribute out rather than writing it empty.
		if (null != value) {

			writer.writeAttribute(name, value);
		}
	}

	protected final void writeIntAttribute(XMLStreamWriter writer, String name, int value) throws XMLStreamException {
		writeAttribute(writer, name, "" + value);
	}

	protected final void writeStartElement(int indent, XMLStreamWriter writer, String name, String namespaceURI,
			String prefix) throws XMLStreamException {
		// The newline and tabs come before the start tag so the tag begins an indented line; the
		// caller must close it later with writeEndElement.
		writer.writeCharacters("\n");
		writer.writeCharacters(this.repeat("\t", indent));
		writer.writeStartElement(prefix, name, namespaceURI);
	}

	protected final void writeEndElement(int indent, XMLStreamWriter writer) throws XMLStreamException {
		writer.writeCharacters("\n");
		writer.writeCharacters(this.repeat("\t", indent));
		writer.writeEndElement();
	}

	protected final void writeBooleanElement(int indent, XMLStreamWriter writer, String element, boolean data)
			throws XMLStreamException {
		this.writeElement(indent, writer, element, Boolean.toString(data));
	}

	protected final void writeIntElement(int indent, XMLStreamWriter writer, String element, int data)
			throws XMLStreamException {
		this.writeElement(indent, writer, element, "" + data);
	}

	protected final void writeFloatElement(int indent, XMLStreamWriter writer, String element, float data)
			throws XMLStreamException {
		this.writeElement(indent, writer, element, "" + data);
	}

	protected final void writeBigIntegerElement(int indent, XMLStreamWriter writer, String element, BigInteger data)
			throws XMLStreamException {
		// Checked here because data.toString() below would fail on null before writeElement could
		// skip it.
		if (data == null) {
			return;
		}
		this.writeElement(indent, writer, element, data.toString());
	}

	protected final void writeBigDecimalElement(int indent, XMLStreamWriter writer, String element, BigDecimal data)
			throws XMLStreamException {
		if (data == null) {
			return;
		}
		this.writeElement(indent, writer, element, data.toString());
	}

	protected static void writeNestedXML(XMLBase xmlBase, boolean rootElement, int indent,
			XMLStreamWriter writer) {
		if (xmlBase == null) {
			return;
		}
		xmlBase.toXML(false, indent, writer);
	}

	protected final void writeNamespaces(NamespacesBase base, XMLStreamWriter writer) throws XMLStreamException {
		Map<String, String> namespaces;
		// The lookup uses the runtime class, so only classes registered in the namespace table get
		// declarations; any other class writes none.
		if ((namespaces = base.getNamespaceMap(this.getClass())) == null) {
			return;
		}
		for (Map.Entry<String, String> entry : namespaces.entrySet()) {
			writer.writeNamespace(entry.getKey(), entry.getValue());
		}
	}

	public static Calendar convertToCalendarNew(String date) {
		Calendar cal = Calendar.getInstance();
		// First reads the string as epoch milliseconds, so "1000" is one second after the epoch;
		// any failure, such as non-numeric text, falls back to the pattern parse.
		try {
			cal.setTimeInMillis(Long.parseLong(date));
		} catch (Exception e) {
			LOGGER.debug(e.getMessage());
			return convertToCalendar(date);
		}
		return cal;
	}

	public static Calendar convertToCalendar(String date) {
		Calendar cal = Calendar.getInstance();

		// If parsing fails, the exception is only logged, and the returned calendar keeps the
		// current time from getInstance.
		try {
			synchronized (simpleDateFormat) {
				cal.setTime(simpleDateFormat.parse(date));
			}
		} catch (ParseException e) {
			LOGGER.debug(e.getMessage());
		}
		return cal;
	}

	public static Date convertToDate(String date) {
		Calendar cal = convertToCalendar(date);
		return cal.getTime();
	}
}
