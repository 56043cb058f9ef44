/*
 * Spring Data JPA repository for user role assignments keyed by a composite id. findByUserId
 * returns the assignments whose userId equals the given string.
 */
package com.raldaro.questai.domain.shared.repository;

import com.raldaro.questai.domain.shared.entity.UserAssignedRoleEntity;
import com.raldaro.questai.domain.shared.entity.UserAssignedRoleId;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserAssignedRoleRepository extends JpaRepository<UserAssignedRoleEntity, UserAssignedRoleId> {
 List<UserAssignedRoleEntity> findByUserId(String userId);
}
