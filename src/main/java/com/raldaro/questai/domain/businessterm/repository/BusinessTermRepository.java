/*
 * Spring Data repository for BusinessTerm entities with Long ids, adding the filtered DTO queries
 * of BusinessTermRepositoryCustom to the standard JPA methods.
 */
package com.raldaro.questai.domain.businessterm.repository;

import com.raldaro.questai.domain.businessterm.entity.BusinessTerm;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BusinessTermRepository extends BusinessTermRepositoryCustom,JpaRepository<BusinessTerm, Long> {


}
