// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.EnumDataDescriptor.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Stores an enum constant by its ordinal. */
public class EnumDataDescriptor<T extends Enum<T>> implements KeyDescriptor<T> {
  private final Class<T> myEnumClass;

  public EnumDataDescriptor(Class<T> enumClass) {
    myEnumClass = enumClass;
  }

  public void save(DataOutput out, T value) throws IOException {
    out.writeInt(value.ordinal());
  }

  public T read(DataInput in) throws IOException {
    return myEnumClass.getEnumConstants()[in.readInt()];
  }
}
