/*
 * Holds fixed client settings: an identification URL and app name, a map label with its latitude
 * and longitude, and a non-final education URL that ends in an open userguid= parameter.
 */
package com.valmetra.chronic.common;

public class ClientConstants {
    public static final String CLIENT_IDENTIFICATION_URL = "";
    public static final String APP_IDENTIFICATION_NAME = "";
    public static final String COMPANY_MAP_LABEL = "Example Health";
    public static final Double COMPANY_LATITUDE = 33.019994;
    public static final Double COMPANY_LONGITUDE = -117.094437;



    public static  String EDUCATION_URL = "https://healthfeed.example/healthdata/staywell/portal/client/exampleclient?clientsiteid=exampleclient&userguid=";
}
