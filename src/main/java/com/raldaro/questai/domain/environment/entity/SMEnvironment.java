/*
 * Maps one row of SYS_CON_ENVIRONMENTS to a JPA entity with a database-generated key, a required
 * status and an optional system name, exposed through plain getters and setters.
 */
package com.raldaro.questai.domain.environment.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "SYS_CON_ENVIRONMENTS")
public class SMEnvironment {

    /**
     * The database assigns the key through its identity column on insert, and JPA never writes it
     * in an update.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SCE_ID", columnDefinition = "bigint IDENTITY(1,1) NOT NULL", updatable = false, nullable = false)
    private Long sceId;

    @Column(name = "STATUS", length = 50, nullable = false)
    private String status;

    @Column(name = "SYSTEM_NAME", length = 50)
    private String system;

    // Getters and Setters
    public Long getSceId() {
        return sceId;
    }

    public void setSceId(Long sceId) {
        this.sceId = sceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
