/*
 * Interface with no methods, shared by the Python types.
 */
package com.jetbrains.python.psi.types;

public interface PyType {
}
