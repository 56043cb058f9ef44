/*
 * Configures Spring Security for the web application. It builds one filter chain for browser
 * requests and, at startup, a separate authentication manager for web services that is handed to
 * AMMContextLoader. Both managers come from a comma- or space-separated mechanism property: a
 * pre-authentication provider first, then DB and/or LDAP providers in the order listed, then a
 * post-authentication provider. The filter chain adds header, CSRF, firewall and session rules,
 * optional SAML 2 login and metadata endpoints, form login and logout. SAML runs in one of two
 * modes, chosen by whether a custom entity ID property is set, and the mode decides the resolver
 * and URL paths used.
 */
package com.raldaro.spring;

import com.ads.configurations.dao.CustomUserDetailsService;
import com.ads.configurations.helper.CustomDBAuthenticationProvider;
import com.ads.configurations.helper.CustomLdapAuthenticationProvider;
import com.ads.configurations.helper.CustomPostAuthenticationProvider;
import com.ads.configurations.helper.CustomPreAuthenticationProvider;
import com.zalnorex.mm.util.AMMContextLoader;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.zalnorex.mm.util.CustomAuthenticationFailureHandler;
import com.zalnorex.mm.util.CustomAuthenticationSuccessHandler;
import com.brivonix.resourcemanager.servlets.AMMSpringDataSource;
import com.brivonix.resourcemanager.servlets.AMMSpringLDAPPasswordDecoder;
import com.security.CustomAccessDeniedHandler;
import com.security.CustomLogoutHandler;
import com.security.CustomLogoutSuccessHandler;
import com.security.CustomRelyingPartyRegistrationResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.naming.directory.SearchControls;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.security.saml2.Saml2RelyingPartyProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.ObjectPostProcessor;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.jdbc.JdbcDaoImpl;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;
import org.springframework.security.saml2.provider.service.authentication.OpenSaml4AuthenticationProvider;
import org.springframework.security.saml2.provider.service.authentication.OpenSaml4AuthenticationProvider.ResponseToken;
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticatedPrincipal;
import org.springframework.security.saml2.provider.service.authentication.Saml2Authentication;
import org.springframework.security.saml2.provider.service.metadata.OpenSamlMetadataResolver;
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository;
import org.springframework.security.saml2.provider.service.web.DefaultRelyingPartyRegistrationResolver;
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver;
import org.springframework.security.saml2.provider.service.web.Saml2AuthenticationTokenConverter;
import org.springframework.security.saml2.provider.service.web.Saml2MetadataFilter;
import org.springframework.security.saml2.provider.service.web.authentication.OpenSaml4AuthenticationRequestResolver;
import org.springframework.security.saml2.provider.service.web.authentication.Saml2WebSsoAuthenticationFilter;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.context.SecurityContextHolderFilter;
import org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository;
import org.springframework.security.web.firewall.HttpFirewall;
import org.springframework.security.web.firewall.StrictHttpFirewall;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;
import org.springframework.security.web.header.writers.StaticHeadersWriter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * The placeholders come from the database properties file named below, so each property without a
 * default must be present there or the context fails to start.
 */
@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@PropertySource({ "classpath:../database/database.properties" })
@EnableConfigurationProperties(Saml2RelyingPartyProperties.class)
@Import(Saml2RelyingPartyRegistrationConfiguration.class)
public class WebSecurityConfig {
    private static final Logger logger = LogManager.getLogger(WebSecurityConfig.class);

    // Mechanism list for the web-service manager built in init, such as "DB, LDAP". It is
    // upper-cased in place before it is split.
    @Value("${WebServiceAuthenticationMechanism}")
    private String webServiceAuthenticationMechanism;

	// Mechanism list for the browser filter chain. Besides DB and LDAP, it turns on SAML login
	// when it contains "SAML", and the logout success handler is told the same.
	@Value("${WebAuthenticationMechanism}")
	private String webAuthenticationMechanism;	

	@Value("${LDAPServerUrl}")
	private String ldapServerUrl;

	@Value("${LDAPUserDN}")
	private String ldapUserDN;

	// Stored form of the LDAP manager password. It is passed through AMMSpringLDAPPasswordDecoder
	// before it reaches the context source.
	@Value("${LDAPServerPassword}")
	private String ldapServerPassword;

	@Value("${SearchBase}")
	private String searchBase;

	@Value("${SearchFilter}")
	private String searchFilter;

	// Used as the group search base of the LDAP authorities populator.
	@Value("${ConstructorArg}")
	private String constructorArg;

	// Despite its name, this is used as the LDAP group search filter, not as an attribute name.
	@Value("${roleFilterAttributeName}")
	private String roleFilterAttributeName;

	@Value("${GroupRoleAttribute}")
	private String groupRoleAttribute;
	
	// Name of the SAML assertion attribute whose values become authorities. It defaults to
	// amm_user_role when the property is absent.
	@Value("${spring.security.saml2.customrelyingparty.userrole:amm_user_role}")
	private String userRole;
	
	// True selects the stock SAML resolver and default endpoints; false selects the custom
	// resolver with the /saml/... paths. It stays false unless setSamlEntityID sets it.
	private boolean isNewApi;
	
	// Separator used by convertToString to split one SAML role attribute value into several roles.
	// It has no default, so the property must exist.
	@Value("${spring.security.saml2.customrelyingparty.samlrolesseparator}")
    private String samlRolesSeparator;

	// Shared by the firewall, which rejects every other HTTP method, and by the static
	// Access-Control-Allow-Methods header, so the two always agree.
	private List<String> allowedMethod = Arrays.asList("GET","POST","PUT","DELETE");
	
	// Needed to create an AuthenticationManagerBuilder by hand for the web-service manager,
	// outside the builder that HttpSecurity shares.
	@Autowired
	private ObjectPostProcessor<Object> objectPostProcessor;
	
	// Optional because it only exists when SAML registrations are configured. It is read only when
	// the web mechanism contains SAML.
	@Autowired(required = false)
	RelyingPartyRegistrationRepository relyingPartyRegistrationRepository;
	
	// Optional registration ID bean, passed only to the custom resolver used when isNewApi is
	// false.
	@Autowired(required = false)
	@Qualifier("registrationID")
	private String registrationID;
	
	// Setter injection runs before the PostConstruct method. When the property is absent the
	// default is the literal string "null", which is treated like a blank value.
	@Value("${spring.security.saml2.customrelyingparty.samlentityid:null}")
	public void setSamlEntityID(String samlEntityID) {
		// Only switches the mode on; a real entity ID leaves isNewApi at its initial false.
		if (StringUtils.isBlank(samlEntityID) || "null".equals(samlEntityID)) {
			this.isNewApi = true;
		}
	}
	
    // Runs after the fields above are injected. Any exception is logged and not rethrown, so
    // startup goes on, and if building fails the manager is never passed to AMMContextLoader.
    @PostConstruct
    public void init() {
        try {
        	authenticationManagerWebServices();	
		} catch (Exception e) {
			logger.error(e); 
		}
    }
	
	
	// Builds a manager for web-service calls, separate from the one in the filter chain. Each
	// provider here is a fresh instance, distinct from the ones the browser chain gets.
	private void authenticationManagerWebServices() throws Exception {
		
	        AuthenticationManagerBuilder authenticationManagerBuilder;
		 	// The value is upper-cased before the check, so "db" and "DB" both match the contains
		 	// checks below.
		 	webServiceAuthenticationMechanism = webServiceAuthenticationMechanism.toUpperCase();
		    authenticationManagerBuilder = new AuthenticationManagerBuilder(objectPostProcessor);			
		    // The pre-authentication provider is registered first, so the manager consults it
		    // before any DB or LDAP provider.
		    authenticationManagerBuilder.authenticationProvider(preAuthenticationProvider());

		    // The regex splits on a comma or space with at most one whitespace character around
		    // it. For example, "DB, LDAP" gives "DB" and "LDAP", so providers follow the listed
		    // order. A token containing both names, such as "DBLDAP", only adds DB, and a repeated
		    // token adds its provider again.
		    Stream.of(webServiceAuthenticationMechanism.split("\\s?[, ]\\s?")).forEach(item -> {
		        if (item.contains("DB")) {
		            authenticationManagerBuilder.authenticationProvider(dbAuthenticationProvider());
		        } else if (item.contains("LDAP")) {
		            authenticationManagerBuilder.authenticationProvider(ldapAuthenticationProvider());
		        }
		    });
		    // Registered last, so it runs after the mechanism providers in the manager's provider
		    // list.
		    authenticationManagerBuilder.authenticationProvider(postAuthenticationProvider());
		    AMMContextLoader.setAuthenticationManager(authenticationManagerBuilder.build());
	}
	
	// Wraps Spring's default SAML response converter so authorities come from the configured role
	// attribute instead of its default authorities.
	private Converter<ResponseToken, Saml2Authentication> groupsConverter() {
		Converter<ResponseToken, Saml2Authentication> delegate = OpenSaml4AuthenticationProvider
				.createDefaultResponseAuthenticationConverter();
		return (responseToken) -> {
			Saml2Authentication authentication = delegate.convert(responseToken);
			Saml2AuthenticatedPrincipal principal = (Saml2AuthenticatedPrincipal) authentication.getPrincipal();
			// Null when the assertion lacks the attribute named by userRole, which makes the else
			// branch keep the delegate's own authorities.
			List<String> groups = principal.getAttribute(userRole);
			
			/* Adding new role to all the user login through SAML */
			Set<GrantedAuthority> authorities = new HashSet<>();
			// Every SAML login gets this fixed authority, whether or not role values are present.
			authorities.add(new SimpleGrantedAuthority("SAMLAuth_010124002020"));
			
			// Each attribute value may hold several roles. For example, with separator ";" the
			// value "admin;viewer" adds the authorities "admin" and "viewer".
			if (groups != null) {
				groups.stream().map(this::convertToString)
			    .flatMap(List::stream)
			    .map(SimpleGrantedAuthority::new)
			    .forEach(authorities::add);
			} else {
				// Without the role attribute, the delegate's authorities are kept so the user
				// still has more than the fixed SAML one.
				Collection<? extends GrantedAuthority> samlAuthorities = authentication.getAuthorities();
				authorities.addAll(samlAuthorities);
			}

			// The principal and raw response are reused and only the authority set changes. As it
			// is a set, repeated role names collapse into one authority.
			return new Saml2Authentication(principal, authentication.getSaml2Response(), authorities);
		};
	}

	// The upper-cased web mechanism decides which blocks below run: SAML login when it contains
	// SAML, and the DB or LDAP providers passed to form login.
	@Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
	    
	    // Upper-casing must happen first, because every later contains check tests for upper-case
	    // names.
	    webAuthenticationMechanism = webAuthenticationMechanism.toUpperCase();
	    
	    /*************************************EXCEPTION HANDLING*******************************************/	    
	    http.addFilterBefore(new CSDProtectionFilter(), SecurityContextHolderFilter.class);
	    http.exceptionHandling(exception -> exception.accessDeniedHandler(new CustomAccessDeniedHandler()));
	    /*************************************************************************************************/

        configureHeaders(http);
        // Headers and CSRF are configured before authorization rules; the endpoint lists used by
        // each are kept separately and differ in places.
        configureCsrf(http);

        /*****************************Request matcher**************/
        http.authorizeHttpRequests(auth -> auth
        	 .requestMatchers(getPermitAllEndpoints()).permitAll()
            .anyRequest().authenticated());
        /**********************************************************/

        /**********************************SAML configuration*****************************************/
            
        if(webAuthenticationMechanism.contains("SAML")) {
        	
        	// A dedicated provider with the role-mapping converter. It sits in its own
        	// ProviderManager below, so SAML logins skip the pre, DB, LDAP and post providers.
        	OpenSaml4AuthenticationProvider authenticationProvider = new OpenSaml4AuthenticationProvider();
      		authenticationProvider.setResponseAuthenticationConverter(groupsConverter()); 
            
      		RelyingPartyRegistrationResolver defaultResolver = null;
      		
      		// With no custom entity ID, registrations are looked up by the stock resolver using
      		// Spring's default URL layout.
      		if(isNewApi) {
                 defaultResolver =
            			    new DefaultRelyingPartyRegistrationResolver(
            			    		relyingPartyRegistrationRepository);
      		}else {
                // In this mode the custom resolver is given the configured registrationID bean
                // along with the repository.
                defaultResolver = new CustomRelyingPartyRegistrationResolver(
				    		relyingPartyRegistrationRepository, registrationID);
      		}


            RelyingPartyRegistrationResolver finalDefaultResolver = defaultResolver;
			// The lambda needs an effectively final copy of the resolver chosen above, hence
			// finalDefaultResolver.
			http.saml2Login(configurer -> {
            	  configurer.authenticationManager(new ProviderManager(authenticationProvider));
            	// This branch moves SAML login to /saml/authenticate/{registrationId} and the
            	// assertion endpoint to /saml/SSO. The request resolver, token converter and
            	// configurer URLs must agree, or requests would not match.
            	if(!isNewApi) {
	            	OpenSaml4AuthenticationRequestResolver resolver = new OpenSaml4AuthenticationRequestResolver(finalDefaultResolver);
	            	resolver.setRequestMatcher(new AntPathRequestMatcher("/saml/authenticate/{registrationId}"));
	            	Saml2AuthenticationTokenConverter authenticationConverter = new Saml2AuthenticationTokenConverter(finalDefaultResolver);
	            	configurer.authenticationRequestResolver(resolver)
	            			.authenticationConverter(authenticationConverter)
	            			.loginProcessingUrl("/saml/SSO")
	                		.authenticationRequestUri("/saml/authenticate/{registrationId}");
                }
                // Both SAML modes share the success and failure handlers used by form login.
                configurer.successHandler(authenticationSuccessHandler()).failureHandler(authenticationFailureHandler());
            
            }).saml2Logout(Customizer.withDefaults());
			
			// Serves service-provider metadata for the registrations the chosen resolver finds.
			Saml2MetadataFilter filter = new Saml2MetadataFilter(
							defaultResolver,
							new OpenSamlMetadataResolver());
			// afterPropertiesSet is called by hand because this filter is not a Spring bean, so
			// the container never runs its initialisation.
			if(!isNewApi) {
				filter.setRequestMatcher(new AntPathRequestMatcher("/saml/metadata"));
				filter.afterPropertiesSet();
			}
			
			// Placed ahead of the SSO filter so metadata requests are answered before login
			// processing sees them.
			http.addFilterBefore(filter, Saml2WebSsoAuthenticationFilter.class);            
		}
        /***************************************************************************************/
        
        /**************************************CUSTOM LOGIN**********************************************/	    
        http.authenticationManager(authenticationManager(http.getSharedObject(AuthenticationManagerBuilder.class)))
        .formLogin(login-> login.loginPage("/welcome.erwin")
		        .usernameParameter("j_username").passwordParameter("j_password")
		        .loginProcessingUrl("/j_spring_security_check")
		        .defaultSuccessUrl("/login.erwin",true)
		        .permitAll()
		        .successHandler(authenticationSuccessHandler()).failureHandler(authenticationFailureHandler())
		        );
        /*************************************************************************************************/
        
        /**************************************LOGOUT*****************************************************/
        http.logout(logout -> logout
        		.addLogoutHandler(new CustomLogoutHandler())
	            .logoutRequestMatcher(new AntPathRequestMatcher("/logout.erwin", "GET"))
	            .logoutSuccessHandler(new CustomLogoutSuccessHandler(webAuthenticationMechanism.contains("SAML")))
	            .invalidateHttpSession(true)
	            .deleteCookies("JSESSIONID"));
        /*************************************************************************************************/
        
        http.headers(headers -> headers
        		.frameOptions(frameOptions -> frameOptions.sameOrigin()) // Allows frames from the same origin 
        		.addHeaderWriter(
                        new StaticHeadersWriter("Access-Control-Allow-Methods",
                                new String[] {String.join(", ", allowedMethod)}
                        )
                )
        );
	    
        // By this point the second headers call has replaced the deny frame option from
        // configureHeaders with same-origin, and the form-login manager was built from the shared
        // builder using the web mechanism list.
        return http.build();
    }
	
	// The CSRF token is stored in the HTTP session under CSRF_TOKEN. Clients send it in the
	// H_CSRF_TOKEN header or the R_CSRF_TOKEN request parameter.
	private void configureCsrf(HttpSecurity http) throws Exception {
		HttpSessionCsrfTokenRepository csrfTokenRepository = new HttpSessionCsrfTokenRepository();
		csrfTokenRepository.setHeaderName("H_CSRF_TOKEN");
		csrfTokenRepository.setSessionAttributeName("CSRF_TOKEN");
		csrfTokenRepository.setParameterName("R_CSRF_TOKEN");
        http.csrf(csrf-> csrf.requireCsrfProtectionMatcher(request ->
		{
			// Every method other than GET, matched case-insensitively, needs a token, including
			// POST, PUT and DELETE. Endpoints in the ignored list are exempt whatever the method.
			if("GET".equalsIgnoreCase(request.getMethod())) {
				return false;
			}
			return true;
		}).csrfTokenRepository(csrfTokenRepository)
		.ignoringRequestMatchers(getCsrfIgnoredEndpoints()));
	}
	
	private String[] getCsrfIgnoredEndpoints() {
	    return new String[] {
	        "/welcome.erwin","/", "/masterbagaction/getAMMObjectTypes.erwin",
	        "/getLoginBackground.erwin", "/getClientImage.erwin", "/saml2/**", "/saml/**",
	        "/Login/eula.erwin", "/businessentitytype/getMetadataTreeIcon.erwin", "/swelcome.erwin",
	        "/businessentitytype/getBusinessEntityTypeImage.erwin", "/BroadcastAction/fireEvent.erwin",
	        "/UserSettings/getBGMDataStewardImage.erwin", "/swagger/**", "/swagger-ui/**", "/api/**", "/erwin-api-docs/**",
	        "/systemManager.erwin", "/mappingManager.erwin", "/businessGlossaryManager.erwin",
	        "/dataMarketplace.erwin", "/services/**", "/discoverAssets.erwin", "/requirementsManager.erwin",
		    "/AMMService", "/TagService", "/SchedulerService", "/MappingManagerService", "/SystemManagerService",
			"/CATfXService"   ,"/KeyValueService"  ,"/TestManagerService"  ,"/DocumentsService",
			"/CodesetManagerService"   ,"/BusinessGlossaryService"  ,"/ResourceManagerService"  ,"/LineageService",
			"/FileService"   ,"/AssociationService"  ,"/RelationshipService","/QuickLogin.jsp", "/SAMLLogoutPage.jsp",
			"/WebSocketServer"
	    };
	}
	
	// Paths reachable without logging in. Any request matching none of them must be authenticated.
	private String[] getPermitAllEndpoints() {
		return new String[] {
				"/JavaScripts/**", 
	    		"/css/**", 
	    		"/images/**","/masterbagaction/getAMMObjectTypes.erwin",
		        "/getLoginBackground.erwin","/getClientImage.erwin", "/getMenuSettings.erwin",
		        "/Login/renewLicense.erwin",
		        "/Login/forgotPassword.erwin", "/LoginPage.jsp", "/",
		        "/welcome.erwin", "/Login/eula.erwin", "/BroadcastAction/fireEvent.erwin",
		        "/swagger/**", "/swagger-ui/**", "/api/**", "/erwin-api-docs/**", "/services/**",
		        "/AMMService", "/TagService", "/SchedulerService", "/MappingManagerService", "/SystemManagerService",
				"/CATfXService"   ,"/KeyValueService"  ,"/TestManagerService"  ,"/DocumentsService",
				"/CodesetManagerService"   ,"/BusinessGlossaryService"  ,"/ResourceManagerService"  ,"/LineageService",
				"/FileService"   ,"/AssociationService"  ,"/RelationshipService","/QuickLogin.jsp",
		        "/SAMLLogoutPage.jsp", "/swelcome.erwin",
		        "/WebSocketServer"
		    };
	}
	
	// HSTS max age 31536000 seconds is 365 days times 86400. Subdomains and preload are included,
	// and referrer and permissions policies are fixed here.
	private void configureHeaders(HttpSecurity http) throws Exception {
		
		// This frame-options deny is later overridden to same-origin by the headers call at the
		// end of securityFilterChain.
		http.headers(headers ->
        headers
                .httpStrictTransportSecurity(request-> request
                		.includeSubDomains(true)
                		.preload(true)
                		.maxAgeInSeconds(31536000))
                .frameOptions(request-> request
                		.deny())
                .referrerPolicy(request->
                					request.policy(ReferrerPolicyHeaderWriter.ReferrerPolicy.SAME_ORIGIN))
                .permissionsPolicy(request->
                                        request.policy("geolocation=(), microphone=(), camera=()"))
		);
		
		// Session fixation protection
		http.sessionManagement(request-> request.sessionFixation().migrateSession());
		// Runs before the username/password filter so its response headers are added before form
		// login handles the request.
		http.addFilterBefore(new SecurityResponseHeadersAppenderFilter(), UsernamePasswordAuthenticationFilter.class);
	}

	// As a bean, this firewall is used for every request. StrictHttpFirewall rejects any method
	// outside allowedMethod, such as PATCH or OPTIONS.
	@Bean
    public HttpFirewall configureFirewall() {
        StrictHttpFirewall firewall = new StrictHttpFirewall();
		firewall.setAllowedHttpMethods(allowedMethod);
        return firewall;
    }
	
	// A new handler instance is created on each call. SAML and form login each get their own.
	private AuthenticationFailureHandler authenticationFailureHandler() {
		return new CustomAuthenticationFailureHandler();
	}

	// In form login this handler is set after defaultSuccessUrl, so it replaces the handler that
	// defaultSuccessUrl installs.
	private AuthenticationSuccessHandler authenticationSuccessHandler() {
		return new CustomAuthenticationSuccessHandler();
	}
	
	// Same provider order as the web-service manager, but driven by the web mechanism list. A
	// token such as "SAML" matches neither branch and adds nothing here.
	private AuthenticationManager authenticationManager(AuthenticationManagerBuilder authenticationManagerBuilder) throws Exception {
		authenticationManagerBuilder.authenticationProvider(preAuthenticationProvider());
		Stream.of(webAuthenticationMechanism.split("\\s?[, ]\\s?")).forEach(item -> {
			if (item.contains("DB")) {
				authenticationManagerBuilder.authenticationProvider(dbAuthenticationProvider());
			} else if (item.contains("LDAP")) {
				authenticationManagerBuilder.authenticationProvider(ldapAuthenticationProvider());
			}
		});
		// The post provider is added last, after the mechanism providers and before the builder is
		// built.
		authenticationManagerBuilder.authenticationProvider(postAuthenticationProvider());
		return authenticationManagerBuilder.build();
	}
	
	// Checks users through CustomUserDetailsService with the same password encoder as the DB
	// provider.
	private AuthenticationProvider preAuthenticationProvider() {
		CustomPreAuthenticationProvider preAuthProvider = new CustomPreAuthenticationProvider(userDetailsService());
		preAuthProvider.setPasswordEncoder(passwordEncoder());
		return preAuthProvider;
	}

	private UserDetailsService userDetailsService() {
		return new CustomUserDetailsService() ;
	}

	private CustomPostAuthenticationProvider postAuthenticationProvider() {
		return new CustomPostAuthenticationProvider();
	}

	// Loads users and roles with the two JDBC queries in jdbcDaoImpl and checks passwords with the
	// shared encoder.
	private AuthenticationProvider dbAuthenticationProvider() {
		CustomDBAuthenticationProvider dbAuthProvider = new CustomDBAuthenticationProvider(jdbcDaoImpl());
		dbAuthProvider.setPasswordEncoder(passwordEncoder());
		return dbAuthProvider;
	}

	private JdbcDaoImpl jdbcDaoImpl() {
		 JdbcDaoImpl jdbcDaoImpl = new JdbcDaoImpl();
		 // Only rows with EXTERNAL_USER='D' are found, and enabled is always the literal 'true',
		 // so no account loaded this way is disabled.
		 jdbcDaoImpl.setUsersByUsernameQuery("SELECT USER_ID, USER_PASSWORD,'true' enabled FROM USERS WHERE EXTERNAL_USER='D' AND USER_ID=?");
	     // The union appends one fixed authority row, collapsed to one row by UNION, so every DB
	     // login gets that authority next to its role names from SECURITY_ROLES.
	     jdbcDaoImpl.setAuthoritiesByUsernameQuery("select u.user_id, r.ROLE_NAME ROLE_NAME from USERS u, USER_ASSIGNED_ROLES ua, SECURITY_ROLES r where u.user_id = ua.user_id and ua.role_id = r.role_id and r.ROLE_ID in(select ROLE_ID from USER_ASSIGNED_ROLES where USER_ID=?) union select 'DBAuth_010124002020','DBAuth_010124002020' from USERS");	     
	     // Each call builds a new data source object, so the web-service and browser DB providers
	     // do not share one.
	     jdbcDaoImpl.setDataSource(new AMMSpringDataSource());
	     return jdbcDaoImpl;
	}

	private PasswordEncoder passwordEncoder() {
		return new CryptoLibraryForwardHash();
	}

	// Shares one context source between bind authentication, authority lookup and the LDAP
	// template. It also publishes the template to AMMContextLoader, so each call replaces the
	// template from any earlier call.
	private LdapAuthenticationProvider ldapAuthenticationProvider() {
		DefaultSpringSecurityContextSource defaultSpringSecurityContextSource = securityContextSource();
		CustomLdapAuthenticationProvider ldapAuthProvider = new CustomLdapAuthenticationProvider(
				bindAuthenticator(defaultSpringSecurityContextSource),
				ldapAuthoritiesPopulator(defaultSpringSecurityContextSource));
		AMMContextLoader.setLdapTemplate(ldapTemplate(defaultSpringSecurityContextSource));
		return ldapAuthProvider;
	}

	// Users are found by the filter search and then bound with their own password. The same search
	// object is handed to AMMContextLoader for use elsewhere.
	private BindAuthenticator bindAuthenticator(DefaultSpringSecurityContextSource defaultSpringSecurityContextSource) {
		BindAuthenticator bindAuthenticator = new BindAuthenticator(defaultSpringSecurityContextSource);
		FilterBasedLdapUserSearch filterBasedLdapUserSearch = filterBasedLdapUserSearch(defaultSpringSecurityContextSource);
		bindAuthenticator.setUserSearch(filterBasedLdapUserSearch);
		AMMContextLoader.setUserSearch(filterBasedLdapUserSearch);
		return bindAuthenticator;
	}

	// Turns off Spring's defaults of upper-casing and a ROLE_ prefix. A group attribute value
	// "Analysts" therefore becomes the authority "Analysts" exactly as stored.
	private DefaultLdapAuthoritiesPopulator ldapAuthoritiesPopulator(
			DefaultSpringSecurityContextSource defaultSpringSecurityContextSource) {
		DefaultLdapAuthoritiesPopulator ldapAuthoritiesPopulator = new DefaultLdapAuthoritiesPopulator(
				defaultSpringSecurityContextSource, constructorArg);
		ldapAuthoritiesPopulator.setGroupSearchFilter(roleFilterAttributeName);
		ldapAuthoritiesPopulator.setGroupRoleAttribute(groupRoleAttribute);
		ldapAuthoritiesPopulator.setSearchSubtree(true);
		ldapAuthoritiesPopulator.setConvertToUpperCase(false);
		ldapAuthoritiesPopulator.setRolePrefix("");
		return ldapAuthoritiesPopulator;
	}

	// afterPropertiesSet is needed because this object is not container-managed. Without it the
	// URL, manager DN and password are not applied to the environment.
	private DefaultSpringSecurityContextSource securityContextSource() {
		DefaultSpringSecurityContextSource defaultSpringSecurityContextSource = new DefaultSpringSecurityContextSource(
				ldapServerUrl);
		defaultSpringSecurityContextSource.setUserDn(ldapUserDN);
		// The password is set from the property and read back through the decoder, not used in its
		// raw form.
		defaultSpringSecurityContextSource.setPassword(ldapPasswordDecoder().getLdapPassword());
		defaultSpringSecurityContextSource.afterPropertiesSet();
		return defaultSpringSecurityContextSource;
	}

	private AMMSpringLDAPPasswordDecoder ldapPasswordDecoder() {
		AMMSpringLDAPPasswordDecoder ammSpringLDAPPasswordDecoder = new AMMSpringLDAPPasswordDecoder();
		ammSpringLDAPPasswordDecoder.setLdapPassword(ldapServerPassword);
		return ammSpringLDAPPasswordDecoder;
	}

	// Searches from searchBase using searchFilter, and the subtree flag makes it look below direct
	// children too.
	private FilterBasedLdapUserSearch filterBasedLdapUserSearch(
			DefaultSpringSecurityContextSource defaultSpringSecurityContextSource) {
		FilterBasedLdapUserSearch filterBasedLdapUserSearch = new FilterBasedLdapUserSearch(searchBase, searchFilter,
				defaultSpringSecurityContextSource);
		filterBasedLdapUserSearch.setSearchSubtree(true);
		return filterBasedLdapUserSearch;
	}

	// Subtree scope lets searches reach entries at any depth under the base. Ignoring
	// PartialResultException stops referrals returned by the directory from failing a search.
	private SpringSecurityLdapTemplate ldapTemplate(
			DefaultSpringSecurityContextSource defaultSpringSecurityContextSource) {
		SpringSecurityLdapTemplate springSecurityLdapTemplate = new SpringSecurityLdapTemplate(
				defaultSpringSecurityContextSource);
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		springSecurityLdapTemplate.setSearchControls(searchControls);
		springSecurityLdapTemplate.setIgnorePartialResultException(true);
		return springSecurityLdapTemplate;
	}
	
	// StringTokenizer treats each character of the separator as a delimiter and skips empty
	// tokens. With separator "," the value "a,,b" gives "a" and "b".
	private List<String> convertToString(String samluserRole){
		List<String> roleList = new ArrayList<>();
		// The whole separator must appear before splitting happens. For a two-character separator,
		// a value holding only one of its characters stays whole.
		if(samluserRole.contains(samlRolesSeparator)) {
			StringTokenizer token = new StringTokenizer(samluserRole, samlRolesSeparator);
			while (token.hasMoreTokens()) {
				roleList.add(token.nextToken());
			}
		}else {
			// A value without the separator becomes a one-element list, so a single role needs no
			// separator.
			roleList.add(samluserRole);
		}
		return roleList;
	}
}
