/*
 * Lists the names of fields declared on a class, or on its direct superclass, whose modifier text
 * equals a given string. A single lazily created instance serves all callers, and the two-argument
 * overload passes "private".
 */
package com.jaldero.m2.volley.attribute;

import com.jaldero.m2.volley.attribute.intrefase.AUAttributeUtilsInterfase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class AUAttributeUtils implements AUAttributeUtilsInterfase {
    private static AUAttributeUtils attributeUtils;
    public static AUAttributeUtils getInstance(){
        if (attributeUtils == null){
            attributeUtils = new AUAttributeUtils();
        }
        return attributeUtils;
    }
//    获取成员变量的名字
    @Override
    public List<String> getAttributeName(Class<?> cls, boolean isParentClass) {
        return getAttributeName(cls,isParentClass,"private");
    }

    @Override
    public List<String> getAttributeName(Class<?> cls, boolean isParentClass, String modifier) {
        List<String> list = new ArrayList<String>();
        Field[] fields;
        if (isParentClass) {
            // Only the immediate superclass is read, so fields of classes further up are not
            // included.
            fields = cls.getSuperclass().getDeclaredFields();
        }
        else {
            fields = cls.getDeclaredFields();
        }
        for (Field field : fields) {
            // The whole modifier string is compared, so a field that is private static gives
            // "private static" and is skipped when modifier is "private".
            if (modifier.equals(Modifier.toString(field.getModifiers()))) {
                list.add(field.getName());
            }
        }
        return list;
    }



}
