/*
 * Describes one application instance as a Node of type DI_INSTANCE, filled either from a database
 * row or from a properties configuration. It exposes the instance's address, identity and the
 * kinds of work it runs. Enabled work kinds are kept as bit flags from InstanceType in the single
 * int enabledTypes, so each isXEnabled/setXEnabled pair tests, sets or clears one bit and leaves
 * the others alone. The Properties path derives bitId from id and splits the configured URL into
 * protocol, host and port, while the ResultSet path reads those as stored columns. Neither
 * initializer sets thisInstance, which callers set through setThisInstance.
 */
package com.ads.multinode;

import com.ads.api.beans.common.Node;
import com.brivonix.util.ApplicationUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceDetails extends Node {

    private static final Logger LOGGER = LogManager.getLogger(InstanceDetails.class.getName());

    /**
     * Serves as the field's starting value and as the fallback handed to parseFloat when the
     * threshold property is read.
     */
    private static final float DEFAULT_EVENT_CPU_THRESHOLD = 0.5F;

    /**
     * Each value is a distinct power of two, so values can be OR-ed into enabledTypes; for example
     * LINEAGE | SMART_CONNECTOR gives 1 | 4 = 5.
     */
    public enum InstanceType {
        LINEAGE(1), DISCOVER_ASSET(2), SMART_CONNECTOR(4), OTHER_SCHEDULERS(8);

        private final int value;

        private InstanceType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    private int id;
    /**
     * Single-bit mask for this instance, computed from id by the Properties initializer.
     */
    private int bitId;
    private String protocol;
    private String hostName;
    private int hostPort;
    private String name;
    private String url;
    private String description;
    private Calendar lastPing;
    private boolean thisInstance = false;
    private float eventCPUThreshold = DEFAULT_EVENT_CPU_THRESHOLD;
    /**
     * Bit mask of InstanceType values; 0 means no work kind is enabled.
     */
    private int enabledTypes = 0;

    public InstanceDetails() {
        super(Node.NodeType.DI_INSTANCE);
    }

    /**
     * Copies the current row's columns and returns this for chaining; JDBC returns 0 for a SQL
     * NULL numeric column, so a NULL eventcputhreshold yields 0 rather than 0.5, and lastPing and
     * thisInstance are left untouched.
     */
    public InstanceDetails initProperties(ResultSet rs) throws SQLException {
        this.id = rs.getInt("id");
        this.bitId = rs.getInt("bitid");
        this.protocol = rs.getString("protocol");
        this.hostName = rs.getString("hostname");
        this.hostPort = rs.getInt("hostport");
        this.name = rs.getString("name");
        this.url = rs.getString("url");
        this.description = rs.getString("description");
        this.eventCPUThreshold = rs.getFloat("eventcputhreshold");
        this.enabledTypes = rs.getInt("enabled_types");
        return this;
    }

    public InstanceDetails initProperties(Properties config) {
        this.id = ApplicationUtil.parseInt(config.getProperty("instance.id"), 0);
        // Maps id n to bit n-1, so id 1 gives 1 and id 4 gives 8; an id of 0 or less gives 0.
        this.bitId = (id > 0) ? (1 << (id - 1)) : 0;
        this.description = config.getProperty("instance.description");
        this.url = config.getProperty("instance.url");
        this.name = config.getProperty("instance.name");
        this.eventCPUThreshold = ApplicationUtil.parseFloat(config.getProperty("instance.event.cpu.threshold"),
                DEFAULT_EVENT_CPU_THRESHOLD);
        // Each flag is cleared before its key is checked, so a key absent from the config leaves
        // that kind disabled even if it was set before; values are trimmed, so " true " is read
        // like "true".
        setLineageEnabled(false);
        if (config.containsKey("instance.data-lineage.enabled")) {
            String trimmed = config.getProperty("instance.data-lineage.enabled").trim();
            setLineageEnabled(ApplicationUtil.parseBoolean(trimmed, false));
        }
        setDiscoverAssetsEnabled(false);
        if (config.containsKey("instance.discover-assets.enabled")) {
            String trimmed = config.getProperty("instance.discover-assets.enabled").trim();
            setDiscoverAssetsEnabled(ApplicationUtil.parseBoolean(trimmed, false));
        }
        setSmartConnectorEnabled(false);
        if (config.containsKey("instance.smart-connector.enabled")) {
            String trimmed = config.getProperty("instance.smart-connector.enabled").trim();
            setSmartConnectorEnabled(ApplicationUtil.parseBoolean(trimmed, false));
        }
        setOtherSchedulersEnabled(false);
        // The process-hub key is the one that drives the OTHER_SCHEDULERS bit.
        if (config.containsKey("instance.process-hub.enabled")) {
            String trimmed = config.getProperty("instance.process-hub.enabled").trim();
            setOtherSchedulersEnabled(ApplicationUtil.parseBoolean(trimmed, false));
        }
        try {
            URL urlObj = new URL(url);
            this.protocol = urlObj.getProtocol();
            this.hostName = urlObj.getHost();
            this.hostPort = urlObj.getPort();
            this.lastPing = Calendar.getInstance();
        } catch (MalformedURLException ex) {
            LOGGER.error("Error parsing ApplicationURL from properties file", ex);
        }
        return this;
    }

    public int getId() {
        return id;
    }
    
    public String getProtocol() {
        return protocol;
    }

    public String getHostName() {
        return hostName;
    }

    public int getHostPort() {
        return hostPort;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Calendar getLastPing() {
        return lastPing;
    }

    public boolean isThisInstance() {
        return thisInstance;
    }

    public void setThisInstance(boolean b) {
        this.thisInstance = b;
    }

    public int getBitId() {
        return bitId;
    }

    public float getEventCPUThreshold() {
        return eventCPUThreshold;
    }

    public void setEventCPUThreshold(float cpuLevel) {
        this.eventCPUThreshold = cpuLevel;
    }

    public boolean isLineageEnabled() {
        // Tests one bit of the mask: with enabledTypes 5, lineage (5 & 1) is enabled while
        // discover-assets (5 & 2 = 0) is not.
        if ((this.enabledTypes & InstanceType.LINEAGE.getValue()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setLineageEnabled(boolean lineageEnabled) {
        // OR sets the bit and AND with its complement clears it; clearing lineage from 5 gives 4.
        this.enabledTypes = lineageEnabled ? (this.enabledTypes | InstanceType.LINEAGE.getValue())
                : (this.enabledTypes & ~InstanceType.LINEAGE.getValue());
    }

    public boolean isDiscoverAssetsEnabled() {
        if ((this.enabledTypes & InstanceType.DISCOVER_ASSET.getValue()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setDiscoverAssetsEnabled(boolean discoverAssetsEnabled) {
        this.enabledTypes = discoverAssetsEnabled ? (this.enabledTypes | InstanceType.DISCOVER_ASSET.getValue())
                : (this.enabledTypes & ~InstanceType.DISCOVER_ASSET.getValue());
    }

    public boolean isSmartConnectorEnabled() {
        if ((this.enabledTypes & InstanceType.SMART_CONNECTOR.getValue()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setSmartConnectorEnabled(boolean smartConnectorEnabled) {
        this.enabledTypes = smartConnectorEnabled ? (this.enabledTypes | InstanceType.SMART_CONNECTOR.getValue())
                : (this.enabledTypes & ~InstanceType.SMART_CONNECTOR.getValue());
    }

    public boolean isOtherSchedulersEnabled() {
        if ((this.enabledTypes & InstanceType.OTHER_SCHEDULERS.getValue()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setOtherSchedulersEnabled(boolean otherTypesEnabled) {
        this.enabledTypes = otherTypesEnabled ? (this.enabledTypes | InstanceType.OTHER_SCHEDULERS.getValue())
                : (this.enabledTypes & ~InstanceType.OTHER_SCHEDULERS.getValue());
    }

    public int getEnabledTypes() {
        return enabledTypes;
    }

    /**
     * Replaces the whole mask at once, including any bits beyond the four InstanceType values.
     */
    public void setEnabledTypes(int enabledTypes) {
        this.enabledTypes = enabledTypes;
    }

}
