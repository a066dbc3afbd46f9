/*
 * Holds headers in a LinkedHashMap; putting a name again replaces its value but keeps its place in
 * the order.
 */
package sdk.net.http.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name, kept in insertion order.
 */
public class RequestHeaders {
    public LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
}
