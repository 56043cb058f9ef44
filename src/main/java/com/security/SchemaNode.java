/*
 * Builds a tree from a JSON Schema object entirely at construction time. Each constructor reads
 * scalar keywords and then, in parse, constructs typed child nodes for definitions or $defs,
 * items, properties, patternProperties, oneOf, anyOf and allOf entries, and every other nested
 * object. Because child constructors run parse in turn, the whole subtree is built depth-first
 * before the root constructor returns. Each node keeps its parent and a slash-separated path that
 * starts at # and is built from titles.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SchemaNode
{
	/**
	 * Key the node was found under, or a fixed label such as items; for subschema entries it is
	 * the entry title or its ordinal.
	 */
	String															keyName;
	String															title;
	String															type;
	/**
	 * minItems and maxItems are kept as strings and are empty when absent.
	 */
	String															minItems;
	String															maxItems;
	String															ref;
	/**
	 * The initializer is always overwritten by the constructor.
	 */
	String															path			= "#";
	String															id;
	/**
	 * Set only on PropertyNode children created in parse; other nodes keep false.
	 */
	boolean															required;
	PropertiesNode													properties;
	PatternPropertiesNode											patternProperties;
	ItemsNode														items;
	/**
	 * Filled only when items is an array; an object value goes to the items field instead.
	 */
	List<ItemsNode>													itemList		= new ArrayList<ItemsNode>();
	List<OneOfNode>													oneOfList		= new ArrayList<OneOfNode>();
	List<AnyOfNode>													anyOfList		= new ArrayList<AnyOfNode>();

	List<AllOfNode>													allOfList		= new ArrayList<AllOfNode>();
	DefinitionsNode													definitions;

	SchemaNode														parent;
	/**
	 * Children read parent.json during their own parse to find the required list.
	 */
	private JSONObject												json;
	ArrayList<PropertyNode>											children		= new ArrayList<PropertyNode>();

	/**
	 * path must be assigned before parse(), because the children created there build their own
	 * paths from this.path. For example, a root with child key address (no title) and grandchild
	 * street gives #, #/address and #/address/street.
	 */
	public SchemaNode(final SchemaNode pParent, final JSONObject jObj, final String pKeyName)
	{
		this.parent = pParent;
		this.json = jObj;
		this.keyName = pKeyName;

		this.title = getString("title", "");
		if ("".equals(this.title))
			this.title = pKeyName;

		this.path = this.parent != null ? this.parent.path + "/" + this.title : "#";

		parse();
	}

	/**
	 * json must be non-null here, since json.get is called without the null check that getString
	 * has.
	 */
	private void parse()
	{
		this.id = getString("id", "");
		this.type = getString("type", "object");
		getString("description", "");
		getString("$schema", "");
		getString("uniqueItems", "");
		this.minItems = getString("minItems", "");
		this.maxItems = getString("maxItems", "");

		this.ref = getString("$ref", "");

		// definitions wins when both keys exist. A non-object value fails the JSONObject cast with
		// ClassCastException.
		final Object o = this.json.get("definitions") != null ? this.json.get("definitions") : this.json.get("$defs");
		if (o != null)
		{
			// The node keeps the key it was found under
			if (this.json.get("definitions") != null)
				this.definitions = new DefinitionsNode(this, (JSONObject) o, "definitions");
			else if (this.json.get("$defs") != null)
				this.definitions = new DefinitionsNode(this, (JSONObject) o, "$defs");
		}

		Object o2 = this.json.get("items");
		if (o2 != null)
		{
			if (o2 instanceof JSONObject)
			{
				this.items = new ItemsNode(this, (JSONObject) o2, "items");
			}
			else if (o2 instanceof JSONArray)
			{
				// Array elements that are not objects are skipped silently.
				final JSONArray jo = (JSONArray) o2;
				final Object[] oList = jo.toArray();
				for (int i = 0, len = oList.length; i < len; i++)
				{
					final Object obj = oList[i];
					if (obj instanceof JSONObject)
						this.itemList.add(new ItemsNode(this, (JSONObject) obj, "items"));
				}
			}
		}
		// As with definitions, a non-object value throws on the cast.
		o2 = this.json.get("properties");
		if (o2 != null)
			this.properties = new PropertiesNode(this, (JSONObject) o2, "properties");

		o2 = this.json.get("patternProperties");
		if (o2 != null)
			this.patternProperties = new PatternPropertiesNode(this, (JSONObject) o2, "properties");

		// A non-array oneOf is ignored. An untitled entry is named by countSubschemas()+1, counted
		// across all three lists before the add; two untitled oneOf entries and then one anyOf
		// entry become 1, 2 and 3.
		o2 = this.json.get("oneOf");
		if (o2 instanceof JSONArray)
		{
			final JSONArray jo = (JSONArray) o2;
			final Object[] oList = jo.toArray();
			for (int i = 0, len = oList.length; i < len; i++)
			{
				final Object obj = oList[i];
				if (obj instanceof JSONObject)
					this.oneOfList.add(new OneOfNode(this, (JSONObject) obj, getString((JSONObject) obj, "title", "" + (countSubschemas() + 1))));
			}
		}

		o2 = this.json.get("anyOf");
		if (o2 instanceof JSONArray)
		{
			final JSONArray jo = (JSONArray) o2;
			final Object[] oList = jo.toArray();
			for (int i = 0, len = oList.length; i < len; i++)
			{
				final Object obj = oList[i];
				if (obj instanceof JSONObject)
					this.anyOfList.add(new AnyOfNode(this, (JSONObject) obj, getString((JSONObject) obj, "title", "" + (countSubschemas() + 1))));
			}
		}

		o2 = this.json.get("allOf");
		if (o2 instanceof JSONArray)
		{
			final JSONArray jo = (JSONArray) o2;
			final Object[] oList = jo.toArray();
			for (int i = 0, len = oList.length; i < len; i++)
			{
				final Object obj = oList[i];
				if (obj instanceof JSONObject)
					this.allOfList.add(new AllOfNode(this, (JSONObject) obj, getString((JSONObject) obj, "title", "" + (countSubschemas() + 1))));
			}
		}

		// The required list comes from the parent's JSON, not from this node's, and stays null
		// when there is no parent.
		JSONArray jReq = null;
		if (this.parent != null)
		{
			if (this.parent.json != null)
			{
				o2 = this.parent.json.get("required");
				if (o2 instanceof JSONArray)
					jReq = (JSONArray) o2;
			}
		}

		// Every other nested object becomes a child property node
		for (final Object fld : this.json.keySet())
		{
			o2 = this.json.get(fld);
			if (o2 instanceof JSONObject)
			{
				// Only object values are considered, so arrays and scalars never become children;
				// the default value is excluded along with the keyword keys.
				if (!fld.equals("definitions") && !fld.equals("$defs") && !fld.equals("properties") && !fld.equals("patternProperties") && !fld.equals("items") && !fld.equals("oneOf") && !fld.equals("anyOf")
						&& !fld.equals("allOf") && !fld.equals("default"))
				{
					final SchemaNode cld = new PropertyNode(this, (JSONObject) o2, (String) fld);
					this.children.add((PropertyNode) cld);

					((PropertyNode) cld).required = (jReq != null && jReq.contains(fld));
				}
			}
		}
	}

	/**
	 * Returns defValue when there is no JSON or when ApplicationUtil.isNullOrEmpty rejects the
	 * value. Otherwise it returns toString(), so a numeric minItems of 3 becomes "3".
	 */
	public final String getString(final String name, final String defValue)
	{
		if (this.json == null)
			return defValue;
		final Object p = this.json.get(name);
		if (ApplicationUtil.isNullOrEmpty(p))
			return defValue;
		return p.toString();
	}

	/**
	 * Static form for raw objects, used to read a subschema's title before its node exists.
	 */
	private static String getString(final JSONObject jo, final String name, final String defValue)
	{
		if (jo == null)
			return defValue;
		final Object p = jo.get(name);
		if (ApplicationUtil.isNullOrEmpty(p))
			return defValue;
		return p.toString();
	}

	@Override
	public String toString()
	{
		// Prints the path, for example Title: street, Root Id: #/address/street.
		return "Title: " + this.title + ", Root Id: " + this.path;
	}

	/**
	 * Total across all three subschema lists; it grows as each entry is added.
	 */
	private int countSubschemas()
	{
		return this.oneOfList.size() + this.anyOfList.size() + this.allOfList.size();
	}

}
