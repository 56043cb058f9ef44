package com.raldaro.questai.domain.businessterm.repository;

import com.raldaro.questai.domain.businessterm.dto.BusinessTermDTO;
import com.raldaro.questai.domain.businessterm.entity.BusinessTermFilter;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface BusinessTermRepositoryCustom {
    
    /**
     * Returns one page of DTOs; the reported total is the full filtered count.
     */
    Page<BusinessTermDTO> findByFilterDTO(BusinessTermFilter filter, Pageable pageable);
    
    /**
     * Counts distinct terms matching the same predicates as findByFilterDTO.
     */
    int countFilteredBusinessTerms(BusinessTermFilter filter);
}
