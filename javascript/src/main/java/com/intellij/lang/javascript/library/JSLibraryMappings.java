/*
 * JavaScript library mappings, adding nothing to the scripting base class.
 */
package com.intellij.lang.javascript.library;

import com.intellij.webcore.libraries.ScriptingLibraryMappings;

public class JSLibraryMappings extends ScriptingLibraryMappings {
}
