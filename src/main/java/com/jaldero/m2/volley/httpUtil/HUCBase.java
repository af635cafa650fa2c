/*
 * Common parent of this package's helpers, giving each an attribute-utility reference taken from
 * AUAttributeUtils.getInstance() when built.
 */
package com.jaldero.m2.volley.httpUtil;

import com.jaldero.m2.volley.attribute.AUAttributeUtils;
import com.jaldero.m2.volley.attribute.intrefase.AUAttributeUtilsInterfase;

class HUCBase {
    AUAttributeUtilsInterfase auAttributeUtilsInterfase = AUAttributeUtils.getInstance();

    public HUCBase() {

    }
}
