// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.generator.NamingService.
package com.intellij.database.script.generator;

public interface NamingService {
  String enquoteName(String name);
}
