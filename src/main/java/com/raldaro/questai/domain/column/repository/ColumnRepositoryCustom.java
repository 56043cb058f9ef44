/*
 * Declares two custom column queries: one counts the columns matching a filter, and the other
 * fetches a page of matching columns as DTOs.
 */
package com.raldaro.questai.domain.column.repository;

import com.raldaro.questai.domain.column.dto.SMColumnDTO;
import com.raldaro.questai.domain.column.entity.SMColumnFilter;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ColumnRepositoryCustom {
    int countFilteredColumns(SMColumnFilter filter);

    Page<SMColumnDTO> findByFilterDTO(SMColumnFilter filter, Pageable pageable);
}
