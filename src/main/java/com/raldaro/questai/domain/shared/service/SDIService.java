/*
 * Attaches sensitive-data classifications to objects described by a JSON array. Each element
 * carries an id, an objectTypeId, a comma-separated classifications string and a createdByUser.
 * updateSdiClassifications runs the steps in order: it resolves each named classification to an
 * entity, creating missing ones only when the user holds the add permission, then reads the
 * object-class pairs already stored, then saves the new pairs. The helpers share a map of
 * lowercased name to entity and a set of "objectId:classId" keys. Everything runs in one
 * transaction, so a SecurityException or a save failure rolls back classifications created earlier
 * in the same call.
 */
package com.raldaro.questai.domain.shared.service;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.questai.domain.shared.entity.SDIAssociationsEntity;
import com.raldaro.questai.domain.shared.entity.SDIClassificationsEntity;
import com.raldaro.questai.domain.shared.repository.SDIClassificationsRepository;
import com.raldaro.questai.domain.shared.repository.SdiAssociationsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SDIService {

    private final SDIClassificationsRepository classificationRepository;
    private final SdiAssociationsRepository associationsRepository;

    public SDIService(SDIClassificationsRepository classificationRepository, SdiAssociationsRepository associationsRepository) {
        this.classificationRepository = classificationRepository;
        this.associationsRepository = associationsRepository;
    }

    @Transactional(rollbackFor = Exception.class)
    public void updateSdiClassifications(JSONArray jsonArray, UserDetails userDetails) {
        // A null or empty array does nothing. The guard also keeps element 0 valid for the later
        // reads.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return;
        }

        // 1) Ensure all requested classifications exist (create if needed)
        Map<String, SDIClassificationsEntity> sdiClassMap = ensureSdiClassesExist(jsonArray, userDetails);

        // 2) Collect class IDs and object IDs in this batch
        List<Long> allClassIds = sdiClassMap.values()
                .stream()
                .map(SDIClassificationsEntity::getId)
                .collect(Collectors.toList());

        // Elements with a missing or non-positive id drop out here, and insertSdiAssociations
        // skips them again.
        List<Long> objectIds = IntStream.range(0, jsonArray.length())
                .mapToObj(jsonArray::getJSONObject)
                .map(o -> o.optLong("id", 0))
                .filter(id -> id > 0)
                .collect(Collectors.toList());


        // The duplicate lookup uses the first element's object type for the whole batch, while
        // each saved association takes its own element's objectTypeId. The value is 0 if absent.
        Long objectTypeId = jsonArray.getJSONObject(0).optLong("objectTypeId", 0);

        // 3) Fetch existing associations once
        Set<String> existing = objectIds.isEmpty() || allClassIds.isEmpty()
                ? Collections.emptySet()
                : fetchExistingSdiPairs(objectIds, objectTypeId, allClassIds);

        // 4) Insert new associations
        insertSdiAssociations(jsonArray, sdiClassMap, existing);
    }

    /**
     * Ensure classifications exist, create any missing ones
     */
    private Map<String, SDIClassificationsEntity> ensureSdiClassesExist(JSONArray arr, UserDetails userDetails) {

        // Maps each lowercased name to the first spelling seen, so "Secret, pii ,secret" yields
        // {secret=Secret, pii=pii}. That first spelling is what gets stored for a new class.
        LinkedHashMap<String, String> classificationNames = new LinkedHashMap<>();

        // preserve requested order while de-duplicating
        IntStream.range(0, arr.length())
                .mapToObj(arr::getJSONObject)
                .map(o -> o.optString("classifications", null))
                .filter(c -> c != null && !c.isBlank())
                .flatMap(c -> Arrays.stream(c.split(",")))
                .map(String::trim)
                .filter(n -> !n.isEmpty())
                .forEach(name -> classificationNames.putIfAbsent(name.toLowerCase(), name));

        // With no usable names there are no classes and, downstream, no associations, so the
        // repository call is skipped.
        if (classificationNames.isEmpty()) {
            return Collections.emptyMap();
        }

        // Fetch existing classes once
        List<SDIClassificationsEntity> existingClasses =
                classificationRepository.findBySdiClassNameIgnoreCaseIn(
                        new ArrayList<>(classificationNames.values())
                );

        // Keys are lowercased stored names so they line up with the requested keys.
        // Collectors.toMap throws IllegalStateException if two stored rows share a name ignoring
        // case.
        Map<String, SDIClassificationsEntity> sdiClassMap =
                existingClasses.stream()
                        .collect(Collectors.toMap(
                                c -> c.getSdiClassName().toLowerCase(),
                                Function.identity()
                        ));

        // The creator name comes from the first element only and defaults to Administrator. arr is
        // always non-empty when reached from updateSdiClassifications.
        String createdBy = arr.length() > 0
                ? arr.getJSONObject(0).optString("createdByUser", "Administrator")
                : "Administrator";

        // Build classification entities for missing names
        List<SDIClassificationsEntity> toCreate =
                classificationNames.entrySet().stream()
                        .filter(e -> !sdiClassMap.containsKey(e.getKey()))
                        .map(e -> {
                            // Each new class gets the same user as creator and modifier, one
                            // timestamp for both dates, and a fixed default colour.
                            SDIClassificationsEntity c = new SDIClassificationsEntity();
                            c.setSdiClassName(e.getValue());
                            c.setCreatedBy(createdBy);
                            c.setLastModifiedBy(createdBy);
                            Date now = new Date();
                            c.setCreatedDate(now);
                            c.setLastModifiedDate(now);
                            c.setSdiClassColor("#00a9a2");
                            return c;
                        })
                        .collect(Collectors.toList());

        // Permission is checked only when something must be created, so users without it can still
        // attach classifications that already exist.
        if (!toCreate.isEmpty()) {
            boolean canCreate = AppSecurity.isPermitted(
                    "com.ads.mm.permission.settgs.miscsettg.sensitivedataindicator.add",
                    userDetails
            );

            if (!canCreate) {
                List<String> missingNames = toCreate.stream()
                        .map(SDIClassificationsEntity::getSdiClassName)
                        .collect(Collectors.toList());

                throw new SecurityException(
                        "You do not have permission to add new classifications"
                );
            }

            // These same instances are put into the map, and insertSdiAssociations reads their
            // getId to build association keys.
            classificationRepository.saveAll(toCreate);

            toCreate.forEach(c ->
                    sdiClassMap.put(c.getSdiClassName().toLowerCase(), c)
            );
        }

        return sdiClassMap;
    }

    /**
     * Insert new SDI associations that do not already exist
     */
    private void insertSdiAssociations(JSONArray arr, Map<String, SDIClassificationsEntity> sdiClassMap, Set<String> existing) {

        // Collected first, then written in a single saveAll call.
        List<SDIAssociationsEntity> toSave = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            long objectId = o.optLong("id", 0);
            // Rows without a positive id cannot be linked.
            if (objectId <= 0) continue;

            String classifications = o.optString("classifications", "");
            if (classifications.isBlank()) continue;

            for (String c : classifications.split(",")) {
                // Names are normalised exactly as in ensureSdiClassesExist, so any name resolved
                // or created there is found.
                SDIClassificationsEntity sdiClass = sdiClassMap.get(c.trim().toLowerCase());
                if (sdiClass == null) continue;

                // The key format matches fetchExistingSdiPairs. For example, object 42 with class
                // 7 gives "42:7", and a hit means the link is already stored.
                String key = objectId + ":" + sdiClass.getId();
                if (existing.contains(key)) continue;

                SDIAssociationsEntity a = new SDIAssociationsEntity();
                a.setObjectId(objectId);
                a.setObjectTypeId(o.optLong("objectTypeId",0));
                a.setSdiClassId(sdiClass.getId());
                a.setSdiDescription(a.getSdiDescription());
                toSave.add(a);

                existing.add(key);
            }
        }

        if (!toSave.isEmpty()) {
            associationsRepository.saveAll(toSave);
        }
    }

    /**
     * Fetch existing SDI pairs for objectIds and classIds to avoid duplicates
     */
    private Set<String> fetchExistingSdiPairs(List<Long> objectIds, Long objectType, List<Long> classIds) {

        // Repeats the caller's guard so an empty IN list is never sent.
        if (objectIds == null || objectIds.isEmpty())
            return Collections.emptySet();

        // One query covers the whole batch. The rows are reduced to the same objectId:classId
        // strings that insertSdiAssociations checks.
        return associationsRepository
                .findByObjectIdInAndObjectTypeIdAndSdiClassIdIn(objectIds,objectType, classIds)
                .stream()
                .map(a -> a.getObjectId() + ":" + a.getSdiClassId())
                .collect(Collectors.toSet());
    }
}
