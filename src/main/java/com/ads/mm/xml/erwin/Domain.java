/*
 * Holds one Domain element of the model and registers the Digester rules that build it under
 * Domain_Groups for both root spellings. Its id and name come from child element text, and its
 * DomainProps is attached by the nested rules.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class Domain
{
	private String id;
	private String name;
	
	private DomainProps domainProps;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain", Domain.class);
		digester.addSetProperties("ERwin/Model/Domain_Groups/Domain");
		digester.addSetNext("ERwin/Model/Domain_Groups/Domain", "addDomain");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/id", "id");
		digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/name", "name");

		digester.addObjectCreate("erwin/Model/Domain_Groups/Domain", Domain.class);
		digester.addSetProperties("erwin/Model/Domain_Groups/Domain");
		digester.addSetNext("erwin/Model/Domain_Groups/Domain", "addDomain");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/id", "id");
		digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/name", "name");

		// The DomainProps patterns sit below the Domain pattern, so this Domain is on the stack
		// when they fire. setDomainProps is called on it when the DomainProps element closes.
		DomainProps.populateDigester(digester);
	}

	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public DomainProps getDomainProps()
	{
		return domainProps;
	}
	public void setDomainProps(DomainProps domainProps)
	{
		this.domainProps = domainProps;
	}
}
