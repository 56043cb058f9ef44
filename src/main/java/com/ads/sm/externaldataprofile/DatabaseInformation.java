package com.ads.sm.externaldataprofile;

/**
 * The credentials part of a data source request to the external data-quality service
 * (DataSourceRequest.credentials); no member of it is read or written in this program.
 */
public class DatabaseInformation {
}
