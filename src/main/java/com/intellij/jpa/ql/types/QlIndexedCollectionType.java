/*
 * Models a collection whose components are reached through a key or index of another query type,
 * such as a map. The entry type is an inner class, so every entry keeps a link to the collection
 * that produced it. Each call to getEntryType builds a new entry, and entries from separate calls
 * are not equal because QlType does not override equals.
 */
package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

public class QlIndexedCollectionType extends QlCollectionType {
  private final QlType myIndexType;

  public class EntryType extends QlType {
    public EntryType() {
      super("map entry");
    }

    QlIndexedCollectionType getCollectionType() {
      return QlIndexedCollectionType.this;
    }
  }

  public QlIndexedCollectionType(@NotNull QlType indexType, @NotNull QlType componentType) {
    super(componentType);
    this.myIndexType = indexType;
  }

  @NotNull
  public QlType getIndexType() {
    return myIndexType;
  }

  @Override
  @NotNull
  public QlType getComponentType() {
    // The override only narrows the inherited contract to @NotNull.
    return myComponentType;
  }

  public QlType getEntryType() {
    return new EntryType();
  }

  @Override
  @NotNull
  public String getName() {
    // For example, a string index and number components give "indexed collection of
    // string->number".
    return "indexed collection of " + myIndexType.getName() + "->" + myComponentType.getName();
  }
}
