/*
 * Spring Data JPA repository for links between objects and sensitive-data classifications. Its
 * bulk finder lets SDIService read the existing object-class pairs for a whole batch in one query.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.SDIAssociationsEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SdiAssociationsRepository
        extends JpaRepository<SDIAssociationsEntity, Long> {

    /**
     * Bulk check for existing SDI associations for given objectIds, objectTypeId & classIds
     */
   List<SDIAssociationsEntity> findByObjectIdInAndObjectTypeIdAndSdiClassIdIn(
            List<Long> objectIds,
            Long objectTypeId,
            List<Long> classIds
    );
}
