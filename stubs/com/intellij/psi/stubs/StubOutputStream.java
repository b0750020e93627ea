// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubOutputStream.
package com.intellij.psi.stubs;

public class StubOutputStream extends java.io.DataOutputStream {
  public StubOutputStream(java.io.OutputStream out) {
    super(out);
  }

  /** A name is written as a presence flag followed by its UTF text. */
  public void writeName(String name) throws java.io.IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }
}
