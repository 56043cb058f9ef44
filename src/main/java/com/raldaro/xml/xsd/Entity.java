/*
 * Models a schema complex type as a named entity whose content is flattened into one ordered list
 * of EntityAttribute values. populateEntity walks the type's choice, sequence, attributes, complex
 * content, simple content, all and group parts, in that order. Each branch recurses through nested
 * choices, sequences and groups down to single elements and attributes, which
 * EntityAttribute.parseEntityAttribute converts into list entries. The entityModel list is shared
 * across the whole walk, because parsing an element with an inline complex type can create further
 * entities and append them to it.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

public class Entity
{
    /**
     * Filled in walk order by populateEntity, so entries follow the order in which the parts are
     * visited, not a single schema order.
     */
    private ArrayList<EntityAttribute> _entityAttributes;
    private String name;
    private Entity.EntityType entityType = Entity.EntityType.TABLE;
    /**
     * Starts at UNBOUND (-1); BOUND is 1.
     */
    private int maxOccurs = UNBOUND;
    private String comments;

    public static final int UNBOUND = -1;
    public static final int BOUND = 1;

    public static enum EntityType {TABLE, VIEW, SYNONYM}

    public static enum BaseType {ENTITY, ENTITY_ATTRIBUTE}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Entity() {
        _entityAttributes = new ArrayList<EntityAttribute>();
    }

    public ArrayList<EntityAttribute> getEntityAttributes() {
        return _entityAttributes;
    }

    public void setEntityAttributes(ArrayList<EntityAttribute> entityAttributes) {
        _entityAttributes = entityAttributes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("Entity=> Name: ").append(name);
        // This raises the shared XSD.TAB_COUNT before XSD.printTabs uses it. The list's toString
        // then calls each EntityAttribute.toString, which raises the count once more for its own
        // line and lowers it again, so attributes print one level below this entity.
        XSD.TAB_COUNT++;
        XSD.printTabs(XSD.TAB_COUNT, sb);
        sb.append(" " + _entityAttributes);
        return sb.toString();
    }


    /**
     * The call order fixes the attribute order: for a type with both a sequence and attributes,
     * the sequence's elements come first. Each part may be null except the attribute list, which
     * populateAttributes loops over without a check.
     */
    public void populateEntity(XSDComplexType complexType, XSDSchema schema, ArrayList<Entity> entityModel) {
        populateChoice(complexType.getChoice(), schema, entityModel);
        populateSequence(complexType.getSequence(), schema, entityModel);
        populateAttributes(complexType.getAttributes(), schema, entityModel);
        populateComplexContent(complexType.getComplexContent(), schema, entityModel);
        populateSimpleContent(complexType.getSimpleContent(), schema, entityModel);
        populateXSDAll(complexType.getXSDAll(), schema, entityModel);
        populateGroup(complexType.getGroup(), schema, entityModel);
    }

    /**
     * A null list adds nothing; each group is expanded through its alls, sequences and choices.
     */
    private void populateGroup(ArrayList<XSDGroup> alXSDGroup, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (alXSDGroup != null) {
            for (XSDGroup xsdGroup : alXSDGroup) {
                populateGroup(xsdGroup, schema, entityModel);
            }
        }
    }

    private void populateGroup(XSDGroup xsdGroup, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdGroup == null) {
            return;
        }

        // Group content is taken alls first, then sequences, then choices, so entries from alls
        // come before the rest.
        populateXSDAlls(xsdGroup.getAlls(), schema, entityModel);
        populateSequences(xsdGroup.getSequences(), schema, entityModel);
        populateChoices(xsdGroup.getChoices(), schema, entityModel);
    }

    private void populateXSDAlls(ArrayList<XSDAll> alXSDAll, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (alXSDAll == null) {
            return;
        }

        for (XSDAll xsdAll : alXSDAll) {
            populateXSDAll(xsdAll, schema, entityModel);
        }
    }

    private void populateXSDAll(XSDAll xsdAll, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdAll == null) {
            return;
        }

        for (XSDElement xsdElement : xsdAll.getElements()) {
            populateElement(xsdElement, schema, entityModel);
        }
    }

    private void populateSimpleContent(XSDSimpleContent xsdSimpleContent, XSDSchema schema, ArrayList<Entity> entityModel) {
        // An extension's entries are added before a restriction's when both are present; a null
        // content part adds nothing.
        if (xsdSimpleContent != null) {
            XSDExtension extension = xsdSimpleContent.getExtension();
            if (extension != null) {
                populateExtension(extension, schema, entityModel);
            }
            XSDRestriction restriction = xsdSimpleContent.getRestriction();
            if (restriction != null) {
                populateRestriction(restriction, schema, entityModel);
            }
        }
    }

    private void populateComplexContent(XSDComplexContent xsdComplexContent, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdComplexContent != null) {
            XSDExtension extension = xsdComplexContent.getExtension();
            if (extension != null) {
                populateExtension(extension, schema, entityModel);
            }
            XSDRestriction restriction = xsdComplexContent.getRestriction();
            if (restriction != null) {
                populateRestriction(restriction, schema, entityModel);
            }
        }
    }

    private void populateAttributes(ArrayList<XSDAttribute> alAttributes, XSDSchema schema, ArrayList<Entity> entityModel) {
        // alAttributes must be non-null here, since the loop dereferences it directly.
        for (XSDAttribute xsdAttribute : alAttributes) {
            populateAttribute(xsdAttribute, schema, entityModel);
        }
    }

    private void populateAttribute(XSDAttribute xsdAttribute, XSDSchema schema, ArrayList<Entity> entityModel) {
        // The parsed result is appended as is, so a null XSDAttribute yields a null entry in the
        // list.
        _entityAttributes.add(EntityAttribute.parseEntityAttribute(xsdAttribute, schema, entityModel));
    }

    private void populateChoices(ArrayList<XSDChoice> alXSDChoice, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (alXSDChoice != null) {
            for (XSDChoice xsdChoice : alXSDChoice) {
                populateChoice(xsdChoice, schema, entityModel);
            }
        }
    }

    private void populateChoice(XSDChoice xsdChoice, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdChoice != null) {
            // Nested choices are expanded before the elements, sequences and groups of this
            // choice, and this fixes where their entries land.
            populateChoices(xsdChoice.getChoices(), schema, entityModel);
            populateElements(xsdChoice.getElements(), schema, entityModel);
            populateSequences(xsdChoice.getSequences(), schema, entityModel);
            populateGroup(xsdChoice.getGroups(), schema, entityModel);
        }
    }

    private void populateExtension(XSDExtension extension, XSDSchema schema, ArrayList<Entity> entityModel) {
        // The base becomes an entry named and typed after it and marked BaseType.ENTITY, but no
        // Entity is attached, so isEntity() is false for it. For example, base "Address" adds an
        // entry named and typed "Address" ahead of the sequence's elements and the extension's own
        // attributes.
        EntityAttribute ea = new EntityAttribute();
        ea.setName(extension.getBase());
        ea.setType(extension.getBase());
        ea.setBaseType(BaseType.ENTITY);
        _entityAttributes.add(ea);
        XSDSequence xsdSequence = extension.getSequence();
        if (xsdSequence != null) {
            populateSequence(xsdSequence, schema, entityModel);
        }
        for (XSDAttribute xsdAttribute : extension.getAttributes()) {
            // Null attributes are skipped here, unlike in populateAttributes.
            if (xsdAttribute != null) {
                populateAttribute(xsdAttribute, schema, entityModel);
            }
        }
    }

    private void populateRestriction(XSDRestriction xsdRestriction, XSDSchema schema, ArrayList<Entity> entityModel) {
        // Both callers check the restriction for null first, so the null return of
        // parseEntityAttribute is not reached from here.
        _entityAttributes.add(EntityAttribute.parseEntityAttribute(xsdRestriction, schema, entityModel));
    }

    private void populateSequences(ArrayList<XSDSequence> alSequence, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (alSequence == null) {
            return;
        }
        // Each sequence is flattened as in populateSequence, including choices nested in it.
        for (XSDSequence xsdSequence : alSequence) {
            populateSequence(xsdSequence, schema, entityModel);
        }
    }

    private void populateSequence(XSDSequence xsdSequence, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdSequence != null) {
            // A sequence's elements precede its nested choices in the list, since the two are kept
            // in separate lists.
            populateElements(xsdSequence.getElements(), schema, entityModel);
            populateChoices(xsdSequence.getChoices(), schema, entityModel);
        }
    }

    private void populateElements(ArrayList<XSDElement> alElements, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (alElements != null) {
            for (XSDElement xsdElement : alElements) {
                populateElement(xsdElement, schema, entityModel);
            }
        }
    }

    private void populateElement(XSDElement xsdElement, XSDSchema schema, ArrayList<Entity> entityModel) {
        // Parsing an element can create a new Entity, add it to entityModel and recurse into its
        // populateEntity before this entry is appended.
        _entityAttributes.add(EntityAttribute.parseEntityAttribute(xsdElement, schema, entityModel));
    }

    public void addEntityAttribute(EntityAttribute entityAttribute) {
        _entityAttributes.add(entityAttribute);
    }

    public EntityType getEntityType() {
        return this.entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public void setMaxOccurs(int occurs, boolean validate) {
        setMaxOccurs(occurs);
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


}
