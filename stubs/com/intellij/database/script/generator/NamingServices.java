// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.generator.NamingServices.
package com.intellij.database.script.generator;

/**
 * Quoting of names per database; the stand-in quotes the SQL standard way.
 */
public class NamingServices {
  public static NamingService getNamingService(String dbms) {
    return new NamingService() {
      public String enquoteName(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
      }
    };
  }
}
