/*
 * Spring Data repository for SMColumn entities keyed by Long ids, which adds the custom filtered
 * count and DTO paging queries.
 */
package com.raldaro.questai.domain.column.repository;

import com.raldaro.questai.domain.column.entity.SMColumn;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ColumnRepository extends JpaRepository<SMColumn, Long>, ColumnRepositoryCustom {
}
