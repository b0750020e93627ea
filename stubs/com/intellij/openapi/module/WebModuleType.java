// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.WebModuleType.
package com.intellij.openapi.module;

public interface WebModuleType {
  /**
   * Each call makes a new object, unlike the host's single shared type, so compare by getId.
   */
  static ModuleType getInstance() { return new ModuleType() { public String getId() { return "WEB_MODULE"; } }; }
}
