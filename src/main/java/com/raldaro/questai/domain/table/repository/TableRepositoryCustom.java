/*
 * Declares the filtered queries that TableRepositoryImpl implements: a count of the tables
 * matching an SMTableFilter, and one page of SMTableDTO results for the same filter.
 */
package com.raldaro.questai.domain.table.repository;

import com.raldaro.questai.domain.table.dto.SMTableDTO;
import com.raldaro.questai.domain.table.entity.SMTableFilter;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface TableRepositoryCustom {
    
    int countFilteredTables(SMTableFilter filter);
    
    Page<SMTableDTO> findByFilterDTO(SMTableFilter filter, Pageable pageable);
}
