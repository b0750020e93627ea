// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.NullableDataExternalizer.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Wraps an externalizer so that null values can be stored too: a flag byte comes first. */
public class NullableDataExternalizer<T> implements DataExternalizer<T> {
  private final DataExternalizer<T> myNotNullExternalizer;

  public NullableDataExternalizer(DataExternalizer<T> externalizer) {
    myNotNullExternalizer = externalizer;
  }

  public void save(DataOutput out, T value) throws IOException {
    out.writeBoolean(value != null);
    if (value != null) myNotNullExternalizer.save(out, value);
  }

  public T read(DataInput in) throws IOException {
    return in.readBoolean() ? myNotNullExternalizer.read(in) : null;
  }
}
