// Stand-in for the host platform's MapAnnotation: how a serialized map is laid out (<map> around the entries; keys and
// values as <key>/<value> tags or as attributes of <entry>).
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MapAnnotation {
  boolean surroundWithTag() default true;

  boolean surroundKeyWithTag() default true;

  boolean surroundValueWithTag() default true;
}
