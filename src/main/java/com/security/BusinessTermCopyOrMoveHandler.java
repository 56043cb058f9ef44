/*
 * Moves business glossary terms into other term catalogs for a copy-or-move request, plugging five
 * move strategies and an access check into AbstractObjectMover. Each strategy loads source terms
 * through loadBusinessTerms, narrows them to the selected ids for non-master requests, drops
 * excluded ids and, in the hierarchy strategies, rewrites each term's hierarchy into a destination
 * path and groups terms by it. Destination ids come from CacheEntry or, for direct moves, the
 * target id itself. For each destination the terms already there are loaded so names can be
 * matched case-insensitively: ADD skips names already present, while ADD_OVERRIDE moves them
 * anyway and hands the clashing destination terms to termDao.updateIds. Moves run through
 * updateInPartitions with the statement from createStatement, committing whenever the running
 * count is positive.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The base class supplies userDetails, objectIdStrings and updateInPartitions, which this class
 * reads and fills; this class supplies the term loading, path rewriting and name-clash handling
 * for each strategy.
 */
public class BusinessTermCopyOrMoveHandler
    extends AbstractObjectMover
{
    private static final Logger LOG = LogManager.getLogger(BusinessTermCopyOrMoveHandler.class);

    /**
     * Built from the same user details passed to the base class; it serves term lookups, the term
     * count used for unpaged loads, and updateIds on clashing destination terms under
     * ADD_OVERRIDE.
     */
    private final BusinessTermDao termDao;

    public BusinessTermCopyOrMoveHandler(final UserDetails userDetails)
    {
        super(userDetails);
        this.termDao = new BusinessTermDao(userDetails);
    }

    @Override
    public final String getObjectId()
    {
        // Reports the term object type id, so the base class knows which kind of object this mover
        // handles.
        return AMMObjectTypes.BGM_TERM_ID;
    }

    @Override
    protected final PreparedStatement createStatement(final Connection connection)
    {
        // Loads a named SQL statement; each move method receives it and passes it to
        // updateInPartitions together with a destination catalog id and a list of term ids.
        return SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.copyormoveobjectsdao.movebgtermsobjects");
    }

    /**
     * Moves the terms of the source root category into the target catalog chosen by the user,
     * then moves the sub category terms into their target catalogs.
     */
    @SneakyThrows
    @Override
    protected final int moveHierarchyExcludingRoot(
        final Connection connection,
        final PreparedStatement statement,
        final int targetCatalogId,
        final int sourceCatalogId,
        final List<Long> selectedObjectIds,
        final CopyOrMoveObjectRequest request,
        final Map<String, Object> excelOutput)
    {
        // Running total of the counts returned by updateInPartitions across the root batch and
        // every sub category batch; it is both the result and the trigger for each commit.
        int updated = 0;

        // With pagination false the catalog-equality filter in loadBusinessTerms is skipped, so
        // every term the DAO returns for the source catalog is kept, not only those sitting
        // directly in it.
        final List<BusinessTermForm> objects = this.loadBusinessTerms(
            connection,
            sourceCatalogId,
            request,
            false);

        // Maps a rewritten category path to the terms that go there; keys are case-sensitive at
        // this point and are upper-cased before the ids are looked up.
        final Map<String, List<BusinessTermForm>> subCategoryObjects = new HashMap<>();
        // Parsing the id through a string yields a Long whatever numeric type getBusinessTermId
        // returns, so contains on the List<Long> can match it; master requests, or an empty
        // selection, keep the whole loaded list.
        final List<BusinessTermForm> sourceSubCategory = !request.isMaster() && !selectedObjectIds.isEmpty()
            ? objects.stream()
                .filter(
                    businessTermForm -> selectedObjectIds.contains(
                        ApplicationUtil.parseLong("" + businessTermForm.getBusinessTermId())))
                .collect(Collectors.toList())
            : objects;

        // Refills the loaded list in place so the loop below sees only the selection; this needs
        // the list returned by loadBusinessTerms to be mutable.
        if(!request.isMaster() && !selectedObjectIds.isEmpty()) {
            objects.clear();
            objects.addAll(sourceSubCategory);
        }

        // Set from any term whose hierarchy has no slash, so if several terms qualify the last one
        // seen wins; it later picks out the root group by key.
        String sourceRootName = "";

        for(final BusinessTermForm objectForm : objects)
        {
            final String hierarchy = objectForm.getTermHierarchy();
            if (!Objects.isNull(hierarchy) && !hierarchy.contains("/")) {
                sourceRootName = hierarchy;
            }

            // skip terms that are already at the target path or excluded by the request
            if(!hierarchy.equals(request.getTargetCatalogPath())
               && !request.getNotInObjectsTypes().contains(objectForm.getBusinessTermId())) {

                // strip the target path prefix and the root category from the hierarchy
                int index = hierarchy.indexOf('/');
                // Example with target path "Finance": "Finance/Tax/VAT" becomes "Tax/VAT",
                // "Sales/Leads" stays whole because its first segment differs, and a slash-free
                // "Tax" stays "Tax"; index must be above zero, so a leading slash leaves the
                // hierarchy unchanged.
                final String targetCategoryName = index > 0
                    ? (hierarchy.substring(0, index).equals(request.getTargetCatalogPath())
                        ? hierarchy.substring(index + 1)
                        : hierarchy)
                    : hierarchy;
                // One more leading segment is then dropped if a slash remains, so "Tax/VAT"
                // becomes "VAT" and "A/B/C" becomes "B/C", while slash-free names keep themselves
                // and root terms end up keyed by the root name.
                objectForm.setTermHierarchy(targetCategoryName.contains("/")
                    ? targetCategoryName.substring(targetCategoryName.indexOf('/') + 1)
                    : targetCategoryName);

                // group the terms to move by category path
                if(subCategoryObjects.containsKey(objectForm.getTermHierarchy())) {
                    subCategoryObjects.get(objectForm.getTermHierarchy()).add(objectForm);
                } else {
                    final List<BusinessTermForm> subCatObjs = new ArrayList<>();
                    subCatObjs.add(objectForm);
                    subCategoryObjects.put(objectForm.getTermHierarchy(), subCatObjs);
                }
            }
        }

        // move the terms of the root category directly into the target catalog
        final List<Integer> rootObjectIds = new ArrayList<>();
        // String ids of destination terms that share a name with a root term; only ADD_OVERRIDE
        // fills it, and it is flushed to termDao.updateIds and then cleared.
        final List<String> existingTermIdsBySourceRoot = new ArrayList<>();
        // Runs only when some term's rewritten hierarchy equals the root name exactly, that is,
        // when the root category itself holds terms to move.
        if(!Objects.isNull(subCategoryObjects.get(sourceRootName))) {

            // pagination true keeps only terms whose catalog id is exactly targetCatalogId, so
            // name clashes are judged against the target catalog alone and not its nested
            // categories.
            final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
                connection,
                targetCatalogId,
                request,
                true);

            final ArrayList<String> existingTerms = new ArrayList<>();

            // Destination names are upper-cased without trimming, whereas the source names below
            // are trimmed and then upper-cased before the lookup.
            targetCatalogTerms.stream()
                .forEach(n -> existingTerms.add(n.getBusinessTermName().toUpperCase()));

            // Upper-cased trimmed name to the first source term id carrying it; being a HashMap,
            // its ids come out later in hash order, not list order.
            final Map<String, Number> sourceObjectIds = new HashMap<>();

            switch (request.getOperation()) {
                case ADD:

                    // ADD keeps the first term of each name and drops names already in the
                    // destination: source terms "Rate", " rate" and "Margin" against a destination
                    // holding "MARGIN" yield only the id of the first "Rate".
                    subCategoryObjects.get(sourceRootName).stream()
                        .forEach(
                            o -> {
                                if (!sourceObjectIds.containsKey(o.getBusinessTermName().trim().toUpperCase()))
                                {
                                    if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase()))
                                    {
                                        sourceObjectIds.put(
                                            o.getBusinessTermName().trim().toUpperCase(),
                                            o.getBusinessTermId());
                                    }
                                }
                            });

                    // The cast requires each stored id to be an Integer at runtime; any other
                    // Number would raise ClassCastException.
                    sourceObjectIds.entrySet().stream()
                        .forEach(m -> rootObjectIds.add((Integer) m.getValue()));
                    break;

                case ADD_OVERRIDE:

                    // ADD_OVERRIDE keeps the same first-wins de-duplication but does not consult
                    // the destination names, so clashing names are moved as well.
                    subCategoryObjects.get(sourceRootName).stream()
                        .forEach(
                            o -> {
                                if (!sourceObjectIds.containsKey(o.getBusinessTermName().trim().toUpperCase()))
                                {
                                    sourceObjectIds.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            });

                    sourceObjectIds.entrySet().stream()
                        .forEach(m -> rootObjectIds.add((Integer) m.getValue()));

                    final List<BusinessTermForm> sourceRootTerms = subCategoryObjects.get(sourceRootName);
                    // Collects destination terms whose name equals some root term's name ignoring
                    // case and whose id differs, so a term already in the destination does not
                    // match itself: root term "Rate" id 5 against destination "RATE" id 9 and
                    // "rate" id 5 collects only "9".
                    existingTermIdsBySourceRoot.addAll(
                        targetCatalogTerms.stream()
                            .filter(
                                t -> sourceRootTerms.stream()
                                    .anyMatch(
                                        n -> t.getBusinessTermName().equalsIgnoreCase(
                                            n.getBusinessTermName())
                                            && ApplicationUtil.parseLong(
                                                String.valueOf(t.getBusinessTermId())) != n.getBusinessTermId()))
                            .map(o -> String.valueOf(o.getBusinessTermId()))
                            .collect(Collectors.toList()));

                    break;

                default:
                    break;
            }

            // Reached only after ADD_OVERRIDE found clashes; the clashing ids go to
            // termDao.updateIds with true before the root ids are moved, are recorded in the
            // inherited objectIdStrings, and the buffer is emptied.
            if (!existingTermIdsBySourceRoot.isEmpty()) {
                this.termDao.updateIds(connection, true, existingTermIdsBySourceRoot);
                this.objectIdStrings.addAll(existingTermIdsBySourceRoot);
                existingTermIdsBySourceRoot.clear();
            }

            if (!rootObjectIds.isEmpty()) {
                // Root terms go straight into the catalog the user picked, with no sub category
                // resolution, and the buffer is emptied after the update.
                updated += this.updateInPartitions(
                    statement,
                    targetCatalogId,
                    rootObjectIds);
                rootObjectIds.clear();
            }

            // The commit depends on the running total, not on whether updateIds ran above.
            if (updated > 0) {
                connection.commit();
            }

            // remove the root category from the sub category list
            final Map<String, List<BusinessTermForm>> filtered = new HashMap<>();

            for(final Map.Entry<String, List<BusinessTermForm>> catObj : subCategoryObjects.entrySet()) {
                // The key comparison ignores case, so a sub category path that differs from the
                // root name only in case is dropped along with the root group.
                if (!catObj.getKey().equalsIgnoreCase(sourceRootName)) {
                    filtered.put(catObj.getKey(), catObj.getValue());
                }
            }

            // Refilled in place because the map is final and its remaining keys drive the path
            // resolution below.
            subCategoryObjects.clear();
            subCategoryObjects.putAll(filtered);
        }

        // resolve the target catalog ids of the category paths
        final Map<String, String> targetCatalogIds = CacheEntry.resolveIds(
            connection,
            true,
            Lists.newArrayList(subCategoryObjects.keySet()),
            targetCatalogId,
            ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID),
            this.userDetails,
            excelOutput,
            false);

        // Upper-casing the keys matches how the resolved ids are read back; Collectors.toMap
        // throws IllegalStateException if two paths differ only by case, such as "Tax" and "TAX".
        final Map<String, List<BusinessTermForm>> lowerCaseCategoryName = subCategoryObjects.entrySet().stream().collect(
            Collectors.toMap(entry -> entry.getKey().toUpperCase(), entry -> entry.getValue()));

        for (final Map.Entry<String, List<BusinessTermForm>> objectsMap : lowerCaseCategoryName.entrySet())
        {
            // Destination catalog id resolved for this path, parsed from its string form; the same
            // lookup is parsed again for the update below.
            int sourceTermCatalogId = ApplicationUtil.parseInt(
                targetCatalogIds.get(objectsMap.getKey().toUpperCase()));

            // Loads only terms sitting directly in that destination catalog, so clashes are
            // checked per category.
            final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
                connection,
                sourceTermCatalogId,
                request,
                true);

            final ArrayList<String> existingTerms = new ArrayList<>();

            existingTerms.addAll(
                targetCatalogTerms.stream()
                    .map(t -> t.getBusinessTermName().toUpperCase())
                    .collect(Collectors.toList()));


            // These buffers are fresh for each path, so de-duplication and clashes are judged
            // within one destination only; the same name may move once into each category.
            final List<Integer> sourceObjectIds = new ArrayList<>();
            final List<String> existingTermIds = new ArrayList<>();
            final Map<String, Number> sourceTerms = new HashMap<>();

            // Operations other than ADD and ADD_OVERRIDE fill neither buffer, so nothing is
            // updated or committed for that group.
            switch (request.getOperation()) {
                case ADD:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase())) {
                                        sourceTerms.put(
                                            o.getBusinessTermName().trim().toUpperCase(),
                                            o.getBusinessTermId());
                                    }
                                }
                            });

                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    break;

                case ADD_OVERRIDE:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    sourceTerms.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            });


                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    // Matching runs against every term of the group, not just the de-duplicated
                    // ones kept in sourceTerms.
                    existingTermIds.addAll(
                        targetCatalogTerms.stream()
                            .filter(
                                t -> objectsMap.getValue().stream()
                                    .anyMatch(
                                        n -> t.getBusinessTermName().equalsIgnoreCase(
                                            n.getBusinessTermName())
                                            && ApplicationUtil.parseLong(
                                                String.valueOf(t.getBusinessTermId())) != n.getBusinessTermId()))
                            .map(o -> String.valueOf(o.getBusinessTermId()))
                            .collect(Collectors.toList()));

                    break;

                default:
                    break;
            }

            // ADD_OVERRIDE clashes for this destination are passed to termDao.updateIds and
            // recorded in objectIdStrings before the group's ids are moved.
            if (CollectionUtils.isNotEmpty(existingTermIds)) {
                this.termDao.updateIds(connection, true, existingTermIds);
                this.objectIdStrings.addAll(existingTermIds);
            }

            // The group's ids are moved into the catalog resolved for its upper-cased path.
            if (CollectionUtils.isNotEmpty(sourceObjectIds)) {
                updated += this.updateInPartitions(
                    statement,
                    ApplicationUtil.parseInt(targetCatalogIds.get(objectsMap.getKey().toUpperCase())),
                    sourceObjectIds);
            }

            // Because updated is cumulative, once any group has moved rows every later group
            // commits too, even if it moved nothing itself.
            if (updated > 0) {
                connection.commit();
            }
        }

        // Total over the root batch and every sub category batch; zero means nothing was moved or
        // committed.
        return updated;
    }

    @SneakyThrows
    @Override
    protected final int moveHierarchyIncludingRoot(
        final Connection connection,
        final PreparedStatement statement,
        final int targetCatalogId,
        final int sourceCatalogId,
        final List<Long> selectedObjectIds,
        final CopyOrMoveObjectRequest request,
        final Map<String, Object> excelOutput)
    {
        int updated = 0;
        // Last segment of the source catalog path, so "Glossary/Finance" gives "Finance"; a path
        // without a slash is used whole, since lastIndexOf returns -1 and the substring starts at
        // 0.
        final String sourceCatalog = request.getSourceCatalogPath().substring(
            request.getSourceCatalogPath().lastIndexOf('/') + 1);
        // Unfiltered by exact catalog, as in the other strategies, so all terms the DAO returns
        // for the source are candidates.
        final List<BusinessTermForm> objects = this.loadBusinessTerms(
            connection,
            sourceCatalogId,
            request,
            false);

        final Map<String, List<BusinessTermForm>> movingSourceObjects = new HashMap<>();
        // Same selection rule as the other strategies: non-master requests with selected ids keep
        // only those terms.
        final List<BusinessTermForm> sourceObjects = !request.isMaster() && !selectedObjectIds.isEmpty()
            ? objects.stream()
                .filter(
                    businessTermForm -> selectedObjectIds.contains(
                        ApplicationUtil.parseLong("" + (businessTermForm).getBusinessTermId())))
                .collect(Collectors.toList())
            : objects;

        // The loaded list is refilled in place so the loop reads only the selection.
        if(!request.isMaster() && !selectedObjectIds.isEmpty()) {
            objects.clear();
            objects.addAll(sourceObjects);
        }

        for(final BusinessTermForm objectForm : objects) {

            final String hierarchy = objectForm.getTermHierarchy();

            // skip terms that are already at the target path or excluded by the request
            if(!hierarchy.equals(request.getTargetCatalogPath())
                && !request.getNotInObjectsTypes().contains(objectForm.getBusinessTermId())) {

                // without a source catalog id the source catalog name prefixes the original hierarchy
                final int index = hierarchy.indexOf('/');
                // Only a leading segment equal to the target path is stripped; unlike the
                // exclude-root variant no further segment is dropped, so "Finance/Tax" with target
                // "Finance" becomes "Tax" and "Tax/VAT" stays "Tax/VAT".
                final String targetCategoryName = index > 0 ? (hierarchy.substring(0, index).equals(request.getTargetCatalogPath()) ? hierarchy.substring(index + 1) : hierarchy) : hierarchy;
                // With sourceCatalogId -1 the stripped name is ignored and the untouched hierarchy
                // gets the source catalog name in front, so "Finance" and "Tax/VAT" give
                // "Finance/Tax/VAT".
                objectForm.setTermHierarchy(
                    sourceCatalogId == -1
                        ? sourceCatalog + "/" + objectForm.getTermHierarchy()
                        : targetCategoryName);

                // group the terms to move by category path
                if (movingSourceObjects.containsKey(objectForm.getTermHierarchy())) {
                    movingSourceObjects.get(objectForm.getTermHierarchy()).add(objectForm);
                } else {
                    final List<BusinessTermForm> subCatObjs = new ArrayList<>();
                    subCatObjs.add(objectForm);

                    movingSourceObjects.put(objectForm.getTermHierarchy(), subCatObjs);
                }
            }
        }

        // resolve the target catalog ids of the category paths
        final Map<String, String> targetPathIds = CacheEntry.resolveIds(
            connection,
            true,
            Lists.newArrayList(movingSourceObjects.keySet()),
            targetCatalogId,
            ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID),
            this.userDetails,
            excelOutput,
            false);

        // Upper-cased keys match the resolved id map; two paths differing only by case make toMap
        // throw IllegalStateException.
        final Map<String, List<BusinessTermForm>> lowerCaseCategoryName = movingSourceObjects.entrySet().stream().collect(
            Collectors.toMap(entry -> entry.getKey().toUpperCase(), entry -> entry.getValue()));

        // One pass per destination path: load its terms, pick ids by operation, flush clashes,
        // move, then commit if anything has moved so far.
        for(final Map.Entry<String, List<BusinessTermForm>> objectsMap : lowerCaseCategoryName.entrySet())
        {
            // Resolved destination id for this path, parsed from its string form.
            int sourceTermCatalogId = ApplicationUtil.parseInt(
                targetPathIds.get(objectsMap.getKey().toUpperCase()));

            // pagination true narrows the clash check to terms directly in that destination.
            final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
                connection,
                sourceTermCatalogId,
                request,
                true);

            final ArrayList<String> existingTerms = new ArrayList<>();

            existingTerms.addAll(
                targetCatalogTerms.stream()
                    .map(t -> t.getBusinessTermName().toUpperCase())
                    .collect(Collectors.toList()));


            // Buffers are per path, so names are de-duplicated and checked within one destination
            // only.
            final List<Integer> sourceObjectIds = new ArrayList<>();
            final List<String> existingTermIds = new ArrayList<>();
            final Map<String, Number> sourceTerms = new HashMap<>();

            // Any other operation leaves the buffers empty and skips the updates for this path.
            switch (request.getOperation()) {
                case ADD:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase())) {
                                        sourceTerms.put(
                                            o.getBusinessTermName().trim().toUpperCase(),
                                            o.getBusinessTermId());
                                    }
                                }
                            });

                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    break;

                case ADD_OVERRIDE:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    sourceTerms.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            });


                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    // Collects destination terms with a source name, ignoring case, but a
                    // different id; these go to termDao.updateIds below.
                    existingTermIds.addAll(
                        targetCatalogTerms.stream()
                            .filter(
                                t -> objectsMap.getValue().stream()
                                    .anyMatch(
                                        n -> t.getBusinessTermName().equalsIgnoreCase(
                                            n.getBusinessTermName())
                                            && ApplicationUtil.parseLong(
                                                String.valueOf(t.getBusinessTermId())) != n.getBusinessTermId()))
                            .map(o -> String.valueOf(o.getBusinessTermId()))
                            .collect(Collectors.toList()));

                    break;

                default:
                    break;
            }

            // Only ADD_OVERRIDE reaches this with entries.
            if (CollectionUtils.isNotEmpty(existingTermIds)) {
                this.termDao.updateIds(connection, true, existingTermIds);
                this.objectIdStrings.addAll(existingTermIds);
            }

            // Moves the group's ids into the catalog resolved for its path.
            if (CollectionUtils.isNotEmpty(sourceObjectIds)) {
                updated += this.updateInPartitions(
                    statement,
                    ApplicationUtil.parseInt(targetPathIds.get(objectsMap.getKey().toUpperCase())),
                    sourceObjectIds);
            }

            // Commits after each path once the cumulative total is positive.
            if (updated > 0) {
                connection.commit();
            }
        }

        // Total over all destination paths.
        return updated;
    }

    /**
     * Moves selected terms while keeping the part of their hierarchy from the source catalog's own
     * name downward; placement uses resolved paths when the request uses the hierarchy, otherwise
     * everything maps to the target catalog.
     */
    @SneakyThrows
    @Override
    protected final int moveSelectedWithSubObjects(
        final Connection connection,
        final PreparedStatement statement,
        final int targetCatalogId,
        final int sourceCatalogId,
        final List<Long> selectedObjectIds,
        final CopyOrMoveObjectRequest request,
        final Map<String, Object> excelOutput)
    {
        // Running total of moved rows, returned and used to gate each commit.
        int updated = 0;
        final List<BusinessTermForm> objects = this.loadBusinessTerms(
            connection,
            sourceCatalogId,
            request,
            false);

        final Map<String, List<BusinessTermForm>> movingSourceObjects = new HashMap<>();
        // Non-master requests with a selection keep only the selected ids; otherwise every loaded
        // term stays.
        final List<BusinessTermForm> sourceObjects = !request.isMaster() && !selectedObjectIds.isEmpty()
            ? objects.stream()
            .filter(businessTermForm -> selectedObjectIds.contains(
                ApplicationUtil.parseLong(
                    "" + (businessTermForm).getBusinessTermId())))
            .collect(Collectors.toList())
            : objects;

        if(!request.isMaster() && !selectedObjectIds.isEmpty()) {
            objects.clear();
            objects.addAll(sourceObjects);
        }

        // Last segment of the source path, e.g. "Finance" for "Glossary/Finance".
        final String sourceCatalog = request.getSourceCatalogPath().substring(
            request.getSourceCatalogPath().lastIndexOf('/') + 1);
        // Length of the full source path, used with the segment length to find where the source
        // catalog's own name starts inside a hierarchy.
        final int sourceCatalogLength = request.getSourceCatalogPath().length();

        for(final BusinessTermForm objectForm : objects) {

            final String hierarchy = objectForm.getTermHierarchy();

            // skip terms that are already at the target path or excluded by the request
            if(!hierarchy.equals(request.getTargetCatalogPath())
                && !request.getNotInObjectsTypes().contains(objectForm.getBusinessTermId())) {

                final int index = hierarchy.indexOf('/');
                final String targetCategoryName = index > 0
                    ? (hierarchy
                        .substring(0, index)
                        .equals(request.getTargetCatalogPath()) ? hierarchy.substring(index + 1) : hierarchy)
                    : hierarchy;

                // Cuts by position so the hierarchy starts at the source catalog's name: source
                // "Glossary/Finance" has length 16 and "Finance" 7, so the cut starts at 9 and
                // "Glossary/Finance/Tax" gives "Finance/Tax"; the cut assumes the hierarchy starts
                // with the source path, and one no longer than it maps to "Finance" alone.
                final String objectHierarchy = targetCategoryName.length() > sourceCatalogLength
                    ? targetCategoryName.substring(sourceCatalogLength - sourceCatalog.length())
                    : sourceCatalog;

                // With sourceCatalogId -1 the computed path is ignored and the source name is put
                // in front of the stored hierarchy instead.
                objectForm.setTermHierarchy(
                    sourceCatalogId == -1 ?  sourceCatalog + "/" + objectForm.getTermHierarchy() : objectHierarchy);

                // group the terms to move by category path
                if(movingSourceObjects.containsKey(objectForm.getTermHierarchy())) {
                    movingSourceObjects.get(objectForm.getTermHierarchy()).add(objectForm);
                } else {
                    final List<BusinessTermForm> subCatObjs = new ArrayList<>();
                    subCatObjs.add(objectForm);
                    movingSourceObjects.put(objectForm.getTermHierarchy(), subCatObjs);
                }
            }
        }

        // Paths are only resolved when the request uses the hierarchy. Otherwise every path maps to
        // the target catalog itself.
        final Map<String, String> targetPathIds = request.isUseHierarchy()
            ? CacheEntry.resolveIds(
                connection,
                true,
                Lists.newArrayList(movingSourceObjects.keySet()),
                targetCatalogId,
                ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID),
                this.userDetails,
                excelOutput,
                false)
            : CacheEntry.toTargetCatalog(movingSourceObjects.keySet(), targetCatalogId);

        // Upper-cased keys match the id map; case-only duplicate paths make toMap throw.
        final Map<String, List<BusinessTermForm>> lowerCaseCategoryName = movingSourceObjects.entrySet().stream().collect(
            Collectors.toMap(entry -> entry.getKey().toUpperCase(), entry -> entry.getValue()));

        // For each destination path the same load, pick, flush, move and commit sequence as in the
        // hierarchy strategies runs.
        for (final Map.Entry<String, List<BusinessTermForm>> objectsMap : lowerCaseCategoryName.entrySet())
        {
            // Without the hierarchy option every path maps to targetCatalogId, so all groups check
            // and move against the same catalog.
            int sourceTermCatalogId = ApplicationUtil.parseInt(
                targetPathIds.get(objectsMap.getKey().toUpperCase()));

            // Terms sitting directly in that destination, for the name clash check.
            final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
                connection,
                sourceTermCatalogId,
                request,
                true);

            final ArrayList<String> existingTerms = new ArrayList<>();

            existingTerms.addAll(
                targetCatalogTerms.stream()
                    .map(t -> t.getBusinessTermName().toUpperCase())
                    .collect(Collectors.toList()));


            // Per-path buffers, so de-duplication is within one destination.
            final List<Integer> sourceObjectIds = new ArrayList<>();
            final List<String> existingTermIds = new ArrayList<>();
            final Map<String, Number> sourceTerms = new HashMap<>();

            // Only ADD and ADD_OVERRIDE produce ids; other operations move nothing for this path.
            switch (request.getOperation()) {
                case ADD:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase())) {
                                        sourceTerms.put(
                                            o.getBusinessTermName().trim().toUpperCase(),
                                            o.getBusinessTermId());
                                    }
                                }
                            });

                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    break;

                case ADD_OVERRIDE:

                    objectsMap.getValue().stream()
                        .forEach(
                            o -> {
                                if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                    sourceTerms.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            });


                    sourceTerms.entrySet().stream()
                        .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                    // Destination terms with a group name, ignoring case, and a different id are
                    // gathered for termDao.updateIds.
                    existingTermIds.addAll(
                        targetCatalogTerms.stream()
                            .filter(
                                t -> objectsMap.getValue().stream()
                                    .anyMatch(
                                        n -> t.getBusinessTermName().equalsIgnoreCase(
                                            n.getBusinessTermName())
                                            && ApplicationUtil.parseLong(
                                                String.valueOf(t.getBusinessTermId())) != n.getBusinessTermId()))
                            .map(o -> String.valueOf(o.getBusinessTermId()))
                            .collect(Collectors.toList()));

                    break;

                default:
                    break;
            }

            // Clash ids are flushed and recorded before the move, as in the other strategies.
            if (CollectionUtils.isNotEmpty(existingTermIds)) {
                this.termDao.updateIds(connection, true, existingTermIds);
                this.objectIdStrings.addAll(existingTermIds);
            }

            // Moves the group's ids into the destination resolved for its path.
            if (CollectionUtils.isNotEmpty(sourceObjectIds)) {
                updated += this.updateInPartitions(
                    statement,
                    ApplicationUtil.parseInt(
                        targetPathIds.get(
                            objectsMap.getKey().toUpperCase())),
                    sourceObjectIds);
            }

            // Cumulative total, so once one group has moved rows every later group commits.
            if (updated > 0) {
                connection.commit();
            }
        }

        // Total over all groups.
        return updated;
    }

    /**
     * Moves a flat selection into a single catalog named after the source catalog's last path
     * segment, with no sub category structure.
     */
    @SneakyThrows
    @Override
    protected final int moveSelectedObjects(
        final Connection connection,
        final PreparedStatement statement,
        final int targetCatalogId,
        final int sourceCatalogId,
        final List<Long> selectedObjectIds,
        final CopyOrMoveObjectRequest request,
        final Map<String, Object> excelOutput)
    {
        // Count from the single update, returned and used to decide the commit.
        int updated = 0;

        final List<BusinessTermForm> objects = this.loadBusinessTerms(
            connection,
            sourceCatalogId,
            request,
            false);
        // When the request is master or the selection is empty, standAloneObjects is the loaded
        // list itself, not a copy.
        final List<BusinessTermForm> standAloneObjects = !request.isMaster() && !selectedObjectIds.isEmpty()
            ? objects.stream()
                .filter(termForm -> selectedObjectIds.contains(ApplicationUtil.parseLong("" + termForm.getBusinessTermId())))
                .collect(Collectors.toList())
            : objects;

        // Refills the loaded list with the selection only for non-master requests that selected
        // ids.
        if(!request.isMaster() && !selectedObjectIds.isEmpty()) {
            objects.clear();
            objects.addAll(standAloneObjects);
        }

        // Excluded ids are removed by rebuilding and refilling standAloneObjects in place; when it
        // is the loaded list itself, objects changes as well.
        if(!Objects.isNull(request.getNotInObjectsTypes()) && !request.getNotInObjectsTypes().isEmpty()) {
            final List<BusinessTermForm> withoutRemovedObjects = standAloneObjects.stream()
                .filter(f -> !request.getNotInObjectsTypes().contains(f.getBusinessTermId()))
                .collect(Collectors.toList());

            standAloneObjects.clear();
            standAloneObjects.addAll(withoutRemovedObjects);
        }

        // Last segment of the source path, used as the name of the destination category.
        final String sourceCatalog = request.getSourceCatalogPath().substring(
            request.getSourceCatalogPath().lastIndexOf('/') + 1);
        // Resolves that one name with targetCatalogId as the base, the same way the hierarchy
        // strategies resolve their paths, and the id is read back by the upper-cased name.
        final Map<String, String> sourceCatalogMap = CacheEntry.resolveIds(
            connection,
            true,
            Arrays.asList(new String[] {sourceCatalog}),
            targetCatalogId,
            ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID),
            this.userDetails,
            excelOutput,
            false);

        // Single destination id used by both the clash check and the update below.
        final int sourceCatalogIds = ApplicationUtil.parseInt(
            sourceCatalogMap.get(sourceCatalog.toUpperCase()));

        // Terms sitting directly in the destination, for the clash check.
        final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
            connection,
            sourceCatalogIds,
            request,
            true);

        // Destination names upper-cased but not trimmed.
        final ArrayList<String> existingTerms = new ArrayList<>();

        existingTerms.addAll(
            targetCatalogTerms.stream()
                .map(t -> t.getBusinessTermName().toUpperCase())
                .collect(Collectors.toList()));

        // One set of buffers, since every term goes to the same catalog.
        final List<Integer> sourceObjectIds = new ArrayList<>();
        final List<String> existingTermIds = new ArrayList<>();
        final Map<String, Number> sourceTerms = new HashMap<>();

        // Only ADD and ADD_OVERRIDE produce ids; any other operation moves nothing and returns 0.
        switch (request.getOperation()) {
            case ADD:

                standAloneObjects.stream()
                    .forEach(
                        o -> {
                            if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase())) {
                                    sourceTerms.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            }
                        });

                sourceTerms.entrySet().stream()
                    .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                break;

            case ADD_OVERRIDE:

                standAloneObjects.stream()
                    .forEach(
                        o -> {
                            if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                sourceTerms.put(
                                    o.getBusinessTermName().trim().toUpperCase(),
                                    o.getBusinessTermId());
                            }
                        });

                sourceTerms.entrySet().stream()
                    .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                // Destination terms sharing a selected term's name, ignoring case, but not its id
                // are collected for termDao.updateIds.
                existingTermIds.addAll(
                    targetCatalogTerms.stream()
                        .filter(
                            o -> standAloneObjects.stream()
                                .anyMatch(
                                    n -> o.getBusinessTermName().equalsIgnoreCase(n.getBusinessTermName())
                                        && ApplicationUtil.parseLong(
                                            String.valueOf(o.getBusinessTermId())) != n.getBusinessTermId()))
                        .map(o -> String.valueOf(o.getBusinessTermId()))
                        .collect(Collectors.toList()));

                break;

            default:
                break;
        }

        // Clash ids are flushed and recorded in objectIdStrings before the move.
        if (CollectionUtils.isNotEmpty(existingTermIds)) {
            this.termDao.updateIds(connection, true, existingTermIds);
            this.objectIdStrings.addAll(existingTermIds);
        }

        // All selected ids go to the resolved destination, not to targetCatalogId directly.
        if (CollectionUtils.isNotEmpty(sourceObjectIds)) {
            updated += this.updateInPartitions(statement, sourceCatalogIds, sourceObjectIds);
        }

        // Commits only if the update reported rows.
        if (updated > 0) {
            connection.commit();
        }

        // Count from updateInPartitions, or 0 when nothing was picked.
        return updated;
    }

    /**
     * Moves the source terms into the target catalog; with ADD, terms whose names already exist
     * in the target catalog are skipped, with ADD_OVERRIDE the existing target terms of the same name are collected.
     */
    @SneakyThrows
    @Override
    protected final int moveObjectsDirectly(
        final Connection connection,
        final PreparedStatement statement,
        final int targetCatalogId,
        final int sourceCatalogId,
        final List<Long> selectedObjectIds,
        final CopyOrMoveObjectRequest request)
    {
        // Count from the single update, returned and used for the commit decision.
        int updated = 0;

        // Destination terms are loaded first, filtered to those directly in targetCatalogId.
        final List<BusinessTermForm> targetCatalogTerms = this.loadBusinessTerms(
            connection,
            targetCatalogId,
            request,
            true);
        // Source terms are not filtered by exact catalog, so everything the DAO returns for the
        // source is a candidate.
        final List<BusinessTermForm> objects = this.loadBusinessTerms(
            connection,
            sourceCatalogId,
            request,
            false);

        // Upper-cased but untrimmed destination names for the ADD check.
        final ArrayList<String> existingTerms = new ArrayList<>();

        existingTerms.addAll(
            targetCatalogTerms.stream()
                .map(t -> t.getBusinessTermName().toUpperCase())
                .collect(Collectors.toList()));

        // When the request is master or the selection is empty this is the loaded list itself.
        final List<BusinessTermForm> standAloneObjects = !request.isMaster() && !selectedObjectIds.isEmpty()
            ? objects.stream()
                .filter(termForm -> selectedObjectIds.contains(ApplicationUtil.parseLong("" + termForm.getBusinessTermId())))
                .collect(Collectors.toList())
            : objects;

        // The loaded list is narrowed in place to the selection.
        if(!request.isMaster() && !selectedObjectIds.isEmpty()) {
            objects.clear();
            objects.addAll(standAloneObjects);
        }

        // Excluded ids are dropped in place; skipped when the exclusion list is null or empty.
        if(!Objects.isNull(request.getNotInObjectsTypes()) && !request.getNotInObjectsTypes().isEmpty()) {

            final List<BusinessTermForm> withoutRemovedObjects = standAloneObjects.stream()
                .filter(f -> !request.getNotInObjectsTypes().contains(f.getBusinessTermId()))
                .collect(Collectors.toList());

            standAloneObjects.clear();
            standAloneObjects.addAll(withoutRemovedObjects);
        }

        // Buffers for the single destination.
        final List<Integer> sourceObjectIds = new ArrayList<>();
        final List<String> existingTermIds = new ArrayList<>();
        final Map<String, Number> sourceTerms = new HashMap<>();

        // Only ADD and ADD_OVERRIDE choose ids; other operations return 0 without touching the
        // database.
        switch (request.getOperation()) {
            case ADD:

                standAloneObjects.stream()
                    .forEach(
                        o -> {
                            if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                if (!existingTerms.contains(o.getBusinessTermName().trim().toUpperCase())) {
                                    sourceTerms.put(
                                        o.getBusinessTermName().trim().toUpperCase(),
                                        o.getBusinessTermId());
                                }
                            }
                        });

                sourceTerms.entrySet().stream()
                    .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                break;

            case ADD_OVERRIDE:

                standAloneObjects.stream()
                    .forEach(
                        o -> {
                            if (!sourceTerms.containsKey(o.getBusinessTermName().trim().toUpperCase())) {
                                sourceTerms.put(
                                    o.getBusinessTermName().trim().toUpperCase(),
                                    o.getBusinessTermId());
                            }
                        });

                sourceTerms.entrySet().stream()
                    .forEach(m -> sourceObjectIds.add((Integer) m.getValue()));

                // Collects destination terms with a selected name, ignoring case, and a different
                // id, for termDao.updateIds.
                existingTermIds.addAll(
                    targetCatalogTerms.stream()
                        .filter(
                            o -> standAloneObjects.stream()
                                .anyMatch(
                                    n -> o.getBusinessTermName().equalsIgnoreCase(n.getBusinessTermName())
                                        && ApplicationUtil.parseLong(
                                            String.valueOf(o.getBusinessTermId())) != n.getBusinessTermId()))
                        .map(t -> String.valueOf(t.getBusinessTermId()))
                        .collect(Collectors.toList()));

                break;

            default:
                break;
        }

        // Clash ids are flushed and recorded before the move.
        if (CollectionUtils.isNotEmpty(existingTermIds)) {
            this.termDao.updateIds(connection, true, existingTermIds);
            this.objectIdStrings.addAll(existingTermIds);
        }

        if (CollectionUtils.isNotEmpty(sourceObjectIds)) {
            // Unlike the other strategies the ids go straight into targetCatalogId with no name or
            // path resolution.
            updated += this.updateInPartitions(statement, targetCatalogId, sourceObjectIds);
        }

        // Commits only when rows were reported.
        if (updated > 0) {
            connection.commit();
        }

        // Count from updateInPartitions, or 0.
        return updated;
    }

    /**
     * Fetches the terms of one catalog, or with catalogId -1 every term matching the request's
     * filters; pagination true then keeps only terms whose own catalog id equals catalogId, so
     * with -1 only terms reporting -1 would stay.
     */
    private List<BusinessTermForm> loadBusinessTerms(
        final Connection connection,
        final int catalogId,
        final CopyOrMoveObjectRequest request,
        final boolean pagination)
    {
        // Probe form carrying only the catalog id, passed to findTermsForCatalog.
        final BusinessTermForm dlObject = new BusinessTermForm();
        dlObject.setCatalogId(catalogId);

        final JSONObject findOptions = new JSONObject();
        // Master requests seed the filters from the request's object criteria; other requests
        // start with empty filters.
        final JSONObject filters = request.isMaster() ? new JSONObject(request.getObjectCriteria()) : new JSONObject();

        // Only tags are loaded; key values, workflow status and associations are switched off.
        findOptions.put("loadKeyValues", false);
        findOptions.put("loadWorkflowStatus", false);
        findOptions.put("loadAssociationsObjects", false);
        findOptions.put("loadAssociationsKeyValues", false);
        findOptions.put("loadTags", true);

        // Non-master loads set the letter filter to "All".
        if (!request.isMaster())
        {
            filters.put("SelectedLetter", "All");
        }

        // For -1, countTerms runs with the filters before they get pageSize, and its count becomes
        // the page size with row offset 0, so the page is sized to the full match count; for a
        // real catalog the paging values are zero and go into the find options instead.
        if (catalogId == -1)
        {
            filters.put("pageSize", this.termDao.countTerms(
                connection,
                true,
                filters,
                findOptions));
            filters.put("rowCount", 0);
        }
        else
        {
            findOptions.put("rowCount", 0);
            findOptions.put("pageSize", 0);
        }

        List<BusinessTermForm> terms;

        // Unscoped search by filters when no catalog is given, catalog-scoped search otherwise.
        if (catalogId == -1)
        {
            terms = this.termDao.findTerms(
                connection,
                true,
                filters,
                findOptions);
        }
        else
        {
            // findTermsForCatalog receives fixed 0 and 0L arguments alongside the probe form.
            terms = this.termDao.findTermsForCatalog(
                connection,
                true,
                0,
                0L,
                dlObject,
                filters,
                findOptions);
        }

        // keep only the terms that belong directly to the requested catalog
        if (terms != null && pagination)
        {
            // A null list from the DAO skips this filter and is returned unchanged.
            terms = terms.stream()
                .filter(
                    t -> t.getCatalogId() == catalogId)
                .collect(Collectors.toList());
        }

        // Pagination false returns the DAO result as is.
        return terms;
    }

    /**
     * Decides whether the user may run the request and narrows it too: target ids without the
     * required permissions are removed from the request, and in the per-object case unpermitted
     * source entries are removed from request.getSourceObjects().
     */
    @Override
    public final boolean checkAccess(final CopyOrMoveObjectRequest request)
    {
        // Stays true unless the single source catalog check sets it.
        boolean result = true;

        // users with the master permission are always allowed
        if (AppSecurity.isPermitted("com.ads.master", this.userDetails))
        {
            return true;
        }

        // Raw list of permissions that must all hold (CHECK_TYPE.ALL) on a catalog: create
        // catalog, create term and delete term.
        final List requestPermissions = new ArrayList<>();
        requestPermissions.add(ObjectPermissionFactory.forObject(
            "BGM_TERM_CATALOG",
            PermissionServiceUtil.OBJECT_ACTION.CREATE,
            APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));

        requestPermissions.add(ObjectPermissionFactory.forObject(
            "BGM_TERM",
            PermissionServiceUtil.OBJECT_ACTION.CREATE,
            APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));

        requestPermissions.add(ObjectPermissionFactory.forObject(
            "BGM_TERM",
            PermissionServiceUtil.OBJECT_ACTION.DELETE,
            APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));

        // Keeps only target ids where all three permissions hold, and writes the narrowed list
        // back, so later readers of getTargetCatalogIds see permitted targets only.
        final List<Integer> targetCatalogIds = request.getTargetCatalogIds().stream().filter(
            n -> ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(n),
                AMMObjectTypes.BGM_TERM_CATALOG_ID,
                requestPermissions,
                this.userDetails,
                PermissionServiceUtil.CHECK_TYPE.ALL)).collect(Collectors.toList());
        request.setTargetCatalogIds(targetCatalogIds);

        // if user has no permissions of create term catalog & term & delete term in any target category, then return false.
        if(request.getTargetCatalogIds().isEmpty()) {
            return false;
        }

        // Added after the target check so the move permission is demanded on source catalogs but
        // not on targets.
        requestPermissions.add(ObjectPermissionFactory.forObject(
            "BGM_TERM_CATALOGS",
            PermissionServiceUtil.OBJECT_ACTION.BGM_TERM_MOVE,
            APIConstants.Module.BUSINESS_GLOSSARY_MANAGER));

        // A master request without a source catalog id moves every term matching the criteria, so
        // the move permissions are needed on each catalog those terms are in.
        if (request.isMaster() && request.getSourceCatalogId() == -1)
        {
            // Loads every matching term through the -1 path of loadBusinessTerms and requires all
            // four permissions on each distinct catalog id; an empty result passes because
            // allMatch is true on an empty stream.
            return this.loadBusinessTerms(null, -1, request, false).stream().map(BusinessTermForm::getCatalogId).distinct()
                .allMatch(c -> ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(c),
                    AMMObjectTypes.BGM_TERM_CATALOG_ID,
                    requestPermissions,
                    this.userDetails,
                    PermissionServiceUtil.CHECK_TYPE.ALL));
        }

        // Runs unless this is a master request with no source catalog (-1), which is checked above.
        if(!request.isMaster() || request.getSourceCatalogId() != -1)
        {
            // if catalog id != -1: check moving / copying permission on the catalog's id
            if (request.getSourceCatalogId() != -1)
            {
                // The single source catalog alone decides the result.
                result = ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(request.getSourceCatalogId()),
                    AMMObjectTypes.BGM_TERM_CATALOG_ID,
                    requestPermissions,
                    this.userDetails,
                    PermissionServiceUtil.CHECK_TYPE.ALL);
            }
            else // else: check moving & copying permission one by one, fail as soon as a row has no permitted object left
            {
                // Each row's value is cast to ConcurrentHashMap keyed by source catalog id;
                // removing entries while iterating is allowed because its iterators are weakly
                // consistent.
                for (final Map.Entry<?, ?> dataRow : request.getSourceObjects().entrySet())
                {
                    for (final Map.Entry<?, ?> moveObject : ((ConcurrentHashMap<?, ?>) dataRow.getValue()).entrySet())
                    {
                        // The key is checked as a catalog id against all four permissions.
                        final String sourceCatalogId = String.valueOf(moveObject.getKey());

                        if(!ApplicationUtil.isRoleOrUserPermitted(
                            sourceCatalogId,
                            AMMObjectTypes.BGM_TERM_CATALOG_ID,
                            requestPermissions,
                            this.userDetails,
                            PermissionServiceUtil.CHECK_TYPE.ALL))
                        {
                            ((ConcurrentHashMap<?, ?>) request.getSourceObjects().get(dataRow.getKey())).remove(moveObject.getKey());
                        }
                    }

                    // A row emptied by the removals fails the whole request at once; rows checked
                    // earlier keep their pruned maps, so a row with catalogs 3 and 4 where only 4
                    // is permitted keeps 4 and the check goes on.
                    if (((ConcurrentHashMap<?, ?>) request.getSourceObjects().get(dataRow.getKey())).isEmpty())
                    {
                        return false;
                    }
                }
            }
        }

        // True in the per-object case when every row kept at least one entry, or the outcome of
        // the single catalog check.
        return result;
    }
}
