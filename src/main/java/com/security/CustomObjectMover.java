/*
 * Moves custom objects of one object type between glossary catalogs. Each move method loads the
 * source objects through loadCatalogObjects, narrows them to the requested ids, and drops ids
 * listed in getNotInObjectsTypes. It then picks a target catalog or folder for each object. For
 * each target it keeps one object per trimmed upper-case name, deletes clashing target objects
 * when the operation is ADD_OVERRIDE, and calls the inherited executeMove. Deleted ids are added
 * to the inherited objectIdStrings list, and the connection is committed once the running moved
 * count is positive. checkAccess narrows the request's target catalogs and, when there is no
 * source catalog, its source objects to those the user holds the permissions for.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

/**
 * Relies on objectTypeId, catalogTypeId, userDetails, objectIdStrings and executeMove from
 * AbstractObjectMover; each move method returns the sum of the executeMove results it received.
 */
public class CustomObjectMover extends AbstractObjectMover {

    /**
     * Used only by loadCatalogObjects for counting and fetching; deletions go through the static
     * CustomObjectService.deleteObjects instead.
     */
    private final CustomObjectService objectService;

    /**
     * The service is built from the same user details that are handed to the superclass.
     */
    public CustomObjectMover(UserDetails userDetails) {
        super(userDetails);
        objectService = new CustomObjectService(userDetails);
    }

    @Override
    public final String getObjectId() {
        // Returns the inherited object type id as text, e.g. type 12 gives "12".
        return String.valueOf(objectTypeId);
    }

    @Override
    protected final PreparedStatement createStatement(Connection connection) {
        // The move SQL is looked up by this query key through SqlQueryLoader rather than written
        // inline.
        return SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.copyormoveobjectsdao.movebgcustomobjects");
    }

    /**
     * Moves the source catalog's contents while dropping the first folder level. Objects whose
     * parent path has no slash go into the target catalog itself, and deeper folders are resolved
     * below it. Returns the rows counted by executeMove for the root batch plus every folder
     * batch.
     */
    @Override
    @SneakyThrows
    protected final int moveHierarchyExcludingRoot(
        Connection connection, PreparedStatement statement, int targetCatalogId, int sourceCatalogId,
        List<Long> sourceObjectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest,
        Map<String, Object> currentProject) {

        int moved = 0;

        // Passing false keeps every object the service returns; the same-catalog filter is applied
        // only to target loads.
        List<CustomObjectForm> sourceObjects = loadCatalogObjects(connection, sourceCatalogId, copyOrMoveObjectRequest,
            false);
        Map<String, List<CustomObjectForm>> sourceObjectsMap = new HashMap<String, List<CustomObjectForm>>();

        // For a non-master request with explicit ids, only those ids are kept. obj.getId() is
        // turned into text and parsed so it compares as a Long with the id list. An empty id list
        // keeps everything that was loaded.
        if (!copyOrMoveObjectRequest.isMaster() && !sourceObjectIds.isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream()
                .filter(obj -> sourceObjectIds.contains(ApplicationUtil.parseLong(obj.getId() + "")))
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        String rootFolder = "";

        for (CustomObjectForm customObject : sourceObjects) {

            String folderPath = customObject.getParentPath();

            // A parent path without a slash is a top-level folder and becomes rootFolder; if
            // several such paths occur, the last one seen wins.
            if (Objects.nonNull(folderPath) && !folderPath.contains("/")) {
                rootFolder = folderPath;
            }

            // Objects already in the target path, and ids in the exclusion list, join no group and
            // are never moved.
            if (folderPath.equals(copyOrMoveObjectRequest.getTargetCatalogPath()) || copyOrMoveObjectRequest.getNotInObjectsTypes().contains(customObject.getId()))
                continue;

            // When the first segment equals the target path, that segment is stripped, e.g. target
            // "Tgt" turns "Tgt/A/B" into "A/B"; a slash at index 0 leaves the path as is.
            int index = folderPath.indexOf('/');
            if (index > 0) {
                folderPath = folderPath.substring(0, index).equals(copyOrMoveObjectRequest.getTargetCatalogPath())
                    ? folderPath.substring(index + 1)
                    : folderPath;
            }

            // One more leading segment is then dropped to exclude the root, e.g. "Src/A/B" becomes
            // "A/B"; a slash-free path is kept unchanged, so it keys the root group.
            customObject.setParentPath(folderPath.contains("/") ? folderPath.substring(folderPath.indexOf('/') + 1) : folderPath);
            // Groups objects under their rewritten parent path; the keys are case-sensitive here
            // and are upper-cased only before resolution.
            if (sourceObjectsMap.containsKey(customObject.getParentPath()))
                sourceObjectsMap.get(customObject.getParentPath()).add(customObject);
            else {
                List<CustomObjectForm> tempObject = new ArrayList<>();
                tempObject.add(customObject);
                sourceObjectsMap.put(customObject.getParentPath(), tempObject);
            }
        }

        // movedObjects collects source ids bound for the target catalog, and replacedObjects
        // collects target ids to delete; both are emptied after use.
        List<Integer> movedObjects = new ArrayList<>();
        List<String> replacedObjects = new ArrayList<>();
        // Objects of the root folder go straight into the target catalog
        if (!Objects.isNull(sourceObjectsMap.get(rootFolder))) {

            // Root objects are compared only with objects whose catalog id equals targetCatalogId,
            // because this load passes true.
            List<CustomObjectForm> objectForms = sourceObjectsMap.get(rootFolder);
            List<CustomObjectForm> targetObjects = loadCatalogObjects(connection, targetCatalogId, copyOrMoveObjectRequest, true);
            ArrayList<String> currentObjectsId = new ArrayList<>();
            // Existing target names are upper-cased but not trimmed, while source names below are
            // trimmed and upper-cased before the lookup.
            targetObjects.stream().forEach(ob -> currentObjectsId.add(ob.getName().toUpperCase()));
            Map<String, Integer> uniqueObjects = new HashMap<>();
            // Any operation other than ADD and ADD_OVERRIDE matches no case, leaving nothing to
            // move or replace.
            switch (copyOrMoveObjectRequest.getOperation()) {

                case ADD:
                    objectForms.stream().forEach(obj -> {
                        // ADD keeps the first object per trimmed upper-case name and skips names
                        // the target already has; e.g. sources "Rate", " rate " and "Fee", with
                        // "FEE" already in the target, yield only the id of "Rate".
                        if (!uniqueObjects.containsKey(obj.getName().trim().toUpperCase())
                            && !currentObjectsId.contains(obj.getName().trim().toUpperCase()))
                            uniqueObjects.put(obj.getName().trim().toUpperCase(), obj.getId());
                    });
                    uniqueObjects.entrySet().stream().forEach(x -> movedObjects.add(x.getValue()));
                    break;
                case ADD_OVERRIDE:
                    objectForms.stream().forEach(obj -> {
                        // ADD_OVERRIDE keeps the first object per name whatever the target holds;
                        // clashes are handled by deletion below.
                        if (!uniqueObjects.containsKey(obj.getName().trim().toUpperCase()))
                            uniqueObjects.put(obj.getName().trim().toUpperCase(), obj.getId());
                    });
                    // Reading the map values gives one id per distinct name, in HashMap order
                    // rather than source order.
                    uniqueObjects.entrySet().stream().forEach(x -> movedObjects.add(x.getValue()));
                    // Target objects with the same name but another id get replaced
                    replacedObjects.addAll(
                        targetObjects
                            .stream()
                            .filter(tob ->
                                objectForms
                                    .stream()
                                    .anyMatch(
                                        ob -> {
                                            // A target object clashes when its name equals a
                                            // source name ignoring case and its id differs. The
                                            // target id goes through text and parseLong so it
                                            // compares as a long with the source id; names are not
                                            // trimmed in this test.
                                            if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    )
                            )
                            .map(tob -> String.valueOf(tob.getId()))
                            .collect(Collectors.toList())
                    );
                    break;
            }

            // Deletion runs before the move, and the deleted ids are added as text to the
            // inherited objectIdStrings.
            if (!replacedObjects.isEmpty()) {
                List<Integer> replaced = new ArrayList<>();
                // The ids were gathered as strings; Integer.parseInt throws NumberFormatException
                // on any text that is not an int.
                replaced.addAll(replacedObjects.stream().map(Integer::parseInt).collect(Collectors.toList()));
                CustomObjectService.deleteObjects(replaced);
                objectIdStrings.addAll(replacedObjects);
                replacedObjects.clear();
            }
            if (!movedObjects.isEmpty()) {
                // executeMove gets the target catalog id and the chosen source ids, and its count
                // is added to the running total.
                moved += executeMove(statement, targetCatalogId, movedObjects);
                movedObjects.clear();
            }
            // A commit is issued only when moved is positive, so a run that deletes but moves
            // nothing issues no commit here.
            if (moved > 0) {
                connection.commit();
            }
            // Every key equal to rootFolder ignoring case is dropped, so the root group is not
            // resolved and moved again below.
            Map<String, List<CustomObjectForm>> filteredMap = new HashMap<>();
            for (Map.Entry<String, List<CustomObjectForm>> entry : sourceObjectsMap.entrySet()) {
                if (!(entry.getKey().equalsIgnoreCase(rootFolder))) {
                    filteredMap.put(entry.getKey(), entry.getValue());
                }
            }
            sourceObjectsMap.clear();
            sourceObjectsMap.putAll(filteredMap);
        }


        // resolveIds maps each remaining folder path to a target folder id under targetCatalogId,
        // read back below with upper-cased keys. If only root objects existed, the map is empty
        // and the loop below does nothing.
        Map<String, String> convertedTargetFolders = CacheEntry
            .resolveIds(connection, false, Lists.newArrayList(sourceObjectsMap.keySet()), targetCatalogId, catalogTypeId,
                userDetails, currentProject, false);
        // Keys are upper-cased to match the resolved map. Two paths that differ only in letter
        // case give the same key, and Collectors.toMap throws IllegalStateException on such a
        // duplicate.
        Map<String, List<CustomObjectForm>> convertedMap = sourceObjectsMap.entrySet().stream()
            .collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));
        for (Map.Entry<String, List<CustomObjectForm>> obj : convertedMap.entrySet()) {

            // The folder id comes back as text and is parsed. Each folder's objects are loaded on
            // their own and limited to that exact folder.
            List<CustomObjectForm> allTargetCatalogObjects = loadCatalogObjects(connection, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())),
                copyOrMoveObjectRequest, true);
            ArrayList<String> existingObjects = new ArrayList<>();
            existingObjects.addAll(allTargetCatalogObjects.stream().map(x -> x.getName().toUpperCase()).collect(Collectors.toList()));

            ArrayList<Integer> objectsToMoved = new ArrayList<>();
            List<String> objectsToReplace = new ArrayList<>();
            Map<String, Integer> uniquesObjects = new HashMap<>();

            // Same name rules as the root batch, now checked against this folder's existing
            // objects only.
            switch (copyOrMoveObjectRequest.getOperation()) {

                case ADD:
                    obj.getValue().stream().forEach(ob -> {

                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())
                            && !existingObjects.contains(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });
                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    break;
                case ADD_OVERRIDE:
                    obj.getValue().stream().forEach(ob -> {
                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });
                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    objectsToReplace.addAll(allTargetCatalogObjects.stream()
                        .filter(tob -> obj.getValue().stream()
                            .anyMatch(ob -> {
                                if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                    return true;
                                }
                                return false;
                            }))
                        .map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));
                    break;
            }

            // A folder's clashing objects are deleted and recorded before that folder's move runs.
            if (CollectionUtils.isNotEmpty(objectsToReplace)) {
                List<Integer> objToReplace = objectsToReplace.stream().map(x -> Integer.parseInt(x)).collect(Collectors.toList());
                CustomObjectService.deleteObjects(objToReplace);
                objectIdStrings.addAll(objectsToReplace);
            }
            if (CollectionUtils.isNotEmpty(objectsToMoved))
                moved += executeMove(statement, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())), objectsToMoved);

            // moved is cumulative, so once any folder has moved rows, every later iteration
            // commits again.
            if (moved > 0) {
                connection.commit();
            }
        }

        return moved;
    }

    /**
     * Like the excluding variant, but the whole parent path is kept, so the source's top folder is
     * recreated under the target catalog along with its sub-folders.
     */
    @Override
    @SneakyThrows
    protected final int moveHierarchyIncludingRoot(
        Connection connection, PreparedStatement statement, int targetCatalogId, int sourceCatalogId,
        List<Long> sourceObjectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest,
        Map<String, Object> currentProject) {

        int moved = 0;

        // Last segment of the source path, e.g. "Glossary/Terms" gives "Terms"; a path with no
        // slash is taken whole because lastIndexOf returns -1.
        String selectedFolder = copyOrMoveObjectRequest.getSourceCatalogPath()
            .substring(copyOrMoveObjectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);

        List<CustomObjectForm> sourceObjects = loadCatalogObjects(connection, sourceCatalogId, copyOrMoveObjectRequest, false);
        Map<String, List<CustomObjectForm>> sourceObjectsMap = new HashMap<>();

        // Same id narrowing as the other move methods: an empty id list or a master request keeps
        // every loaded object.
        if (!copyOrMoveObjectRequest.isMaster() && !sourceObjectIds.isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream()
                .filter(obj -> sourceObjectIds.contains(ApplicationUtil.parseLong(obj.getId() + "")))
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        for (CustomObjectForm customObject : sourceObjects) {
            String folderPath = customObject.getParentPath();

            if (folderPath.equals(copyOrMoveObjectRequest.getTargetCatalogPath()) || copyOrMoveObjectRequest.getNotInObjectsTypes().contains(customObject.getId()))
                continue;

            int index = folderPath.indexOf('/');
            if (index > 0) {
                folderPath = folderPath.substring(0, index).equals(copyOrMoveObjectRequest.getTargetCatalogPath())
                    ? folderPath.substring(index + 1)
                    : folderPath;
            }

            // With source catalog -1 the objects come from a criteria search over all catalogs.
            // The selected folder is therefore prefixed to the object's unchanged parent path,
            // e.g. "Terms" and "A/B" give "Terms/A/B", and any stripping done above is ignored.
            if (sourceCatalogId == -1) {
                folderPath = selectedFolder + "/" + customObject.getParentPath();
            }

            // Unlike the excluding variant, no leading segment is dropped, so the full path is the
            // group key.
            customObject.setParentPath(folderPath);
            if (sourceObjectsMap.containsKey(customObject.getParentPath()))
                sourceObjectsMap.get(customObject.getParentPath()).add(customObject);
            else {
                List<CustomObjectForm> tempObject = new ArrayList<>();
                tempObject.add(customObject);
                sourceObjectsMap.put(customObject.getParentPath(), tempObject);
            }
        }

        // Every group, including the top folder, is resolved to a folder id under the target
        // catalog.
        Map<String, String> convertedTargetFolders = CacheEntry
            .resolveIds(connection, false, Lists.newArrayList(sourceObjectsMap.keySet()), targetCatalogId, catalogTypeId,
                userDetails, currentProject, false);
        Map<String, List<CustomObjectForm>> convertedMap = sourceObjectsMap.entrySet().stream()
            .collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));
        for (Map.Entry<String, List<CustomObjectForm>> obj : convertedMap.entrySet()) {

            List<CustomObjectForm> allTargetCatalogObjects = loadCatalogObjects(connection, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())),
                copyOrMoveObjectRequest, true);
            ArrayList<String> existingObjects = new ArrayList<>();
            existingObjects.addAll(allTargetCatalogObjects.stream().map(x -> x.getName().toUpperCase()).collect(Collectors.toList()));

            ArrayList<Integer> objectsToMoved = new ArrayList<>();
            List<String> objectsToReplace = new ArrayList<>();
            Map<String, Integer> uniquesObjects = new HashMap<>();

            // ADD skips names the folder already has, while ADD_OVERRIDE deletes target objects of
            // the same name that have a different id.
            switch (copyOrMoveObjectRequest.getOperation()) {

                case ADD:
                    obj.getValue().stream().forEach(ob -> {

                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())
                            && !existingObjects.contains(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });

                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    break;
                case ADD_OVERRIDE:
                    obj.getValue().stream().forEach(ob -> {
                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });
                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    objectsToReplace.addAll(allTargetCatalogObjects.stream()
                        .filter(tob -> obj.getValue().stream()
                            .anyMatch(ob -> {
                                if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                    return true;
                                }
                                return false;
                            }))
                        .map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));
                    break;
            }

            if (CollectionUtils.isNotEmpty(objectsToReplace)) {
                List<Integer> objToReplace = objectsToReplace.stream().map(x -> Integer.parseInt(x)).collect(Collectors.toList());
                CustomObjectService.deleteObjects(objToReplace);
                objectIdStrings.addAll(objectsToReplace);
            }
            if (CollectionUtils.isNotEmpty(objectsToMoved))
                moved += executeMove(statement, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())), objectsToMoved);

            // Commits inside the loop, so folders already processed stay committed even if a later
            // folder fails.
            if (moved > 0) {
                connection.commit();
            }
        }

        return moved;
    }

    /**
     * Moves the selected source folder with its sub-folders, rebasing each object's path so that
     * it starts at the selected folder's name.
     */
    @Override
    @SneakyThrows
    protected final int moveSelectedWithSubObjects(
        Connection connection, PreparedStatement statement, int targetCatalogId, int sourceCatalogId,
        List<Long> sourceObjectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest,
        Map<String, Object> currentProject) {

        int moved = 0;

        List<CustomObjectForm> sourceObjects = loadCatalogObjects(connection, sourceCatalogId, copyOrMoveObjectRequest, false);
        Map<String, List<CustomObjectForm>> sourceObjectsMap = new HashMap<>();

        if (!copyOrMoveObjectRequest.isMaster() && !sourceObjectIds.isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream()
                .filter(obj -> sourceObjectIds.contains(ApplicationUtil.parseLong(obj.getId() + "")))
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        // rootFolderName is the last segment of the source path and indexLastPath is the source
        // path's full length; together they locate where that segment starts inside an object's
        // path.
        String rootFolderName = copyOrMoveObjectRequest.getSourceCatalogPath()
            .substring(copyOrMoveObjectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);
        int indexLastPath = copyOrMoveObjectRequest.getSourceCatalogPath().length();

        for (CustomObjectForm customObject : sourceObjects) {

            String folderPath = customObject.getParentPath();

            if (folderPath.equals(copyOrMoveObjectRequest.getTargetCatalogPath()) || copyOrMoveObjectRequest.getNotInObjectsTypes().contains(customObject.getId()))
                continue;

            int index = folderPath.indexOf('/');
            if (index > 0) {
                folderPath = folderPath.substring(0, index).equals(copyOrMoveObjectRequest.getTargetCatalogPath())
                    ? folderPath.substring(index + 1)
                    : folderPath;
            }

            // A path longer than the source path keeps everything from the start of its last
            // segment, and a shorter or equal path collapses to the segment itself. E.g. source
            // "Glossary/Terms" (length 14, segment "Terms"): "Glossary/Terms/Sub" becomes
            // substring(9) = "Terms/Sub", and "Glossary/Terms" becomes "Terms". This assumes
            // object paths begin with the source path.
            folderPath = folderPath.length() > indexLastPath
                ? folderPath.substring(indexLastPath - rootFolderName.length())
                : rootFolderName;
            // For source catalog -1 the rebased path is replaced by the segment name plus the
            // object's unchanged parent path.
            if (sourceCatalogId == -1) {
                folderPath = rootFolderName + "/" + customObject.getParentPath();
            }

            customObject.setParentPath(folderPath);
            if (sourceObjectsMap.containsKey(customObject.getParentPath()))
                sourceObjectsMap.get(customObject.getParentPath()).add(customObject);
            else {
                List<CustomObjectForm> tempObject = new ArrayList<>();
                tempObject.add(customObject);
                sourceObjectsMap.put(customObject.getParentPath(), tempObject);
            }
        }

        // Without useHierarchy no folders are created and every path maps to the target catalog
        // itself.
        Map<String, String> convertedTargetFolders = !copyOrMoveObjectRequest.isUseHierarchy()
            ? CacheEntry.toTargetCatalog(sourceObjectsMap.keySet(), targetCatalogId)
            : CacheEntry.resolveIds(connection, false,
                Lists.newArrayList(sourceObjectsMap.keySet()), targetCatalogId, ApplicationUtil.parseInt(catalogTypeId), userDetails,
                currentProject, false);
        // Upper-cased to match the keys used when reading the resolved ids; keys that differ only
        // in letter case make toMap throw.
        Map<String, List<CustomObjectForm>> convertedMap = sourceObjectsMap.entrySet().stream()
            .collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue()));
        for (Map.Entry<String, List<CustomObjectForm>> obj : convertedMap.entrySet()) {

            // Each group loads the existing objects of its own target folder, keeping only those
            // whose catalog id equals that folder's id.
            List<CustomObjectForm> allTargetCatalogObjects = loadCatalogObjects(connection, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())),
                copyOrMoveObjectRequest, true);
            ArrayList<String> existingObjects = new ArrayList<>();
            existingObjects.addAll(allTargetCatalogObjects.stream().map(x -> x.getName().toUpperCase()).collect(Collectors.toList()));

            ArrayList<Integer> objectsToMoved = new ArrayList<>();
            List<String> objectsToReplace = new ArrayList<>();
            Map<String, Integer> uniquesObjects = new HashMap<>();

            switch (copyOrMoveObjectRequest.getOperation()) {

                case ADD:
                    obj.getValue().stream().forEach(ob -> {

                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())
                            && !existingObjects.contains(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });

                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    break;
                case ADD_OVERRIDE:
                    obj.getValue().stream().forEach(ob -> {
                        if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())) {
                            uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                        }
                    });
                    uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                    objectsToReplace.addAll(allTargetCatalogObjects.stream()
                        .filter(tob -> obj.getValue().stream()
                            .anyMatch(ob -> {
                                if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                    return true;
                                }
                                return false;
                            }))
                        .map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));
                    break;
            }

            if (CollectionUtils.isNotEmpty(objectsToReplace)) {
                List<Integer> objToReplace = objectsToReplace.stream().map(x -> Integer.parseInt(x)).collect(Collectors.toList());
                CustomObjectService.deleteObjects(objToReplace);
                objectIdStrings.addAll(objectsToReplace);
            }
            // Objects of a group move into that group's resolved folder id, parsed from text.
            if (CollectionUtils.isNotEmpty(objectsToMoved))
                moved += executeMove(statement, ApplicationUtil.parseInt(convertedTargetFolders.get(obj.getKey().toUpperCase())), objectsToMoved);

            if (moved > 0) {
                connection.commit();
            }
        }

        return moved;
    }

    /**
     * Moves the chosen objects flat into a single folder, named after the last segment of the
     * source path and resolved under the target catalog; sub-folder structure is not kept.
     */
    @Override
    @SneakyThrows
    protected final int moveSelectedObjects(
        Connection connection, PreparedStatement statement, int targetCatalogId, int sourceCatalogId,
        List<Long> sourceObjectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest,
        Map<String, Object> currentProject) {

        int moved = 0;

        List<CustomObjectForm> sourceObjects = loadCatalogObjects(connection, sourceCatalogId, copyOrMoveObjectRequest, false);

        if (!copyOrMoveObjectRequest.isMaster() && !sourceObjectIds.isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream()
                .filter(obj -> sourceObjectIds.contains(ApplicationUtil.parseLong(obj.getId() + "")))
                .collect(Collectors.toList());
            // The list is cleared and refilled in place rather than reassigned, which keeps
            // sourceObjects effectively final for the ADD_OVERRIDE lambdas below that read it.
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        // Excluded ids are removed up front instead of being skipped in a grouping loop; a null or
        // empty exclusion list leaves the list unchanged.
        if (!Objects.isNull(copyOrMoveObjectRequest.getNotInObjectsTypes()) && !copyOrMoveObjectRequest.getNotInObjectsTypes().isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream().filter(obj -> {
                if (!copyOrMoveObjectRequest.getNotInObjectsTypes().contains(obj.getId()))
                    return true;
                else {
                    return false;
                }
            })
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        String selectedFolder = copyOrMoveObjectRequest.getSourceCatalogPath()
            .substring(copyOrMoveObjectRequest.getSourceCatalogPath().lastIndexOf('/') + 1);

        // Only the selected folder name is resolved, and its id is returned under the upper-case
        // name, hence the toUpperCase lookup.
        Map<String, String> targetFolder = CacheEntry.resolveIds(connection, false,
            Arrays.asList(selectedFolder),
            targetCatalogId, catalogTypeId, userDetails,
            currentProject, false);

        // Every chosen object moves into this single folder id.
        int convertedTargetFolderId = ApplicationUtil.parseInt(targetFolder.get(selectedFolder.toUpperCase()));

        List<CustomObjectForm> allTargetCatalogObjects = loadCatalogObjects(connection, convertedTargetFolderId, copyOrMoveObjectRequest, true);

        ArrayList<String> existingObjects = new ArrayList<>();
        existingObjects.addAll(allTargetCatalogObjects.stream().map(x -> x.getName().toUpperCase()).collect(Collectors.toList()));
        ArrayList<Integer> objectsToMoved = new ArrayList<>();
        List<String> objectsToReplace = new ArrayList<>();
        Map<String, Integer> uniquesObjects = new HashMap<>();

        // The name check runs over the whole narrowed list at once, so two objects with the same
        // name from different source sub-folders still lead to only one move.
        switch (copyOrMoveObjectRequest.getOperation()) {

            case ADD:
                sourceObjects.stream().forEach(ob -> {

                    if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())
                        && !existingObjects.contains(ob.getName().trim().toUpperCase())) {
                        uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                    }
                });
                uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                break;
            case ADD_OVERRIDE:
                sourceObjects.stream().forEach(ob -> {
                    if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())) {
                        uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                    }
                });
                uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                // Clashes are searched among the target folder's objects against all remaining
                // source objects.
                objectsToReplace.addAll(allTargetCatalogObjects.stream()
                    .filter(tob -> sourceObjects.stream()
                        .anyMatch(ob -> {
                            if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                return true;
                            }
                            return false;
                        }))
                    .map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));

                break;
        }

        if (CollectionUtils.isNotEmpty(objectsToReplace)) {
            List<Integer> objToReplace = objectsToReplace.stream().map(x -> Integer.parseInt(x)).collect(Collectors.toList());
            CustomObjectService.deleteObjects(objToReplace);
            objectIdStrings.addAll(objectsToReplace);
        }
        if (CollectionUtils.isNotEmpty(objectsToMoved))
            moved += executeMove(statement, convertedTargetFolderId, objectsToMoved);

        // Commits once, after the single delete-and-move step, if any rows moved.
        if (moved > 0) {
            connection.commit();
        }

        return moved;
    }

    /**
     * Moves the selected objects straight into targetCatalogId without resolving any folder;
     * unlike the other move methods it takes no currentProject.
     */
    @Override
    @SneakyThrows
    protected final int moveObjectsDirectly(
        Connection connection, PreparedStatement statement, int targetCatalogId, int sourceCatalogId,
        List<Long> sourceObjectIds, CopyOrMoveObjectRequest copyOrMoveObjectRequest) {

        int moved = 0;

        // Target objects are loaded before the source list is narrowed, keeping only those whose
        // catalog id equals targetCatalogId.
        List<CustomObjectForm> allTargetCatalogObjects = loadCatalogObjects(connection, targetCatalogId, copyOrMoveObjectRequest, true);
        List<CustomObjectForm> sourceObjects = loadCatalogObjects(connection, sourceCatalogId, copyOrMoveObjectRequest, false);
        ArrayList<String> existingObjects = new ArrayList<>();
        existingObjects.addAll(allTargetCatalogObjects.stream().map(x -> x.getName().toUpperCase()).collect(Collectors.toList()));
        if (!copyOrMoveObjectRequest.isMaster() && !sourceObjectIds.isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream()
                .filter(obj -> sourceObjectIds.contains(ApplicationUtil.parseLong(obj.getId() + "")))
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        if (!Objects.isNull(copyOrMoveObjectRequest.getNotInObjectsTypes()) && !copyOrMoveObjectRequest.getNotInObjectsTypes().isEmpty()) {
            List<CustomObjectForm> objectForms = sourceObjects.stream().filter(obj -> {
                if (!copyOrMoveObjectRequest.getNotInObjectsTypes().contains(obj.getId()))
                    return true;
                else {
                    return false;
                }
            })
                .collect(Collectors.toList());
            sourceObjects.clear();
            sourceObjects.addAll(objectForms);
        }

        ArrayList<Integer> objectsToMoved = new ArrayList<>();
        List<String> objectsToReplace = new ArrayList<>();
        Map<String, Integer> uniquesObjects = new HashMap<>();

        // Names are checked over the whole list at once, against names already in the target
        // catalog itself.
        switch (copyOrMoveObjectRequest.getOperation()) {

            case ADD:
                sourceObjects.stream().forEach(ob -> {

                    if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())
                        && !existingObjects.contains(ob.getName().trim().toUpperCase())) {
                        uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                    }
                });
                uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                break;
            case ADD_OVERRIDE:
                sourceObjects.stream().forEach(ob -> {
                    if (!uniquesObjects.containsKey(ob.getName().trim().toUpperCase())) {
                        uniquesObjects.put(ob.getName().trim().toUpperCase(), ob.getId());
                    }
                });
                uniquesObjects.entrySet().stream().forEach(u -> objectsToMoved.add(u.getValue()));
                objectsToReplace.addAll(allTargetCatalogObjects.stream()
                    .filter(tob -> sourceObjects.stream()
                        .anyMatch(ob -> {
                            if (tob.getName().equalsIgnoreCase(ob.getName()) && ApplicationUtil.parseLong(String.valueOf(tob.getId())) != ob.getId()) {
                                return true;
                            }
                            return false;
                        }))
                    .map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));
                break;
        }

        if (CollectionUtils.isNotEmpty(objectsToReplace)) {
            List<Integer> objToReplace = objectsToReplace.stream().map(x -> Integer.parseInt(x)).collect(Collectors.toList());
            CustomObjectService.deleteObjects(objToReplace);
            objectIdStrings.addAll(objectsToReplace);
        }
        // All chosen ids move into targetCatalogId itself.
        if (CollectionUtils.isNotEmpty(objectsToMoved))
            moved += executeMove(statement, targetCatalogId, objectsToMoved);

        if (moved > 0) {
            connection.commit();
        }

        return moved;
    }

    /**
     * Fetches objects of this mover's type, either from one catalog or, for id -1, from a search
     * over the request's criteria. With loadTargetCatalogs set, it keeps only objects whose
     * catalog id equals the given id. Used for both source and target loads, whatever the
     * parameter is called.
     */
    private List<CustomObjectForm> loadCatalogObjects(
        Connection connection, int targetCatalogId, CopyOrMoveObjectRequest copyOrMoveObjectRequest,
        boolean loadTargetCatalogs) {

        JSONObject optionsObj = new JSONObject();

        // This form carries only the catalog id and type id and serves as the filter for
        // getCatalogObjects.
        CustomObjectForm customObject = new CustomObjectForm();
        customObject.setCatalogId(targetCatalogId);
        customObject.setObjectTypeId(objectTypeId);

        // Master requests search with the request's own criteria; other requests start from an
        // empty object.
        JSONObject objectCriteria =
            copyOrMoveObjectRequest.isMaster() ? new JSONObject(copyOrMoveObjectRequest.getObjectCriteria()) : new JSONObject();

        objectCriteria.remove("catalogsTypeId");
        // Only tags are requested; key values, workflow status and associations are switched off
        // for these loads.
        optionsObj.put("loadKeyValues", false);
        optionsObj.put("loadWorkflowStatus", false);
        optionsObj.put("loadAssociationsObjects", false);
        optionsObj.put("loadAssociationsKeyValues", false);
        optionsObj.put("loadTags", true);

        if (!copyOrMoveObjectRequest.isMaster()) {
            // Non-master criteria therefore hold just this entry plus any paging values added
            // below.
            objectCriteria.put("SelectedLetter", "All");
        }

        // A catalog id of -1 loads all objects matching the criteria in a single page
        if (targetCatalogId == -1) {
            // countObjects runs on the given connection with the same criteria and options;
            // checkAccess passes a null connection on this path.
            objectCriteria.put("pageSize", objectService.countObjects(connection, false, null, objectCriteria, optionsObj));
            objectCriteria.put("rowCount", 0);
        } else {
            // For a real catalog the paging values go into the options rather than the criteria,
            // both set to 0.
            optionsObj.put("rowCount", 0);
            optionsObj.put("pageSize", 0);
        }

        // Id -1 searches without a catalog form, while any other id searches within the catalog
        // set on the form.
        List<CustomObjectForm> objectForms =
            targetCatalogId == -1 ? objectService.getObjects(null, 0, 0L, objectCriteria, optionsObj) :
                objectService.getCatalogObjects(0, 0L, customObject, objectCriteria, optionsObj);

        // A null result is returned as null; otherwise objects from other catalogs are dropped
        // when loadTargetCatalogs is true.
        if (Objects.nonNull(objectForms) && loadTargetCatalogs) {
            objectForms = objectForms.stream().filter(obj -> {
                if (obj.getCatalogId() == targetCatalogId) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        }

        return objectForms;
    }

    /**
     * Returns whether the user may perform the move. As a side effect it narrows the request's
     * target catalog ids and, when there is no source catalog, its source objects map.
     */
    @Override
    protected final boolean checkAccess(CopyOrMoveObjectRequest copyOrMoveObjectRequest) {

        boolean isPermitted = true;

        // Holders of the master permission pass at once, and their target ids are left unfiltered.
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            return Boolean.TRUE;
        }

        // Each permission gets "_" plus the type id appended, and CHECK_TYPE.ALL requires all of
        // them on a catalog.
        List<String> moveObjectPermission = new ArrayList<>();
        moveObjectPermission.add(ObjectPermissionFactory.getPermission(
            "BGM_CUSTOM_CATALOG",
            PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER) + "_" + objectTypeId);

        moveObjectPermission.add(ObjectPermissionFactory.getPermission(
            "BGM_CUSTOM",
            PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER) + "_" + objectTypeId);

        moveObjectPermission.add(ObjectPermissionFactory.getPermission(
            "BGM_CUSTOM",
            PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER) + "_" + objectTypeId);

        // Replaces the request's target id list with the permitted ids only, each checked with
        // catalogTypeId as its type.
        copyOrMoveObjectRequest.setTargetCatalogIds(copyOrMoveObjectRequest.getTargetCatalogIds().stream().filter(r ->
            ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(r),
                String.valueOf(catalogTypeId),
                moveObjectPermission,
                userDetails,
                PermissionServiceUtil.CHECK_TYPE.ALL)).collect(Collectors.toList()));

        // If no target is left, the move is refused before any source check.
        if (copyOrMoveObjectRequest.getTargetCatalogIds().isEmpty()) {
            isPermitted = false;

            return isPermitted;
        }

        // Added only after the target filter, so target catalogs need the three create and delete
        // permissions while the source checks below need those plus this move permission.
        moveObjectPermission.add(ObjectPermissionFactory.getPermission(
            "BGM_CUSTOM_CATALOGS",
            PermissionServiceUtil.OBJECT_ACTION.BGM_CUSTOM_MOVE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER) + "_" + objectTypeId);

        // A master request with no source catalog (-1) moves every object matching the criteria,
        // so the user needs the move permissions on each catalog those objects are in.
        if (copyOrMoveObjectRequest.isMaster() && copyOrMoveObjectRequest.getSourceCatalogId() == -1) {
            // Loads every matching object and requires all four permissions on each distinct
            // catalog they belong to. If nothing matches, allMatch on an empty stream returns
            // true.
            return loadCatalogObjects(null, -1, copyOrMoveObjectRequest, false).stream().map(CustomObjectForm::getCatalogId).distinct()
                .allMatch(c -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(c), String.valueOf(catalogTypeId), moveObjectPermission,
                    userDetails, PermissionServiceUtil.CHECK_TYPE.ALL));
        }

        // Any other request: check the source catalog, or without one (-1) the selected source objects.
        if (copyOrMoveObjectRequest.getSourceCatalogId() != -1) {

            // A single source catalog is checked against all four permissions.
            isPermitted = ApplicationUtil.isRoleOrUserPermitted(
                "" + copyOrMoveObjectRequest.getSourceCatalogId(),
                String.valueOf(catalogTypeId),
                moveObjectPermission,
                userDetails,
                PermissionServiceUtil.CHECK_TYPE.ALL);
        } else {

            // Drop objects the user may not move; fail once a catalog has none left
            for (Map.Entry<String, ConcurrentHashMap<Long, List<Long>>> entry : copyOrMoveObjectRequest.getSourceObjects()
                .entrySet()) {
                // Each inner key is checked in the same argument position as a catalog id, and
                // keys that fail are removed from the request's map. Removing during iteration
                // works because ConcurrentHashMap iterators do not throw
                // ConcurrentModificationException.
                for (Map.Entry<Long, List<Long>> objectEntry : entry.getValue().entrySet()) {
                    if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectEntry.getKey()),
                        String.valueOf(catalogTypeId),
                        moveObjectPermission,
                        userDetails,
                        PermissionServiceUtil.CHECK_TYPE.ALL)) {
                        copyOrMoveObjectRequest.getSourceObjects().get(entry.getKey()).remove(objectEntry.getKey());
                    }
                }

                // An inner map left empty fails the whole check and ends the outer loop, so later
                // entries are neither checked nor filtered.
                if (copyOrMoveObjectRequest.getSourceObjects().get(entry.getKey()).isEmpty()) {

                    isPermitted = false;

                    break;
                }
            }
        }

        // Entries handled before any failure keep their filtered maps in the request.
        return isPermitted;
    }

}
