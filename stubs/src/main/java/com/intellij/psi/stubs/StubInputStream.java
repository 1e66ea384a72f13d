// Stand-in for the host platform's StubInputStream.
package com.intellij.psi.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
  public StubInputStream(InputStream in) {
    super(in);
  }

  /**
   * This gives a String, unlike the platform's readName, which gives a StringRef.
   */
  public String readName() throws IOException {
    return readBoolean() ? readUTF() : null;
  }
}
