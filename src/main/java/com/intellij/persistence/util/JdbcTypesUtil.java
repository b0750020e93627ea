/*
 * Turns an SQL type name into a qualified Java type name. The name is trimmed, upper-cased and cut
 * at its first parenthesis, then matched against fixed groups: text, exact numerics, integers,
 * floats, binary and date-time. Primitive results become wrapper classes when boxed is set, and
 * unmatched names give null.
 */
package com.intellij.persistence.util;

import com.intellij.persistence.database.psi.DbColumnElement;

import java.util.Locale;

/**
 * Maps SQL column types to the Java types that hold them.
 */
public class JdbcTypesUtil {
  private JdbcTypesUtil() {
  }

  /**
   * @param boxed whether a primitive should be given as its wrapper class
   * @return the qualified Java type for the column's SQL type, null when the type is unknown
   */
  public static String getJavaType(DbColumnElement column, boolean boxed) {
    return getJavaType(column.getSqlType(), boxed);
  }

  public static String getJavaType(String sqlType, boolean boxed) {
    // A null type gives null; a blank one trims to empty, matches no name, and also ends in null.
    if (sqlType == null) return null;
    String name = sqlType.trim().toUpperCase(Locale.ENGLISH);
    final int paren = name.indexOf('(');
    // Drops length, precision and scale: " varchar2(255) " becomes VARCHAR2, and "DECIMAL(10, 2)"
    // becomes DECIMAL.
    if (paren >= 0) name = name.substring(0, paren).trim();
    if (name.equals("CHAR") || name.equals("VARCHAR") || name.equals("VARCHAR2") || name.equals("LONGVARCHAR") || name.equals("NCHAR") ||
        name.equals("NVARCHAR") || name.equals("NVARCHAR2") || name.equals("TEXT") || name.equals("CLOB") || name.equals("NCLOB") ||
        name.equals("CHARACTER") || name.equals("CHARACTER VARYING") || name.equals("CHARACTER LARGE OBJECT")) {
      return "java.lang.String";
    }
    if (name.equals("NUMERIC") || name.equals("DECIMAL") || name.equals("NUMBER")) return "java.math.BigDecimal";
    // For example, BIT gives boolean when boxed is false and java.lang.Boolean when it is true.
    if (name.equals("BIT") || name.equals("BOOLEAN")) return boxed ? "java.lang.Boolean" : "boolean";
    if (name.equals("TINYINT")) return boxed ? "java.lang.Byte" : "byte";
    if (name.equals("SMALLINT")) return boxed ? "java.lang.Short" : "short";
    if (name.equals("INTEGER") || name.equals("INT")) return boxed ? "java.lang.Integer" : "int";
    if (name.equals("BIGINT")) return boxed ? "java.lang.Long" : "long";
    if (name.equals("REAL")) return boxed ? "java.lang.Float" : "float";
    // REAL maps to float, but FLOAT maps to double.
    if (name.equals("FLOAT") || name.equals("DOUBLE") || name.equals("DOUBLE PRECISION")) return boxed ? "java.lang.Double" : "double";
    // Binary types give byte[] whatever boxed says.
    if (name.equals("BINARY") || name.equals("VARBINARY") || name.equals("LONGVARBINARY") || name.equals("BLOB") || name.equals("RAW") ||
        name.equals("BINARY VARYING") || name.equals("BINARY LARGE OBJECT")) return "byte[]";
    if (name.equals("DATE")) return "java.sql.Date";
    if (name.equals("TIME")) return "java.sql.Time";
    if (name.equals("TIMESTAMP") || name.equals("DATETIME")) return "java.sql.Timestamp";
    return null;
  }
}
