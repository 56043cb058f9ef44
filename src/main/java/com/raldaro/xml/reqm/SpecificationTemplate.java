/*
 * Maps a SpecificationTemplate XML element to a bean and back. populateDigester registers Digester
 * rules that create the object, copy its attributes and the text of seven child elements into
 * string properties, and pass the finished object to its parent through setSpecificationTemplate.
 * It then adds the ArtifactTemplates rules under the same path. toXML writes the same child
 * elements in the same order and recurses into the ArtifactTemplates child when one is present.
 * The rules must be registered before the Digester parses, and reading and writing must use the
 * same element names for a document to survive a round trip.
 */
package com.raldaro.xml.reqm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class SpecificationTemplate extends XMLBase {
    
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger( SpecificationTemplate.class.getName());

    /**
     * Overload for a nested template: root is false, so the rule that links this object to its
     * parent is registered.
     */
    public static void populateDigester( XMLState ss, String prefix, Digester digester){
        populateDigester(ss, false, prefix, digester);
    }
    
    /**
     * The element name is appended to the caller's prefix, so a caller passing "X/" gets the
     * pattern "X/SpecificationTemplate" for every rule below.
     */
    public static void populateDigester( XMLState ss, boolean root, String prefix, Digester digester){
        prefix = prefix + "SpecificationTemplate";
        // The shared XMLState remembers each pattern already registered. Returning here stops a
        // pattern that nested populateDigester calls reach a second time from getting duplicate
        // rules, and ends the recursion at that point.
        if ( ss.getPrefixLoopState( prefix)){
            return;
        }
        // The pattern is marked before the child rules are added, so a nested call that leads back
        // to it stops at the check above.
        ss.setPrefixLoopState( prefix, true);

        // addObjectCreate pushes a new instance when the element opens. addSetProperties then
        // copies the element's XML attributes onto bean properties of the same names.
        digester.addObjectCreate(prefix, SpecificationTemplate.class);
        digester.addSetProperties(prefix);
        // A root element has no parent object on the Digester stack. The instance is left as the
        // result of parse instead of being handed to the parent's setSpecificationTemplate.
        if ( !root){
            digester.addSetNext(prefix,
                    "setSpecificationTemplate");
        }
        // Each rule copies the body text of the named child element into the bean property through
        // its setter. All seven are plain strings, so dates are kept exactly as the text in the
        // file.
        digester.addBeanPropertySetter(prefix + "/Id", "id");
        digester.addBeanPropertySetter(prefix + "/Name", "name");
        digester.addBeanPropertySetter(prefix + "/Description", "description");
        digester.addBeanPropertySetter(prefix + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(prefix + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(prefix + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(prefix + "/LastModifiedDate", "lastModifiedDate");
        
        // Registers rules under "…SpecificationTemplate/ArtifactTemplates", so a nested
        // ArtifactTemplates is built while this object is still on the stack.
        ArtifactTemplates.populateDigester( ss, prefix + "/", digester);
    }
    
    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            String spooledName = "SpecificationTemplate";
            // tab++ gives the start tag the current indent and leaves the raised value for the
            // children. The tab-- below restores it, so the closing tag lines up with the opening
            // one.
            writeStartElement(tab++, xmlStreamWriter, spooledName, "https://www.vendor.example/di/xml/reqm/specifications", "spec");
            // Namespace declarations are written only on the outermost element; nested calls pass
            // false.
            if ( root){
                writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
            }
            writeElement(tab, xmlStreamWriter, "Id", id);
            writeElement(tab, xmlStreamWriter, "Name", name);
            writeElement(tab, xmlStreamWriter, "Description", description);
            // These two element names match the "CreatedBy" and "LastModifiedBy" paths read in
            // populateDigester.
            writeElement(tab, xmlStreamWriter, "CreatedBy", createdBy);
            writeElement(tab, xmlStreamWriter, "LastModifiedBy", lastModifiedBy);
            writeElement(tab, xmlStreamWriter, "CreatedDate", createdDate);
            writeElement(tab, xmlStreamWriter, "LastModifiedDate", lastModifiedDate);
            // Skipped when no ArtifactTemplates was set or created, since the field has no default.
            if ( this.artifactTemplates != null){
                this.artifactTemplates.toXML( false, tab, xmlStreamWriter);
            }
            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            // A write failure is logged and swallowed. The caller gets no exception, and the
            // stream may hold a partly written element.
            LOGGER.log( Level.SEVERE, null, ex);
        }
    }    
    
    private ArtifactTemplates artifactTemplates;

    /**
     * @return the artifactTemplates
     */
    public ArtifactTemplates getArtifactTemplates() {
        return artifactTemplates;
    }

    /**
     * @param artifactTemplates the artifactTemplates to set
     */
    public void setArtifactTemplates(ArtifactTemplates artifactTemplates) {
        this.artifactTemplates = artifactTemplates;
    }
    /**
     * Replaces any existing ArtifactTemplates instead of adding to it, and returns the new empty
     * instance for the caller to fill.
     */
    public ArtifactTemplates addNewArtifactTemplates(){
        artifactTemplates = new ArtifactTemplates();
        return artifactTemplates;
    }

    private String id;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    private String name;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    private String description;

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    private String createdBy ;

    /**
     * @return the createdBy 
     */
    public String getCreatedBy () {
        return createdBy ;
    }

    /**
     * @param createdBy  the createdBy  to set
     */
    public void setCreatedBy (String createdBy ) {
        this.createdBy  = createdBy ;
    }

    private String lastModifiedBy ;

    /**
     * @return the lastModifiedBy 
     */
    public String getLastModifiedBy () {
        return lastModifiedBy ;
    }

    /**
     * @param lastModifiedBy  the lastModifiedBy  to set
     */
    public void setLastModifiedBy (String lastModifiedBy ) {
        this.lastModifiedBy  = lastModifiedBy ;
    }

    private String createdDate;

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    private String lastModifiedDate;

    /**
     * @return the lastModifiedDate
     */
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * @param lastModifiedDate the lastModifiedDate to set
     */
    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
