/*
 * Names a query-language type by its display name and provides shared constants for the scalar,
 * entity, package and generic collection types. Subclasses add structure. Equality is by identity
 * unless a subclass overrides it.
 */
package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

public class QlType {
  public static final QlType STRING = new QlType("string");
  public static final QlType NUMBER = new QlType("number");
  public static final QlType DATETIME = new QlType("datetime");
  public static final QlType BOOLEAN = new QlType("boolean");

  public static final QlType ENTITY = new QlType("entity");
  public static final QlType PACKAGE = new QlType("package");

  /**
   * The generic collection constant carries no component type.
   */
  public static final QlType COLLECTION = new QlCollectionType(null);

  private final String myName;

  public QlType(@NotNull String name) {
    this.myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
