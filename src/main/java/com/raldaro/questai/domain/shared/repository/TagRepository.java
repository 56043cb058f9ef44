/*
 * Spring Data JPA repository for tags, with an alphabetical listing and a case-insensitive lookup
 * by a list of names.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.TagEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TagRepository extends JpaRepository<TagEntity, Long> {
	List<TagEntity> findAllByOrderByNameAsc();

	List<TagEntity> findByNameIgnoreCaseIn(List<String> names);
}
