package com.intellij.javaee.dataSource;

import com.intellij.persistence.database.psi.DbColumnElement;

import java.util.Locale;

/**
 * SQL helpers.
 */
public class SQLUtil {
  private SQLUtil() {
  }

  /**
   * @return the column's type name without its size, e.g. "VARCHAR" for "varchar(255)"
   */
  public static String getJdbcTypeName(DbColumnElement column) {
    final String type = column.getSqlType();
    if (type == null) return null;
    final int paren = type.indexOf('(');
    // Everything from the first parenthesis on is cut, and the English locale keeps upper-casing
    // stable; for example "int(11) " gives "INT". A null type gives null.
    return (paren < 0 ? type : type.substring(0, paren)).trim().toUpperCase(Locale.ENGLISH);
  }
}
