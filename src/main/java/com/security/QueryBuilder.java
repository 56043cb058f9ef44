/*
 * Collects object, parent, type, relationship and user values through chained setters, which
 * subclasses read through the protected getters to build a parameterised SqlQuery in
 * buildStatement. QueryExecutor assigns databaseType just before it calls buildStatement, so
 * isOracle reflects the pool's database only from that point. Each instance also maps object type
 * ids to AssociationSource handlers, and unknown type ids fall back to the custom-types handler.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DBProperties;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * T is the concrete subclass itself, so each setter returns T and a chain of calls keeps the
 * subclass type.
 */
public abstract class QueryBuilder<T extends QueryBuilder<T>> {

	private String objectId = null;
	private String parentObjectId = null;
	private String objectTypeId = null;
	private String relationshipId = null;
	private UserDetails user = null;

	public DBProperties.DatabaseType databaseType = null;

	/**
	 * Filled only by the constructor, with one handler for each of the system-model and glossary
	 * type ids.
	 */
	private Map<String, AssociationSource> handlers = new HashMap<>();

	public QueryBuilder() {
		handlers.put(AMMObjectTypes.SM_SYSTEM_ID, new SystemDefinitionTable());
		handlers.put(AMMObjectTypes.SM_ENVIRONMENT_ID, new ActiveEnvironmentsTable());
		handlers.put(AMMObjectTypes.SM_TABLE_ID, new ValidTableMetadataTable());
		handlers.put(AMMObjectTypes.SM_COLUMN_ID, new ValidColumnMetadataTable());

		handlers.put(AMMObjectTypes.BGM_TERM_ID, new BusinessTermsTable());
		handlers.put(AMMObjectTypes.BGM_POLICY_ID, new BusinessPoliciesTable());
		handlers.put(AMMObjectTypes.BGM_RULE_ID, new BusinessRulesTable());
		handlers.put(AMMObjectTypes.BGM_CUSTOM_TYPES_ID, new CustomObjectsTable());
	}

	/**
	 * Any id outside the eight registered ones, null included, resolves to the custom-types
	 * handler, so such a type is treated as a custom object type.
	 */
	protected final AssociationSource findHandler(String i_objectTypeId) {
		AssociationSource t_configHandler = handlers.get(i_objectTypeId);

		if (t_configHandler == null) {
			t_configHandler = handlers.get(AMMObjectTypes.BGM_CUSTOM_TYPES_ID);
		}

		return t_configHandler;
	}

	@SuppressWarnings("unchecked")
	public final T setObjectId(String i_value) {
		this.objectId = i_value;
		return (T) this;
	}

	protected final String getObjectId() {
		return this.objectId;
	}

	@SuppressWarnings("unchecked")
	public final T setParentObjectId(String i_value) {
		this.parentObjectId = i_value;
		return (T) this;
	}

	protected final String getParentObjectId() {
		return this.parentObjectId;
	}

	@SuppressWarnings("unchecked")
	public final T setObjectTypeId(String i_value) {
		this.objectTypeId = i_value;
		return (T) this;
	}

	protected final String getObjectTypeId() {
		return this.objectTypeId;
	}

	@SuppressWarnings("unchecked")
	public final T setRelationshipId(String i_value) {
		this.relationshipId = i_value;
		return (T) this;
	}

	protected final String getRelationshipId() {
		return this.relationshipId;
	}

	@SuppressWarnings("unchecked")
	public final T setUser(UserDetails i_value) {
		this.user = i_value;
		return (T) this;
	}

	/**
	 * False while databaseType is unset; QueryExecutor assigns it before buildStatement runs.
	 */
	protected final boolean isOracle() {
		if (databaseType == null) {
			return false;
		}
		return databaseType == DBProperties.DatabaseType.ORACLE;
	}

	protected final String getUserId() {
		if (user == null) {
			return null;
		}
		return user.getUserId();
	}

	protected final boolean hasUser() {
		return !StringUtils.isEmpty(getUserId());
	}

	/**
	 * Without a non-empty user id AppSecurity is never asked, so a null user or blank id is
	 * refused outright.
	 */
	protected final boolean isPermitted() {
		return hasUser() && AppSecurity.isPermitted("com.ads.master", user);
	}

	public abstract SqlQuery buildStatement();
}
