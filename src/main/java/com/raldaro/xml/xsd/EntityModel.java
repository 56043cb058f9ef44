/*
 * Builds a flat model from a parsed XSD schema: a list of Entity objects and a list of global
 * EntityAttribute objects. generateModel fills both lists from the schema's attributes, complex
 * types, elements and simple types, and only then calls processTypeReferences. That last step
 * links each attribute's type name to an entity, or copies type details from a global attribute of
 * that name. Both lists are rebuilt on every generateModel call, and getEntityModel returns null
 * before the first call.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

public class EntityModel {
	public static final String COMMENTS_SEPARATOR = "\n";
	
	/**
	 * Entity names are kept unique by generateEntity; synonym entities are appended after the
	 * original ones.
	 */
	private ArrayList<Entity> _entityList;
	private ArrayList<EntityAttribute> _globalEntityAttributes;

	/**
	 * Every entity and global attribute must exist before processTypeReferences runs, because it
	 * resolves type names against both lists.
	 */
	public void generateModel(XSD xsd) {
		_entityList = new ArrayList<Entity>();
		_globalEntityAttributes = new ArrayList<EntityAttribute>();
		XSDSchema schema = xsd.getSchema();
		for (XSDAttribute attribute : schema.getAttributes()) {
			if (attribute != null) {
				EntityAttribute ea = generateEntityAttribute(attribute, schema);
				_globalEntityAttributes.add(ea);
			}
		}

		for (XSDComplexType type : schema.getComplexTypes()) {
			getEntityModel().add(generateEntity(type, schema));
		}
		for (XSDElement element : schema.getElements()) {
			XSDComplexType complexType = element.getComplexType();
			if (complexType != null) {
				Entity entity = generateEntity(element, complexType,
						schema);
				// A null result means an entity with this name already exists, for example a named
				// complex type "Order" and then an element "Order"; the first one created stays.
				if (entity != null) {
					entity.setMaxOccurs(element.getMaxOccurs());
					getEntityModel().add(entity);
					
				}
			}
			// Every element also becomes a global attribute, including an element that produced an
			// entity above.
			EntityAttribute elementEntityAttribute = generateEntityAttribute(
					element, schema);
			if (elementEntityAttribute != null) {
				_globalEntityAttributes.add(elementEntityAttribute);
			}
		}
		for (XSDSimpleType type : schema.getSimpleTypes()) {
			EntityAttribute ea = generateEntityAttribute(type, schema);
			if (ea != null) {
				_globalEntityAttributes.add(ea);
			}
		}
		processTypeReferences();
	}

	private Entity generateEntity(XSDElement element,
			XSDComplexType complexType, XSDSchema schema) {
		return generateEntity(element.getName(), complexType, schema);
	}

	private Entity generateEntity(XSDComplexType complexType, XSDSchema schema) {
		return generateEntity(complexType.getName(), complexType, schema);
	}

	private Entity generateEntity(String entityName, XSDComplexType complexType,
			XSDSchema schema) {
		// The lookup is by name only, so two different complex types with the same name collapse
		// into the first one.
		Entity currentEntity = findEntity(entityName, _entityList);
		if (currentEntity == null) {
			currentEntity = new Entity();
			currentEntity.setName(entityName);
			currentEntity.populateEntity(complexType, schema, _entityList);
			currentEntity.setComments(XSDAnnotation.concatenateAnnotations(complexType.getAnnotation(), COMMENTS_SEPARATOR));
		} else {
			return null;
		}
		return currentEntity;
	}

	public ArrayList<Entity> getEntityModel() {
		return _entityList;
	}

	static public Entity findEntity(String name, ArrayList<Entity> entityList) {
		if (name != null) {
			for (Entity entity : entityList) {
				if (entity != null
						&& name.equals(entity.getName())) {
					return entity;
				}
			}
		}
		return null;
	}

	private void processTypeReferences() {
		ArrayList<Entity> entitySynonyms = new ArrayList<Entity>();
		for (Entity entity : _entityList) {
			if (entity != null) {
				for (EntityAttribute entityAttribute : entity
						.getEntityAttributes()) {
					if (entityAttribute != null) {
						String type = entityAttribute.getType();
						String currentAttributeName = entityAttribute.getName();

						if (type != null) {
							Entity referenceEntity = findEntity(type,
									_entityList);
							// Synonyms created earlier in this pass are searched too, so a type
							// name that matches an attribute already turned into a synonym still
							// resolves.
							if (referenceEntity == null) {
								referenceEntity = findEntity(type,
										entitySynonyms);
							}
							if (referenceEntity != null) {
								// When the attribute is named after its type, it points at the
								// entity itself. Otherwise a synonym named after the attribute is
								// made, e.g. attribute "shipTo" of type "Address" gets an entity
								// "shipTo" with Address's attributes and comments.
								if (type.equals(currentAttributeName)) {
									entityAttribute.setEntity(referenceEntity);
									entityAttribute
											.setBaseType(Entity.BaseType.ENTITY);
								} else { // Add a synonym entity named after the attribute
									Entity synonym = new Entity();
									copyEntity(referenceEntity, synonym);
									// Replaces the name that copyEntity just copied from the
									// referenced entity.
									synonym.setName(currentAttributeName);
									synonym.setMaxOccurs(referenceEntity.getMaxOccurs(), true);
									synonym.setEntityType(Entity.EntityType.SYNONYM);
									entityAttribute.setEntity(synonym);
									entityAttribute
											.setBaseType(Entity.BaseType.ENTITY);
									entitySynonyms.add(synonym);
								}
							} else {
								// The type is not an entity, so a global attribute with that name
								// may supply the details. For example, type "ZipCode" picks up the
								// base type, prefix, length and precision built from simple type
								// ZipCode.
								EntityAttribute global = findEntityAttribute(type);
								if (global != null) {
									try {
										copyEntityAttribute(global,
												entityAttribute);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		// Synonyms are added only after the loop, since adding to _entityList while iterating it
		// would throw ConcurrentModificationException.
		_entityList.addAll(entitySynonyms);
		// A global attribute whose type names an entity gets a synonym entity named after the
		// attribute, with no entity attribute to link it to.
		for (EntityAttribute entityAttribute : _globalEntityAttributes) {
			if (entityAttribute != null) {
				String type = entityAttribute.getType();

				if (type != null) {
					Entity referenceEntity = findEntity(type, _entityList);
					if (referenceEntity != null) {
						Entity synonym = new Entity();
						copyEntity(referenceEntity, synonym);
						synonym.setName(entityAttribute.getName());
						synonym.setMaxOccurs(referenceEntity.getMaxOccurs(), true);
						synonym.setEntityType(Entity.EntityType.SYNONYM);
						_entityList.add(synonym);
					}
				}
			}
		}

	}

	/**
	 * Linear search; the first global attribute with an equal name wins.
	 */
	private EntityAttribute findEntityAttribute(String name) {
		if (name != null) {
			for (EntityAttribute ea : _globalEntityAttributes) {
				if (ea != null
						&& name.equals(ea.getName())) {
					return ea;
				}
			}
		}
		return null;
	}

	/**
	 * Starts from the simple type's element when there is one, then lets the restriction overwrite
	 * type, prefix, length and precision. The name always ends up as the simple type's own name.
	 */
	private EntityAttribute generateEntityAttribute(
			XSDSimpleType simpleTypeRef, XSDSchema schema) {
		EntityAttribute rc = null;
		if (simpleTypeRef == null) {
			return rc;
		}
		rc = generateEntityAttribute(simpleTypeRef.getElement(), schema);
		if (rc == null) {
			rc = new EntityAttribute();
		}
		XSDRestriction restriction = simpleTypeRef.getRestriction();

		if (restriction != null) {
			rc.setType(restriction.getBase());
			rc.setPrefix(restriction.getPrefix());
			rc.setLength(restriction.getMaxLength());
			rc.setPrecision(restriction.getFractionDigits());
		}
		rc.setName(simpleTypeRef.getName());
		return rc;
	}

	private void copyEntityAttribute(EntityAttribute entSrc,
			EntityAttribute entTgt) {
		if (entSrc == null || entTgt == null)
			return;
		entTgt.setType(entSrc.getType());
		entTgt.setPrefix(entSrc.getPrefix());
		entTgt.setBaseType(entSrc.getBaseType());
		entTgt.setLength(entSrc.getLength());
		entTgt.setPrecision(entSrc.getPrecision());
	}

	private EntityAttribute generateEntityAttribute(XSDAttribute attribute,
			XSDSchema schema) {
		EntityAttribute rc = null;
		if (attribute == null) {
			return rc;
		}
		rc = new EntityAttribute();
		rc.setName(attribute.getName());
		rc.setType(attribute.getType());
		rc.setPrefix(attribute.getPrefix());
		return rc;
	}

	private EntityAttribute generateEntityAttribute(XSDElement element,
			XSDSchema schema) {
		EntityAttribute rc = null;
		if (element == null) {
			return rc;
		}
		rc = new EntityAttribute();
		rc.setName(element.getName());
		rc.setType(element.getType());
		rc.setPrefix(element.getPrefix());
		return rc;
	}

	/**
	 * maxOccurs is not copied here; callers set it on the synonym themselves.
	 */
	private void copyEntity(Entity ent, Entity entSyn) {
		entSyn.setName(ent.getName());
		entSyn.setEntityType(ent.getEntityType());
		entSyn.setEntityAttributes(ent.getEntityAttributes());
		entSyn.setComments(ent.getComments());
	}
}
