/*
 * Models a tree of view filter criteria that can be written to and rebuilt from Gson JSON. A
 * static registry, filled once when the class loads, maps the simple names of 22 criteria classes
 * to their classes. toJson writes each node's simple class name as "type" and recurses into
 * children, so its types match the registry keys. createFromRaw builds children first, then looks
 * the type up and reflectively calls that class's static createFromRaw(Object).
 */
package com.ads.businessglossary.helper.views;

import com.ads.businessglossary.helper.views.criteria.binaries.AndCriteria;
import com.ads.businessglossary.helper.views.criteria.binaries.OrCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomBooleanCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomDateCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomListCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomNumberCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomRichTextCriteria;
import com.ads.businessglossary.helper.views.criteria.custom.CustomTextCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.ads.businessglossary.helper.views.criteria.values.ObjectTypeCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogHierarchyCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.StewardCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.lists.WorkflowStatusCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DefinitionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DescriptionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DynamicRolesCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.NameCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIClassCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIDescriptionCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIFlagCriteria;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.TagsCriteria;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.security.CriteriaHandler;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class ViewBaseCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by getSimpleName, so two registered classes sharing a simple name would leave only the
	 * later one; only names put here can be parsed.
	 */
	private static java.util.Map<String, Class<?>> classRegistry = new java.util.HashMap<String, Class<?>>();
	static {
		register(AndCriteria.class);
		register(OrCriteria.class);
		register(NegationCriteria.class);
		register(DynamicRolesCriteria.class);
		register(NameCriteria.class);
		register(DefinitionCriteria.class);
		register(DescriptionCriteria.class);
		register(StewardCriteria.class);
		register(CatalogCriteria.class);
		register(CatalogHierarchyCriteria.class);
		register(SDIFlagCriteria.class);
		register(SDIClassCriteria.class);
		register(SDIDescriptionCriteria.class);
		register(TagsCriteria.class);
		register(CustomTextCriteria.class);
		register(CustomRichTextCriteria.class);
		register(CustomBooleanCriteria.class);
		register(CustomNumberCriteria.class);
		register(CustomDateCriteria.class);
		register(CustomListCriteria.class);
		register(WorkflowStatusCriteria.class);
		register(ObjectTypeCriteria.class);
		
	}
	
	private static void register(Class<?> clazz) {
		classRegistry.put(clazz.getSimpleName(), clazz);
	}
	
	public ViewBaseCriteria(){/*children will be null*/}

	public ViewBaseCriteria(List<ViewBaseCriteria> children) {
		super();
		this.children = children;
	}

	protected void setChildren(List<ViewBaseCriteria> children) {
		this.children = children;
	}
	
	public List<ViewBaseCriteria> getChildren() {
		return children;
	}
	
	
	
	private List<ViewBaseCriteria> children;
	
	/**
	 * Final, so every subclass dispatches the same way: the handler is given itself and this node.
	 */
	public final void accept(CriteriaHandler handler){
		handler.apply(handler,this);
	}

	public String getType() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Reads the "name" property, not "type"; an object without it raises
	 * UnsupportedOperationException rather than returning null.
	 */
	public static String getCriteriaName(JsonObject criteriaJson) {
		if(!criteriaJson.has("name"))
			throw new UnsupportedOperationException("Criteria type not recognised");
		return criteriaJson.get("name").getAsString();
	}
	
	public JsonObject toJson(){
		JsonObject node=new JsonObject();
		node.addProperty("type", this.getType());
		// A null or empty child list writes no "children" key, so when read back the node's
		// factory receives its own JsonObject instead of a list.
		if(this.getChildren()!=null && !this.getChildren().isEmpty()){
			JsonArray children=new JsonArray();
			for (ViewBaseCriteria child: this.getChildren()){
				children.add(child.toJson());
			}
			if (children.size()>0){
				node.add("children", children);
			}
		}
		
		return node;
	}

	
	
	/*
	 * Children are parsed recursively; a node with "children" is built from the
	 * parsed child list, a node without them from its own JSON.
	 * Types containing "_roleGroupsCriteria" are built as DynamicRolesCriteria.
	 * **/
	public static ViewBaseCriteria createFromRaw(Object rawNode){
		// The argument must be a Gson JsonObject carrying a "type" string; otherwise the cast or
		// the type lookup throws.
		JsonObject jsonNode = (JsonObject)rawNode;
		List<ViewBaseCriteria> output = new ArrayList<ViewBaseCriteria>();
		if(jsonNode.has("children"))
		{
			// An empty "children" array still takes this branch and passes the factory an empty
			// list rather than the node.
			JsonArray children = jsonNode.get("children").getAsJsonArray();
			for(int i = 0; i < children.size(); i++) {
			    JsonObject child = children.get(i).getAsJsonObject();	
			    output.add(createFromRaw(child));
			}
		}
		// The factory gets the child list when "children" exists and the raw JsonObject otherwise.
		// Any type containing "_roleGroupsCriteria", e.g. "owner_roleGroupsCriteria", is looked up
		// as DynamicRolesCriteria, while a raw node passed on keeps its original type string.
		return instantiate(jsonNode.has("children")?output:jsonNode,jsonNode.get("type").getAsString().contains("_roleGroupsCriteria")?"DynamicRolesCriteria":jsonNode.get("type").getAsString());
	}

	private static ViewBaseCriteria instantiate(Object rawNode, String name) {		
		Class<?> clazz = classRegistry.get(name);
		if(clazz!=null){
			try {
				// getMethod finds only a public method taking one Object; invoking it with a null
				// target works because the method is static.
				Method createFromRawMethod = clazz.getMethod("createFromRaw", Object.class);
				return (ViewBaseCriteria) createFromRawMethod.invoke(null, rawNode);//static so no object
			} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				throw new NoSuchMethodError("Unable to access given method");
			}						
		}
		// Reached for any name absent from the registry, so unknown types throw here rather than
		// yielding null.
		throw new UnsupportedOperationException("Criteria type not recognised");
	}
}
