package com.nokia.maps.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Indicates element (class/method/field) which should not be included in official documentation.
 */
@Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.TYPE})
public @interface ExcludeFromDoc {

}
