package com.ads.api.util;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Tag;
import com.brivonix.util.RequestStatus;
import com.security.TagDataAccess;

import java.util.List;
import java.util.Map;

/**
 * The public APIs exposed for Tag BL layer.
 *
 *
 */
public class TagUtil extends BaseUtil
{
	/** Constructor taking the user-session token. */
	public TagUtil(String token)
	{
		super(token);
	}

	/** Constructor taking the token name and value as a pair. */
	public TagUtil(String tokenType, String token)
	{
		super(tokenType, token);
	}

	/**
	 * Creates a new tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public RequestStatus addTag(Tag tag)
	{
		// Every method here builds a new TagDataAccess bound to this instance's session token, so
		// no state is shared between calls.
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.addTag(tag);
	}

	/**
	 * Creates new tags.
	 *
	 * @param   tags The list of tags.
	 *
	 * @return  The request status.
	 */
	public RequestStatus addTags(List<Tag> tags)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.addTags(tags);
	}

	/**
	 * Updates a tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public RequestStatus updateTag(Tag tag)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.updateTag(tag);
	}

	/**
	 * Updates the tags.
	 *
	 * @param   tags The list of tags.
	 *
	 * @return  The request status.
	 */
	public RequestStatus updateTags(List<Tag> tags)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.updateTags(tags);
	}

	/**
	 * Fetches a tag.
	 *
	 * @param   tagName The tag name.
	 *
	 * @return  The tag.
	 */
	public Tag getTag(String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTag(tagName);
	}

	/**
	 * Fetches a tag.
	 *
	 * @param   tagId The tag  ID.
	 *
	 * @return  The tag.
	 */
	public Tag getTag(int tagId) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTag(tagId);
	}

	/**
	 * Fetches tags.
	 *
	 * @param   tagIds The list of tag ids.
	 *
	 * @return  The list of tags.
	 */
	public List<Tag> getTagsByIds(List<Integer> tagIds) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		// The two trailing zeros are the same fixed arguments passed by the other list fetches in
		// this class: getAllTags, getAssociationsById, getAssociations and getAssociatedTags.
		return tagDataAccess.getTagsByIds(tagIds, 0, 0);
	}

	/**
	 * Fetches tags.
	 *
	 * @return  The list of tags.
	 */
	public List<Tag> getAllTags()
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		// Uses the same fixed 0, 0 trailing arguments as getTagsByIds.
		return tagDataAccess.getAllTags(0, 0);
	}

	/**
	 * Returns the tag ID corresponding to the tag name.
	 *
	 * @param   tagName The tag name.
	 *
	 * @return  The tag id.
	 */
	public int getTagId(String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagId(tagName);
	}

	/**
	 * Deletes a tag.
	 *
	 * @param   tagId The tag id.
	 *
	 * @return  The request status.
	 */
	public RequestStatus deleteTag(int tagId)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTag(tagId);
	}

	/**
	 * Deletes a tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public RequestStatus deleteTag(Tag tag)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTag(tag);
	}

	/**
	 * Deletes tags.
	 *
	 * @param   tagIds The list of tag ids.
	 *
	 * @return  The request status.
	 */
	public RequestStatus deleteTags(List<Integer> tagIds)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTags(tagIds);
	}

	/**
	 * Assign 'published' flag to a tag.
	 *
	 * @param   tagId       The tag ID.
	 * @param   state       Is tag to be set as public/private.
	 *
	 * @return  The request status.
	 */
	public RequestStatus publishTag(int tagId, boolean state)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.publishTag(tagId, state);
	}

	/**
	 * Assign 'published' flag to multiple tags.
	 * @param 	tagIds            The list of tag IDs.
	 * @param 	state			  The flag to be set.
	 *
	 * @return  The request status.
	 */
	public RequestStatus publishTags(List<Integer> tagIds, boolean state)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.publishTags(tagIds, state);
	}

	/**
	 * Assigns a tag to an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   tagName     The tag name.
	 *
	 * @return  The request status.
	 */
	public RequestStatus associateTag(Node.NodeType nodeType, int nodeId, String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTag(nodeType, nodeId, tagName);
	}

	/**
	 * Assigns tags to an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   tagNames    The list of tag names.
	 *
	 * @return  The request status.
	 */
	public RequestStatus associateTags(Node.NodeType nodeType, int nodeId, List<String> tagNames)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTags(nodeType, nodeId, tagNames);
	}

	/**
	 * Assigns a tag to multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   tagName     The tag name.
	 *
	 * @return  The request status.
	 */
	public RequestStatus associateTag(Node.NodeType nodeType, List<Integer> nodeIds, String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTag(nodeType, nodeIds, tagName);
	}

	/**
	 * Assigns tags to multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   tagNames    The list of tag names.
	 *
	 * @return  The request status.
	 */
	public RequestStatus associateTags(Node.NodeType nodeType, List<Integer> nodeIds, List<String> tagNames)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTags(nodeType, nodeIds, tagNames);
	}

	/**
	 * Removes a tag from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   tagName     The tag name.
	 *
	 * @return  The request status.
	 */
	public RequestStatus dissociateTag(Node.NodeType nodeType, int nodeId, String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTag(nodeType, nodeId, tagName);
	}

	/**
	 * Removes tags from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   tagNames    The list of tag names.
	 *
	 * @return  The request status.
	 */
	public RequestStatus dissociateTags(Node.NodeType nodeType, int nodeId, List<String> tagNames)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTags(nodeType, nodeId, tagNames);
	}

	/**
	 * Removes a tag from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   tagName     The tag name.
	 *
	 * @return  The request status.
	 */
	public RequestStatus dissociateTag(Node.NodeType nodeType, List<Integer> nodeIds, String tagName)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTag(nodeType, nodeIds, tagName);
	}

	/**
	 * Removes tags from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   tagNames    The list of tag names.
	 *
	 * @return  The request status.
	 */
	public RequestStatus dissociateTags(Node.NodeType nodeType, List<Integer> nodeIds, List<String> tagNames)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTags(nodeType, nodeIds, tagNames);
	}

	/**
	 * Removes tags from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 *
	 * @return  The request status.
	 */
	public RequestStatus clearTags(Node.NodeType nodeType, int nodeId)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.clearTags(nodeType, nodeId);
	}

	/**
	 * Removes tags from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 *
	 * @return  The request status.
	 */
	public RequestStatus clearTags(Node.NodeType nodeType, List<Integer> nodeIds)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.clearTags(nodeType, nodeIds);
	}

	/**
	 * Associates tags with multiple elements.
	 *
	 * @param 	nodeType	Node type.
	 * @param 	tags		Map of node ID and its associated tag names.
	 *
	 * @return	The request status.
	 */
	public RequestStatus associateTags(Node.NodeType nodeType, Map<Integer, List<String>> tags)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTags(nodeType, tags);
	}
	
	/**
	 * Removes tags from an element.
	 * 
	 * @param nodeType
	 * @param nodeId
	 * @param mode SELF clears the tags of the element itself only.
	 */
	public RequestStatus clearTags(Node.NodeType nodeType, int nodeId, APIConstants.Mode mode)
	{
		// Only SELF is sent to the two-argument clearTags. Every other mode, including a null
		// mode, goes to the mode-aware data-access call, because SELF.equals(null) is false.
		if(APIConstants.Mode.SELF.equals(mode))
			return clearTags(nodeType, nodeId);
		else
		{
			TagDataAccess tagDataAccess = new TagDataAccess(this);

			// The mode is passed through unchanged, so any mode other than SELF is handled
			// entirely by TagDataAccess.
			return tagDataAccess.clearTags(nodeType, nodeId, mode);
		}
	}

	/**
	 * Gets all the association elements of a tag.
	 *
	 * @param   tagId           The tag ID.
	 * @param   fillInfo        Whether to fill in the association info.
	 *
	 * @return  The tag associations.
	 */
	public List<Association> getAssociationsById(int tagId, boolean fillInfo) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		// Uses the same fixed 0, 0 trailing arguments as the other list fetches in this class.
		return tagDataAccess.getAssociationsById(tagId, fillInfo, 0, 0);
	}

	/**
	 * Gets all the association elements of a tag.
	 *
	 * @param   tagName         The tag name.
	 * @param   fillInfo        Whether to fill in the association info.
	 *
	 * @return  The tag association.
	 */
	public List<Association> getAssociations(String tagName, boolean fillInfo) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		// Uses the same fixed 0, 0 trailing arguments as getAssociationsById, but looks the tag up
		// by name.
		return tagDataAccess.getAssociations(tagName, fillInfo, 0, 0);
	}

	/**
	 * Gets all the tags associated with an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 *
	 * @return  The array list of tags.
	 */
	public List<Tag> getAssociatedTags(Node.NodeType nodeType, int nodeId) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		// Uses the same fixed 0, 0 trailing arguments as the other list fetches.
		return tagDataAccess.getAssociatedTags(nodeType, nodeId, 0, 0);
	}

	/**
	 * Retrieve Tags based on name(s).
	 *
	 * @param 	tagNames	The List of tag names.
	 *
	 * @return	The List of tags.
	 */
	public List<Tag> getTags(List<String> tagNames) throws Exception
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTags(tagNames);
	}

	/**
	 * Creates a new tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public String addTagAs(String tag, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.addTagAs(tag, outputFormat);
	}

	/**
	 * Creates new tags.
	 *
	 * @param   tags The list of tags.
	 *
	 * @return  The request status.
	 */
	public String addTagsAs(String tags, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.addTagsAs(tags, outputFormat);
	}

	/**
	 * Updates a tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public String updateTagAs(String tag, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.updateTagAs(tag, outputFormat);
	}

	/**
	 * Updates the tags.
	 *
	 * @param   tags The list of tags.
	 *
	 * @return  The request status.
	 */
	public String updateTagsAs(String tags, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.updateTagsAs(tags, outputFormat);
	}

	/**
	 * Deletes a tag.
	 *
	 * @param   tag The tag.
	 *
	 * @return  The request status.
	 */
	public String deleteTagAs(String tag, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTagAs(tag, outputFormat);
	}

	/**
	 * Deletes a tag.
	 *
	 * @param   id The tag id.
	 *
	 * @return  The request status.
	 */
	public String deleteTagAs(int id, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTagAs(id, outputFormat);
	}

	/**
	 * Deletes tags.
	 *
	 * @param   ids The list of tag ids.
	 *
	 * @return  The request status.
	 */
	public String deleteTagsAs(String ids, String outputFormat)
	{
		// ids is a single string, and TagDataAccess decides how it is split, not this class.
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.deleteTagsAs(ids, outputFormat);
	}

	/**
	 * Fetches a tag.
	 *
	 * @param   name The tag name.
	 *
	 * @return  The tag.
	 */
	public String getTagAs(String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagAs(name, outputFormat);
	}

	/**
	 * Fetches tags.
	 *
	 * @param   names The List of tag names.
	 *
	 * @return  The list of tags.
	 */
	public String getTagsAs(String names, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagsAs(names, outputFormat);
	}

	/**
	 * Fetches a tag.
	 *
	 * @param   id The tag  ID.
	 *
	 * @return  The tag.
	 */
	public String getTagAs(int id, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagAs(id, outputFormat);
	}

	/**
	 * Fetches tags.
	 *
	 * @param   ids The list of tag ids.
	 *
	 * @return  The list of tags.
	 */
	public String getTagsByIdsAs(String ids, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagsByIdsAs(ids, outputFormat);
	}

	/**
	 * Fetches all tags.
	 *
	 * @return  The list of tags.
	 */
	public String getAllTagsAs(String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getAllTagsAs(outputFormat);
	}

	/**
	 * Gets tag ID.
	 *
	 * @param   name The tag name.
	 *
	 * @return  The tag id.
	 */
	public String getTagIdAs(String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getTagIdAs(name, outputFormat);
	}

	/**
	 * Assign 'published' flag to a tag.
	 *
	 * @param   id          The tag ID.
	 * @param   state       Is tag to be set as public/private.
	 *
	 * @return  The request status.
	 */
	public String publishTagAs(int id, boolean state, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.publishTagAs(id, state, outputFormat);
	}

	/**
	 * Assign 'published' flag to multiple tags.
	 *
	 * @param 	ids               The list of tag IDs.
	 * @param 	state			  The flag to be set.
	 *
	 * @return  The request status.
	 */
	public String publishTagsAs(String ids, boolean state, String outputFormat)
	{
		// ids is one string, while publishTags takes a List of Integer, so the two methods expect
		// different input shapes.
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.publishTagsAs(ids, state, outputFormat);
	}

	/**
	 * Assigns a tag to an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   name        The tag name.
	 *
	 * @return  The request status.
	 */
	public String associateTagAs(String nodeType, int nodeId, String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTagAs(nodeType, nodeId, name, outputFormat);
	}

	/**
	 * Assigns tags to an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   names       The list of tag names.
	 *
	 * @return  The request status.
	 */
	public String associateTagsAs(String nodeType, String nodeId, String names, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTagsAs(nodeType, nodeId, names, outputFormat);
	}

	/**
	 * Assigns a tag to multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   name        The tag name.
	 *
	 * @return  The request status.
	 */
	public String associateTagByIdsAs(String nodeType, String nodeIds, String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTagByIdsAs(nodeType, nodeIds, name, outputFormat);
	}

	/**
	 * Assigns tags to multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   names       The list of tag names.
	 *
	 * @return  The request status.
	 */
	public String associateTagsByIdsAs(String nodeType, String nodeIds, String names, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.associateTagsByIdsAs(nodeType, nodeIds, names, outputFormat);
	}

	/**
	 * Removes a tag from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   name        The tag name.
	 *
	 * @return  The request status.
	 */
	public String dissociateTagAs(String nodeType, int nodeId, String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTagAs(nodeType, nodeId, name, outputFormat);
	}

	/**
	 * Removes tags from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 * @param   names       The list of tag names.
	 *
	 * @return  The request status.
	 */
	public String dissociateTagsAs(String nodeType, int nodeId, String names, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTagsAs(nodeType, nodeId, names, outputFormat);
	}

	/**
	 * Removes a tag from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   name        The tag name.
	 *
	 * @return  The request status.
	 */
	public String dissociateTagByIdsAs(String nodeType, String nodeIds, String name, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTagByIdsAs(nodeType, nodeIds, name, outputFormat);
	}

	/**
	 * Removes tags from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 * @param   names       The list of tag names.
	 *
	 * @return  The request status.
	 */
	public String dissociateTagsByIdsAs(String nodeType, String nodeIds, String names, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.dissociateTagsByIdsAs(nodeType, nodeIds, names, outputFormat);
	}

	/**
	 * Removes tags from an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 *
	 * @return  The request status.
	 */
	public String clearTagsAs(String nodeType, int nodeId, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.clearTagsAs(nodeType, nodeId, outputFormat);
	}

	/**
	 * Removes tags from an element.
	 * 
	 * @param nodeType
	 * @param nodeId
	 * @param outputFormat
	 * @param mode The clear mode.
	 */
	public String clearTagsAs(String nodeType, int nodeId, String outputFormat, String mode)
	{
		// Unlike clearTags(nodeType, nodeId, mode), this has no special branch for the self mode,
		// so every mode goes straight to TagDataAccess.
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.clearTagsAs(nodeType, nodeId, outputFormat, mode);
	}

	/**
	 * Removes tags from multiple elements.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeIds     The node IDs.
	 *
	 * @return  The request status.
	 */
	public String clearTagsByIdsAs(String nodeType, String nodeIds, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.clearTagsByIdsAs(nodeType, nodeIds, outputFormat);
	}

	/**
	 * Gets all the association elements of a tag.
	 *
	 * @param   name            The tag name.
	 * @param   fillInfo        Whether to fill in the association info.
	 *
	 * @return  The tag association.
	 */
	public String getAssociationsAs(String name, boolean fillInfo, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getAssociationsAs(name, fillInfo, outputFormat);
	}

	/**
	 * Gets all the association elements of a tag.
	 *
	 * @param   id              The tag ID.
	 * @param   fillInfo        Whether to fill in the association info.
	 *
	 * @return  The tag associations.
	 */
	public String getAssociationsByIdAs(int id, boolean fillInfo, String outputFormat)
	{
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getAssociationsByIdAs(id, fillInfo, outputFormat);
	}

	/**
	 * Gets all the tags associated with an element.
	 *
	 * @param   nodeType    The node type.
	 * @param   nodeId      The node ID.
	 *
	 * @return  The array list of tags.
	 */
	public String getAssociatedTagsAs(String nodeType, int nodeId, String outputFormat)
	{
		// nodeType is a plain string here, while getAssociatedTags takes the Node.NodeType enum,
		// so any conversion of the string happens in TagDataAccess.
		TagDataAccess tagDataAccess = new TagDataAccess(this);

		return tagDataAccess.getAssociatedTagsAs(nodeType, nodeId, outputFormat);
	}
}
