// Stand-in for the host platform's NullableConsumer: a Consumer that may be handed null.
package com.intellij.util;

public interface NullableConsumer<T> extends Consumer<T> {
}
