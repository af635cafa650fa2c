/*
 * Builds a name-to-value map of request parameters from an object.
 */
package com.jaldero.m2.volley.httpUtil.interfase;

import java.util.Map;

public interface HUCParameInterfase {
    Map<String, String> getRequestParameter(Object obj);
}
