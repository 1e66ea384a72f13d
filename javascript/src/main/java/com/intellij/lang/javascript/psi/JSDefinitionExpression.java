/*
 * Expression kind that adds no members to its parent interface.
 */
package com.intellij.lang.javascript.psi;

public interface JSDefinitionExpression extends JSExpression {
}
