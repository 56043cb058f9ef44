/*
 * Builds the JPA setup for the entity package: a data source, a Hibernate entity manager factory
 * over it, a transaction manager and persistence exception translation. The constructor reads
 * database settings once from WEB-INF/database/database.properties under the application path.
 * dbType and the password are therefore fixed before Spring calls any bean method. dbType chooses
 * both the JDBC driver and the Hibernate dialect, and for Oracle it adds one extra Hibernate
 * property.
 */
package com.raldaro.questai.config;

import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.util.ApplicationUtil;
import com.security.Base64Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.annotation.PersistenceExceptionTranslationPostProcessor;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * JPA/Hibernate configuration with external database properties.
 * Uses the database properties file for URL, credentials, and DBType.
 * Supports both SQL Server and Oracle databases.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(basePackages = "com.raldaro.questai.domain")
@ComponentScan(basePackages = {"com.raldaro.questai", "com.raldaro.ai.chatbot"})
public class PersistenceConfig {

    private static final Logger logger = LogManager.getLogger(PersistenceConfig.class);
    private static final String ENTITY_PACKAGE = "com.raldaro.questai.domain";

    // Filled by loadDatabaseProperties; URL and UserName are read from it later, when the data
    // source is built.
    private final Properties dbProperties = new Properties();
    private final String decodedPassword;
    // Holds the trimmed, upper-cased DBType. Both switches treat any value other than ORACLESERVER
    // as SQL Server.
    private String dbType;

    // Loading in the constructor means a missing or unreadable file stops construction with
    // IllegalStateException, before any bean exists.
    public PersistenceConfig() {
        this.decodedPassword = loadDatabaseProperties();
    }

    private String loadDatabaseProperties() {
        String FILE_SEP = ApplicationUtil.AMM_FILE_SEPERATOR;
        String dbConfigPath = ApplicationUtil.APP_PATH + "WEB-INF" + FILE_SEP + "database" + FILE_SEP + "database.properties";
        
        try (FileInputStream fis = new FileInputStream(dbConfigPath)) {
            dbProperties.load(fis);

            // Properties.getProperty returns null when Password is absent. Unless decryption runs,
            // that null is used as the data source password.
            String encodedPassword = dbProperties.getProperty("Password");

            // Read DBType (defaults to SQLSERVER if not specified)
            dbType = dbProperties.getProperty("DBType", "SQLSERVER").trim().toUpperCase();

            boolean passwordEncrypted = ApplicationUtil.parseBoolean(
                    dbProperties.getProperty("PasswordEncrypted"), false);

            String decodedPasswordValue = encodedPassword;
            // Only when PasswordEncrypted parses as true is the stored value decrypted. Otherwise
            // it is used exactly as written.
            if (passwordEncrypted) {
                CryptoLibrary crypto = new CryptoLibrary();
                // Decryption comes first, and its output is then passed through
                // Base64Util.decodeString.
                decodedPasswordValue = Base64Util.decodeString(crypto.decrypt(encodedPassword));
            }

            return decodedPasswordValue;
        } catch (IOException ex) {
            logger.error("Failed to load database properties", ex);
            throw new IllegalStateException("Failed to load database properties", ex);
        }
    }

    private String getDriverClassName() {
        // For example, DBType " oracleserver " becomes ORACLESERVER and selects the Oracle driver.
        // A value such as ORACLE falls through to the SQL Server driver.
        switch (dbType) {
            case "ORACLESERVER":
                return "oracle.jdbc.OracleDriver";
            case "SQLSERVER":
            default:
                return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        }
    }

    // Switches on the same dbType as getDriverClassName, so the dialect always matches the chosen
    // driver.
    private String getHibernateDialect() {
        switch (dbType) {
            case "ORACLESERVER":
                return "org.hibernate.dialect.OracleDialect";
            case "SQLSERVER":
            default:
                return "org.hibernate.dialect.SQLServerDialect";
        }
    }

    @Bean
    public DataSource dataSource() {
        // DriverManagerDataSource opens a new JDBC connection each time one is requested and keeps
        // no pool.
        DriverManagerDataSource ds = new DriverManagerDataSource();
        ds.setDriverClassName(getDriverClassName());
        ds.setUrl(dbProperties.getProperty("URL"));
        ds.setUsername(dbProperties.getProperty("UserName"));
        ds.setPassword(decodedPassword);
        return ds;
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
        LocalContainerEntityManagerFactoryBean emf = new LocalContainerEntityManagerFactoryBean();
        emf.setDataSource(dataSource);
        emf.setPackagesToScan(ENTITY_PACKAGE);
        emf.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        emf.setJpaProperties(hibernateProperties());
        return emf;
    }

    @Bean
    public JpaTransactionManager transactionManager(LocalContainerEntityManagerFactoryBean emf) {
        JpaTransactionManager txManager = new JpaTransactionManager();
        // getObject returns the EntityManagerFactory the factory bean has built, and the
        // transaction manager binds its transactions to it.
        txManager.setEntityManagerFactory(emf.getObject());
        return txManager;
    }

    @Bean
    public PersistenceExceptionTranslationPostProcessor exceptionTranslation() {
        return new PersistenceExceptionTranslationPostProcessor();
    }

    // Called from entityManagerFactory after the constructor has set dbType. show_sql is true only
    // when this class's logger level equals DEBUG exactly; TRACE or INFO leave it false.
    private Properties hibernateProperties() {
        Properties props = new Properties();

        // Database dialect - automatically selected based on DBType
        props.put("hibernate.dialect", getHibernateDialect());

        // Schema management - Hibernate never modifies the database
        props.put("hibernate.hbm2ddl.auto", "none");

        // Logging
        props.put("hibernate.show_sql", logger.getLevel() == Level.DEBUG ? "true" : "false");
        // Sets the layout of SQL that Hibernate logs; it does not decide whether statements are
        // printed.
        props.put("hibernate.format_sql", "true");

        // Do not pass DISTINCT through to the generated SQL
        props.put("hibernate.query.passDistinctThrough", "false");

        // Oracle-specific settings
        if ("ORACLESERVER".equals(dbType)) {
            props.put("hibernate.jdbc.lob.non_contextual_creation", "true");
        }

        return props;
    }
}
