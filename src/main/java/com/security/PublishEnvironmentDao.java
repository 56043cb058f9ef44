/*
 * Declares storage operations for publish environments. Saving reports a RequestStatus; delete,
 * update and the existence check report a boolean. Lookups return every environment or one
 * environment by integer id.
 */
package com.security;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.util.RequestStatus;

import java.util.List;

public interface PublishEnvironmentDao {

    public RequestStatus saveEnvironment(PublishEnvironment environment);
    
    public List<PublishEnvironment> getAllEnvironments();
    
    public boolean deleteEnvironment(PublishEnvironment environment);
    
    public boolean updateEnvironment(PublishEnvironment environment);
    
    public boolean checkEnvironmentExists(final PublishEnvironment environment);

    public PublishEnvironment getEnvironmentById(int environmentID);
}
