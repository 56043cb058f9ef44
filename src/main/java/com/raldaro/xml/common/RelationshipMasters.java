/*
 * Holds an ordered list of RelationshipMaster children and connects it to two XML paths: reading
 * through Apache Commons Digester rules and writing through a StAX XMLStreamWriter.
 * populateDigester registers rules that create this object at path plus "RelationshipMasters" and
 * copy its attributes onto it. Unless it is the root, the rules also pass the object to the
 * parent's setRelationshipMasters. It then has RelationshipMaster add rules for the children.
 * toXML writes the element, adds namespace declarations only at the root, and writes each child
 * one indent level deeper.
 */
package com.raldaro.xml.common;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class RelationshipMasters extends XMLBase
{
  private static final Logger LOGGER = Logger.getLogger(RelationshipMasters.class.getName());

  private final List<RelationshipMaster> relationshipMasters = new ArrayList<RelationshipMaster>();

  public static void populateDigester(final XMLState state, final String path, final Digester parser)
  {
    populateDigester(state, false, path, parser
        );
  }

  public static void populateDigester(final XMLState state, boolean isRoot, final String path, final Digester digester)
  {
    final String p = path + "RelationshipMasters";
    // The per-prefix flag kept in the shared XMLState makes a second call for the same path return
    // at once, so rules for that path are added only once.
    if(state.getPrefixLoopState(p)) return;
    state.setPrefixLoopState(p, true);
    digester.addObjectCreate(p, RelationshipMasters.class);
    digester.addSetProperties(p);
    // A root element has no parent object on the Digester stack to receive it, so the set-next
    // rule is added only when this element is nested.
    if(!isRoot) {
      digester.addSetNext(p, "setRelationshipMasters");
    }
    RelationshipMaster.populateDigester(state, p + "/", digester
        );
  }

  /**
   * Returns the live list, so changes a caller makes here change what toXML writes.
   */
  public List<RelationshipMaster> getRelationshipMaster() {
    return this.relationshipMasters;
  }

  public void addRelationshipMaster(final RelationshipMaster value)
  {
    this.relationshipMasters.add(value);
  }

  public RelationshipMaster addNewRelationshipMaster()
  {
    RelationshipMaster value = new RelationshipMaster();
    this.relationshipMasters.add(value);
    return value;
  }

  @Override
  public void toXML(final boolean isRoot, final int indent, final XMLStreamWriter xmlWriter)
  {
    try
    {
      // i goes up after the start tag so children sit one level deeper, then comes back down for
      // the end tag; e.g. indent 2 writes children at 3 and the end tag at 2.
      int i = indent;
      writeStartElement(i++, xmlWriter, "RelationshipMasters", "https://www.vendor.example/di/xml/common/relationshipmasters", "relm");

      if(isRoot) {
        writeNamespaces(com.raldaro.xml.sm.Namespaces.getInstance(), xmlWriter);
      }

      for(final RelationshipMaster master : this.relationshipMasters) {
        master.toXML(false, i, xmlWriter);
      }
      i--;

      writeEndElement(i, xmlWriter);
    }
    catch (XMLStreamException e)
    {
      // A stream error is logged at SEVERE and not rethrown, so the caller is not told that
      // writing stopped.
      LOGGER.log(Level.SEVERE, null, e);
    }
  }
}
