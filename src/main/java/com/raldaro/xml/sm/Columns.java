package com.raldaro.xml.sm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

/**
 * Holds Column entries for the Columns element in the columns namespace and writes them back out
 * in list order.
 */
public class Columns extends XMLBase{

    private static final Logger LOGGER = Logger.getLogger(Columns.class.getName());

    /**
     * Compose a digester process to populate Columns element
     * @param ss
     * @param prefix
     * @param digester
     */
    public static void populateDigester(XMLState ss, String prefix, Digester digester) {
        populateDigester(ss, false, prefix, digester);
    }
    
    /**
     * Compose a digester process to populate Columns element
     * @param ss instance of XMLState to determine whether populate the nested finest-level element.
     * @param root whether this is the root element.
     * @param prefix xpath prefix
     * @param digester
     */
    public static void populateDigester( XMLState ss, boolean root, String prefix, Digester digester){
        prefix = prefix + "Columns";
        // Stops re-registration when the same path prefix comes up again under one XMLState.
        if ( ss.getPrefixLoopState( prefix)){
            return;
        }
        ss.setPrefixLoopState( prefix, true);
        
        digester.addObjectCreate(prefix, Columns.class);
        digester.addSetProperties(prefix);
        
        // Only a nested Columns is handed to its parent through setColumns; a root instance is
        // what the Digester returns.
        if (!root) {
            digester.addSetNext(prefix,
                    "setColumns");
        }
        
        Column.populateDigester( ss, prefix + "/", digester);
    }

    public Columns() {
        super();
    }
    
    private final List<Column> column = new ArrayList<>();

    /**
     * Get list of Column instances
     * @return List<com.raldaro.xml.sm.Column>
     */
    public List<Column> getColumn() {
        return this.column;
    }
    
    /**
     * Add a Column instance to current Columns
     * @param c column instance to be added
     */
    public void addColumn(Column c) {
        this.column.add(c);
        if(c.getInsertOrder() <=0){
            c.setInsertOrder(this.column.size());
        }
    }
    
    /**
     * Create a new Column instance and add it to current Columns instance.
     * @return new Column instance created
     */
    public Column addNewColumn(){
        Column c = new Column();
        this.column.add(c);
        return c;
    }

    /* (non-Javadoc)
     * @see com.raldaro.xml.XMLBase#toXML(boolean, int, javax.xml.stream.XMLStreamWriter)
     */
    @Override
    public void toXML(boolean root, int tab, XMLStreamWriter xmlStreamWriter) {
        try {
            String spooledName = "Columns";
            writeStartElement(tab++, xmlStreamWriter, spooledName, "https://www.vendor.example/di/xml/sm/columns", "col");
            if ( root){
                writeNamespaces( Namespaces.getInstance(), xmlStreamWriter);
            }
            for (Column c : this.column) {
                c.toXML( false, tab, xmlStreamWriter);
            }
            tab--;
            writeEndElement(tab, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
        
    }
    
        
}
