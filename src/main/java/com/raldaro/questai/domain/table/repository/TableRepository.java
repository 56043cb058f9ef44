/*
 * Spring Data repository for SMTable rows with Long keys, adding TableRepositoryCustom's filtered
 * count and paged search to the standard JPA operations.
 */
package com.raldaro.questai.domain.table.repository;

import com.raldaro.questai.domain.table.entity.SMTable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TableRepository extends TableRepositoryCustom, JpaRepository<SMTable, Long> {

}
