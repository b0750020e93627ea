package com.intellij.jpa.remote.impl;

import java.io.Serializable;

public interface QueryResult {
  /** A column of a result as sent from the console process: its name, type name and value class name. */
  class Column implements Serializable {
    public final String name;
    public final String type;
    public final String clazz;

    public Column(String name, String type, String clazz) {
      this.name = name;
      this.type = type;
      this.clazz = clazz;
    }
  }
}
