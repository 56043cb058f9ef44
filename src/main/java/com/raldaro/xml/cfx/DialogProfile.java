/*
 * Maps one dialog profile element between XML and a bean: its Id attribute, six text child
 * elements and one nested DialogTabs holder. The static populateDigester sets up reading before
 * parsing starts. It registers Digester rules for this element's path and then calls DialogTabs to
 * add rules for the nested part. toXML goes the other way: it writes the same fields in a fixed
 * order and hands the tab holder to writeNestedXML. The XMLState given to populateDigester is
 * passed through every nested registration call.
 */
package com.raldaro.xml.cfx;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class DialogProfile extends XMLBase {
    
    /**
     * Only toXML uses this logger, to record a stream failure at SEVERE instead of rethrowing it.
     */
    private static final Logger LOGGER  = Logger.getLogger(DialogProfile.class.getName());
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////////////
    private String id;
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Elements
    ///////////////////////////////////////////////////////////////////////////////////
    private String name;
    private String profileScript;
    private String createdBy;
    private String lastModifiedBy;
    private String createdDate;
    private String lastModifiedDate;
    /**
     * Stays null until setDialogTabs, addNewDialogTabs or the Digester rules set it; toXML passes
     * it to writeNestedXML as it is.
     */
    private DialogTabs dialogTabs;
    
    public DialogProfile() {
    }
    
    /**
     * Shorthand for the non-root case, so the rules include the addSetNext link to the enclosing
     * object.
     */
    public static void populateDigester(XMLState xmlState, String parentPath, Digester digester) {
        populateDigester(xmlState, false, parentPath, digester);
    }
    
    /// Convenience method to read this instance using a Digester instance. The parentPath
    /// parameter is prepended to this element's name to form the path of the rules added
    /// by this method. The addSetNext rule will not be added if the 'isRootElement'
    /// flag is true, since this element is the root element and no captured object needs to be 
    /// added to a parent object. The caller is able to supply additional Digester add... rules
    /// such as addSetProperties and addCallMethod.
    public static void populateDigester(XMLState xmlState, boolean isRootElement, String parentPath, Digester digester) {
        // DialogProfiles passes its own path plus a slash. So parentPath "DialogProfiles/" gives
        // "DialogProfiles/DialogProfile", and the Name rule below then matches
        // "DialogProfiles/DialogProfile/Name".
        String path = parentPath + "DialogProfile";
        // When the state already reports this path, nothing is added, so registering the same path
        // twice adds no duplicate rules. The flag is set before the nested DialogTabs call below.
        if (xmlState.getPrefixLoopState(path)) {
            return;
        }
        xmlState.setPrefixLoopState(path, true);
        digester.addObjectCreate(path, DialogProfile.class);
        // Maps the capitalised Id attribute onto the lower-case id property, since the attribute
        // name and the bean property name differ in case.
        digester.addSetProperties(path, new String [] {"Id"}, new String [] {"id"});
        if (!isRootElement) {
            // On the closing tag, Digester passes this profile to addDialogProfile on the object
            // beneath it on the stack, such as a DialogProfiles list.
            digester.addSetNext(path, "addDialogProfile");
        }

        // Each of these rules copies the text of one child element into the matching String
        // property, so values such as dates are kept exactly as written.
        digester.addBeanPropertySetter(path + "/Name", "name");
        digester.addBeanPropertySetter(path + "/ProfileScript", "profileScript");
        digester.addBeanPropertySetter(path + "/CreatedBy", "createdBy");
        digester.addBeanPropertySetter(path + "/LastModifiedBy", "lastModifiedBy");
        digester.addBeanPropertySetter(path + "/CreatedDate", "createdDate");
        digester.addBeanPropertySetter(path + "/LastModifiedDate", "lastModifiedDate");

        // Nested rules are rooted under this path, so a DialogTabs element is matched by these
        // rules only inside a DialogProfile.
        DialogTabs.populateDigester(xmlState, path + "/", digester);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void toXML(boolean isRootElement, int levelField, XMLStreamWriter writer) {
        try {
            int level = levelField;
            // The post-increment writes this tag at the caller's level and puts the children one
            // level deeper. For levelField 2, the start tag is at 2 and Name through DialogTabs
            // are at 3; the decrement below puts the end tag back at 2.
            writeStartElement(level++, writer, "DialogProfile", "https://schemas.vendor.example/xml/cfx/dialogs", "dial");
            // Namespace declarations are added only on the outermost element of a document, so
            // nested profiles do not repeat them.
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), writer);
            }
            // The attribute must come before any child element, because a StAX writer accepts
            // attributes only while the start tag is still open.
            writeAttribute(writer, "Id", id);
            writeElement(level, writer, "Name", name);
            writeElement(level, writer, "ProfileScript", profileScript);
            writeElement(level, writer, "CreatedBy", createdBy);
            writeElement(level, writer, "LastModifiedBy", lastModifiedBy);
            writeElement(level, writer, "CreatedDate", createdDate);
            writeElement(level, writer, "LastModifiedDate", lastModifiedDate);
            // The tab holder is written last, after the six text elements, and never as a root, so
            // it gets no namespace declarations of its own.
            writeNestedXML(dialogTabs, false, level, writer);
            level--;
            writeEndElement(level, writer);
        } catch (final XMLStreamException e) {
            // The failure is logged and swallowed, so the caller gets no signal and the output may
            // stop part-way through this element.
            LOGGER.log(Level.SEVERE, null, e);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////////////
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

    public DialogTabs getDialogTabs() {
        return dialogTabs;
    }

    public void setDialogTabs(DialogTabs dialogTabs) {
        this.dialogTabs = dialogTabs;
    }

    /**
     * Replaces any existing DialogTabs with a new empty one and returns it, so callers can add
     * tabs in place.
     */
    public DialogTabs addNewDialogTabs() {
        dialogTabs = new DialogTabs();
        return dialogTabs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileScript() {
        return profileScript;
    }

    public void setProfileScript(String profileScript) {
        this.profileScript = profileScript;
    }
	
}
