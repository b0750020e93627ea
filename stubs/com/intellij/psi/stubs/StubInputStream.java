// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubInputStream.
package com.intellij.psi.stubs;

public class StubInputStream extends java.io.DataInputStream {
  public StubInputStream(java.io.InputStream in) {
    super(in);
  }

  public com.intellij.util.io.StringRef readName() throws java.io.IOException {
    return readBoolean() ? com.intellij.util.io.StringRef.fromString(readUTF()) : null;
  }
}
