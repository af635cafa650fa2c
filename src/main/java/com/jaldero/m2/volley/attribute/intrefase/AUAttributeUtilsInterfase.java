/*
 * Contract for listing field names of a class or its superclass, filtered by modifier text.
 */
package com.jaldero.m2.volley.attribute.intrefase;

import java.util.List;

public interface AUAttributeUtilsInterfase {
    //    获取成员变量的名字
    public List<String> getAttributeName(Class<?> cls, boolean isParentClass);
    public List<String> getAttributeName(Class<?> cls, boolean isParentClass,String modifier);

}
