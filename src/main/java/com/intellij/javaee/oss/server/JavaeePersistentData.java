/*
 * Stores a server's home and version strings, both empty by default, as persistent data.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.DefaultPersistentData;

import org.jetbrains.annotations.NonNls;

public class JavaeePersistentData extends DefaultPersistentData {
  @NonNls public String HOME = "";
  @NonNls public String VERSION = "";
}
