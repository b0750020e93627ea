// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.ObjectKind.
package com.intellij.database.model;

public final class ObjectKind {
  public static final ObjectKind TABLE = new ObjectKind("table");
  public static final ObjectKind COLUMN = new ObjectKind("column");

  private final String myName;

  private ObjectKind(String name) {
    myName = name;
  }

  public String toString() {
    return myName;
  }
}
