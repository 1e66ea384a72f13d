// Stand-in for the host platform's AbstractCollection annotation: how a serialized list is laid out.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AbstractCollection {
  boolean surroundWithTag() default true;

  String elementTag() default "option";
}
