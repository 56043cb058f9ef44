package com.ads.api.util;

import com.security.AssociationService;

/**
 * The public APIs exposed for the associations between objects (their data access is
 * {@link AssociationService}).
 */
public class AssociationUtil extends BaseUtil
{
	/** Constructor taking the user-session token. */
	public AssociationUtil(String token)
	{
		super(token);
	}

	/** Constructor taking the token name and value as a pair. */
	public AssociationUtil(String tokenType, String token)
	{
		super(tokenType, token);
	}

	/** Creates the associations given as text (a JSON array or an Associations envelope). */
	public String createAssociationsAs(String associations, String outputFormat)
	{
		// Each call builds a new AssociationService around this util, so no service state is kept
		// from one call to the next.
		return new AssociationService(this).createAssociationsAs(associations, outputFormat);
	}

	/** Updates the associations given as text, each named by its id. */
	public String updateAssociationsAs(String associations, String outputFormat)
	{
		// Returns the service's text in outputFormat unchanged. This class adds no checking or
		// conversion of the input or the result.
		return new AssociationService(this).updateAssociationsAs(associations, outputFormat);
	}

	/** Deletes the associations of the ids (comma separated or a JSON array). */
	public String deleteAssociationsAs(String associationIds, String outputFormat)
	{
		return new AssociationService(this).deleteAssociationsAs(associationIds, outputFormat);
	}

	/** Deletes every association of the objects (ids) of the node type. */
	public String deleteAssociationsByObjectsAs(String nodeType, String objectIds, String outputFormat)
	{
		// Removes every association touching each listed object, not only those between the listed
		// objects.
		return new AssociationService(this).deleteAssociationsByObjectsAs(nodeType, objectIds, outputFormat);
	}

	/** The associations of the ids. */
	public String getAssociationsAs(String associationIds, boolean fillInfo, String outputFormat)
	{
		return new AssociationService(this).getAssociationsAs(associationIds, fillInfo, outputFormat);
	}

	/** The associations of the objects (ids) of the node type. */
	public String getAssociationsByObjectsAs(String nodeType, String objectIds, boolean fillInfo, String outputFormat)
	{
		return new AssociationService(this).getAssociationsByObjectsAs(nodeType, objectIds, fillInfo, outputFormat);
	}
}
