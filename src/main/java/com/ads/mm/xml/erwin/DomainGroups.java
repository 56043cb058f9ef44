/*
 * Gathers the model's Domain objects in parse order and lets callers look one up by the Long_Id
 * stored in its DomainProps.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class DomainGroups
{
	private ArrayList<Domain> domains = new ArrayList<Domain>();

	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("ERwin/Model/Domain_Groups", DomainGroups.class);
		digester.addSetProperties("ERwin/Model/Domain_Groups");
		digester.addSetNext("ERwin/Model/Domain_Groups", "setDomainGroups");

		digester.addObjectCreate("erwin/Model/Domain_Groups", DomainGroups.class);
		digester.addSetProperties("erwin/Model/Domain_Groups");
		digester.addSetNext("erwin/Model/Domain_Groups", "setDomainGroups");

		Domain.populateDigester(digester);
	}
	
	public ArrayList<Domain> getDomains()
	{
		return domains;
	}

	public void addDomain(Domain domain)
	{
		domains.add(domain);
	}

	/**
	 * Scans the domains in order and returns the first DomainProps whose long id equals domainRef.
	 * Domains without DomainProps are skipped, and a null domainRef or no match returns null.
	 */
	public DomainProps getDomainProps(String domainRef)
	{
		if (domainRef == null) return null;
		for(Domain domain : domains)
		{
			DomainProps domainProps = domain.getDomainProps();
			if (domainProps == null) continue;
			if (domainRef.equals(domainProps.getLongId())) return domainProps;
		}
		return null;
	}

	/**
	 * Runs the same scan as getDomainProps but returns the Domain itself, so any non-null result
	 * has DomainProps. longId must not be null.
	 */
	public Domain findDomain(String longId)
	{
		for(Domain domain : domains)
		{
			DomainProps domainProps = domain.getDomainProps();
			if (domainProps == null) continue;
			if (longId.equals(domainProps.getLongId())) return domain;
		}
		return null;
	}

}
