package com.intellij.lang.javascript.library;

import com.intellij.webcore.libraries.ScriptingLibraryMappings;

/**
 * The project's JavaScript libraries attached to its files.
 */
public class JSLibraryMappings extends ScriptingLibraryMappings {
}
