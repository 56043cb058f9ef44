/*
 * Spring Data JPA repository for generic source-to-target association rows with a Long key.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.AssociationEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AssociationRepository
        extends JpaRepository<AssociationEntity, Long> {
    /**
     * Matches rows whose source id and target id both fall in the given lists, so one query finds
     * the existing object-tag pairs.
     */
    List<AssociationEntity> findBySourceObjectIdInAndSourceObjectTypeIdAndTargetObjectTypeIdAndTargetObjectIdIn(
            List<Long> objectIds, Long objectTypeId, Long tagsTypeId, List<Long> tagIds);
}
