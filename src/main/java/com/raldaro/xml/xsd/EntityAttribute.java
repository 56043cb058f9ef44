/*
 * Holds one flattened member of an Entity: a name, type, prefix, length, precision and comments,
 * plus a link to an Entity when the member stands for a nested complex type. The three
 * parseEntityAttribute overloads build one from a restriction, an attribute or an element. The
 * element form can look up or create entities in the shared entityModel, recursing through
 * Entity.populateEntity. toString shares the XSD.TAB_COUNT indentation counter with
 * Entity.toString.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

public class EntityAttribute
{
    private String name;
    private String type;
    private String prefix; //attribute prefix
    /**
     * length and precision stay 0 unless a restriction supplies them.
     */
    private int length;
    private int precision;
    private Entity entity;  //a collection entity uses to reference another entity instance
    private String comments;
    /**
     * isEntity() ignores this field and checks only the entity reference.
     */
    private Entity.BaseType baseType = Entity.BaseType.ENTITY_ATTRIBUTE; //attribute or entity

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public boolean isEntity() {
        // True only when an Entity is linked. An entry marked BaseType.ENTITY with no link, such
        // as the one Entity adds for an extension base, gives false.
        if (entity != null) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        // The count is raised for this line and any nested entity's output, then lowered below, so
        // sibling attributes print at the same depth.
        XSD.TAB_COUNT++;
        XSD.printTabs(XSD.TAB_COUNT, sb);
        sb.append("EntityAttribute=> Name: ").append(name).append(", Type: ").append(type).append(", Entity Type: ").append(getBaseType());
        if (isEntity()) {
            sb.append(" [" + entity + "]");
        }
        XSD.TAB_COUNT--;
        return sb.toString();
    }

    public Entity.BaseType getBaseType() {
        return baseType;
    }

    public void setBaseType(Entity.BaseType baseType) {
        this.baseType = baseType;
    }

    /**
     * Name and type both come from the restriction's base and length from its maxLength. Precision
     * stays 0, and a null restriction gives null.
     */
    public static EntityAttribute parseEntityAttribute(XSDRestriction xsdRestriction, XSDSchema schema, ArrayList<Entity> entityModel) {
        if (xsdRestriction == null) {
            return null;
        }
        EntityAttribute entityAttribute = new EntityAttribute();
        entityAttribute.setName(xsdRestriction.getBase());
        entityAttribute.setType(xsdRestriction.getBase());
        entityAttribute.setPrefix(xsdRestriction.getPrefix());
        entityAttribute.setLength(xsdRestriction.getMaxLength());
        entityAttribute.setComments(XSDAnnotation.concatenateAnnotations(xsdRestriction.getAnnotation(),"\n"));
        return entityAttribute;
    }

    public static EntityAttribute parseEntityAttribute(XSDAttribute xsdAttribute, XSDSchema schema, ArrayList<Entity> entityModel) {
        XSDAttribute xa = xsdAttribute;
        // Follows the getAttribute chain to its last link and reads from that one: if a's
        // getAttribute is b and b's is null, the values come from b. Only a null start returns
        // null.
        while (true) {
            if (xa == null) {
                return null;
            }
            if (xa.getAttribute() == null) {
                break;
            }
            xa = xa.getAttribute();
        }
        EntityAttribute entityAttribute = new EntityAttribute();
        entityAttribute.setName(xa.getName());
        entityAttribute.setPrefix(xa.getPrefix());
        entityAttribute.setType(xa.getType());

        XSDSimpleType st = xa.getSimpleType();
        // An inline simple type with a restriction overrides the declared type with the
        // restriction's base and takes length and precision from maxLength and fractionDigits.
        if (st != null){
            XSDRestriction rs = st.getRestriction();
            if (rs != null){
                entityAttribute.setType(rs.getBase());
                entityAttribute.setLength(rs.getMaxLength());
                entityAttribute.setPrecision(rs.getFractionDigits());
            }
        }
        entityAttribute.setComments(XSDAnnotation.concatenateAnnotations(xa.getAnnotation(),"\n"));
        return entityAttribute;
    }

    public static EntityAttribute parseEntityAttribute(XSDElement xsdElement, XSDSchema schema, ArrayList<Entity> entityModel) {
        String elementName;
        String elementType;
        EntityAttribute entityAttribute;

        // follow nested elements until one can be mapped to an attribute
        while (true) {
            if (xsdElement == null) {
                return null;
            }
            // A fresh attribute is built on each pass, so nothing read from a parent that was
            // passed over for its child is carried into the result.
            entityAttribute = new EntityAttribute();
            elementName = xsdElement.getName();
            elementType = xsdElement.getType();
            if (elementName != null && elementType != null) {
                entityAttribute.setName(elementName);
                entityAttribute.setType(xsdElement.getType());
                entityAttribute.setPrefix(xsdElement.getPrefix());
                xsdElement.getType();
                break;
            }

            XSDElement xsdChild = xsdElement.getElement();
            if (xsdChild != null) {
                // Replacing xsdElement means the annotation read after the loop comes from the
                // element finally mapped, not from the one passed in.
                xsdElement = xsdChild;
                continue;
            }

            XSDSimpleType xsdSimpleType = xsdElement.getSimpleType();
            if (xsdSimpleType != null) {
                // The element's own name wins; the simple type's name is used only when the
                // element has none.
                if (elementName != null) {
                    entityAttribute.setName(elementName);
                }
                else {
                    entityAttribute.setName(xsdSimpleType.getName());
                }
                XSDRestriction restriction = xsdSimpleType.getRestriction();
                if (restriction != null) {
                    // Unlike the attribute overload, fractionDigits is not read here, so precision
                    // stays 0.
                    entityAttribute.setType(restriction.getBase());
                    entityAttribute.setLength(restriction.getMaxLength());
                }
            }
            else {
                XSDComplexType xsdComplexType = xsdElement.getComplexType();
                if (xsdComplexType != null) {
                    entityAttribute.setName(xsdComplexType.getName());
                    // An entity already in the model under this name is linked rather than built
                    // again.
                    Entity entity = EntityModel.findEntity(xsdComplexType.getName(), entityModel);
                    if (entity != null) {
                        entityAttribute.setEntity(entity);
                        entityAttribute.setBaseType(Entity.BaseType.ENTITY);
                    }
                    else {
                        Entity newEntity = new Entity();
                        newEntity.setName(xsdComplexType.getName());
                        // The new entity is populated before it is appended, so any entities
                        // created while populating it land in entityModel ahead of it.
                        newEntity.populateEntity(xsdComplexType, schema, entityModel);
                        newEntity.setComments(XSDAnnotation.concatenateAnnotations(xsdComplexType.getAnnotation(),"\n"));
                        entityModel.add(newEntity);
                        entityAttribute.setEntity(newEntity);
                        entityAttribute.setBaseType(Entity.BaseType.ENTITY);
                    }
                }
                else if (xsdElement.getReference() != null) {
                    // A reference links an entity only if one with that name is already in the
                    // model. Otherwise the entry keeps just the reference as its name and has no
                    // type.
                    entityAttribute.setName(xsdElement.getReference());
                    Entity entity = EntityModel.findEntity(xsdElement.getReference(), entityModel);
                    if (entity != null) {
                        entityAttribute.setEntity(entity);
                        entityAttribute.setBaseType(Entity.BaseType.ENTITY);
                    }
                }
                else {
                    // Reached when name and type were not both set; only the type is copied, so
                    // the name stays null.
                    entityAttribute.setType(xsdElement.getType());
                }
            }
            break;
        }

        // Comments are the element's annotations joined with newlines.
        entityAttribute.setComments(XSDAnnotation.concatenateAnnotations(xsdElement.getAnnotation(), "\n"));
        return entityAttribute;
    }


    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


}
