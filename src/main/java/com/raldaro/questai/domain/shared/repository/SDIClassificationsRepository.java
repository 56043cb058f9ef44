/*
 * Spring Data JPA repository for sensitive-data classification rows. SDIService uses the
 * case-insensitive name lookup to decide which requested classifications must still be created.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.SDIClassificationsEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SDIClassificationsRepository
        extends JpaRepository<SDIClassificationsEntity, Long> {

    /**
     * Fetch all SDI classifications, sorted by name.
     */
    List<SDIClassificationsEntity> findAllByOrderBySdiClassNameAsc();

    /**
     * Fetch classifications by names (case-insensitive).
     */
    List<SDIClassificationsEntity> findBySdiClassNameIgnoreCaseIn(Collection<String> names);
}
