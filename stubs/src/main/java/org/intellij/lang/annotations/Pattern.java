// Stand-in for the maker's annotation Pattern.
package org.intellij.lang.annotations;

public @interface Pattern { String value(); }
