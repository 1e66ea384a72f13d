// Stand-in for the maker's annotation of the same name.
package org.jetbrains.annotations;

public @interface Contract {
  String value() default "";
}
