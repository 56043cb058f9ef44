/*
 * Spring Security LDAP user mapper whose mapUserToContext is overridden to write nothing, so user
 * details are never copied back into a directory context.
 */
package com.security;

import org.apache.commons.logging.LogFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;

public class LdapUserDetailsMapperNoOp extends LdapUserDetailsMapper {
    public LdapUserDetailsMapperNoOp(){
        LogFactory.getLog(LdapUserDetailsMapperNoOp.class);
    }
    @Override
    public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {
        //don't map anything
    }
}
