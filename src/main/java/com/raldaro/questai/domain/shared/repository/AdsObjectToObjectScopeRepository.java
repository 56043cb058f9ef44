/*
 * Spring Data JPA repository for object-to-scope link rows keyed by a composite id. Every finder
 * is derived from its method name, the Id-prefixed properties reach into the embedded key, and all
 * key values are passed as strings.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.AdsObjectToObjectScopeEntity;
import com.raldaro.questai.domain.shared.entity.AdsObjectToObjectScopeId;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AdsObjectToObjectScopeRepository extends JpaRepository<AdsObjectToObjectScopeEntity, AdsObjectToObjectScopeId> {
    List<AdsObjectToObjectScopeEntity> findByIdObjectTypeIdAndIdObjectId(
            String objectTypeId,
            String objectId
    );

    List<AdsObjectToObjectScopeEntity> findByIdScopeObjectTypeIdAndIdScopeObjectId(
            String scopeObjectTypeId,
            String scopeObjectId
    );

    List<AdsObjectToObjectScopeEntity> findByIdObjectId(String objectId);


    List<AdsObjectToObjectScopeEntity> findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectId(
            String objectTypeId,
            String scopeObjectTypeId,
            String scopeObjectId
    );

    /**
     * TagsService uses this to find scope rows already stored for a batch of tag ids. The In
     * parameter matches any id in the list.
     */
    List<AdsObjectToObjectScopeEntity> findByIdObjectTypeIdAndIdObjectIdInAndIdScopeObjectTypeId(
            String objectTypeId,
            List<String> objectIds,
            String scopeObjectTypeId
    );

    /**
     * Same filter turned around, matching many scope object ids against one object type and scope
     * type.
     */
    List<AdsObjectToObjectScopeEntity> findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectIdIn(
            String objectTypeId,
            String scopeObjectTypeId,
            List<String> scopeObjectIds
    );

}
