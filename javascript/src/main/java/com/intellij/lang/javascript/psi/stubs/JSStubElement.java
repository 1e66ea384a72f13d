/*
 * Stub contract for a PSI type T: rebuild the PSI element, write the stub's data to a stream, and
 * add index entries.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public interface JSStubElement<T> extends StubElement<T> {
  T createPsi();

  void serialize(StubOutputStream dataStream) throws IOException;

  void index(IndexSink sink);
}
