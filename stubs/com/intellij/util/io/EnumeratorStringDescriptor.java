// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.EnumeratorStringDescriptor.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Stores a string key as UTF. */
public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public void save(DataOutput out, String value) throws IOException {
    out.writeUTF(value);
  }

  public String read(DataInput in) throws IOException {
    return in.readUTF();
  }
}
