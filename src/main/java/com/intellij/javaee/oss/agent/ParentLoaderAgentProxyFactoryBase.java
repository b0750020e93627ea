/*
 * Loads agents from a URLClassLoader whose parent is this factory's loader, so shared types such
 * as VendorSpecificAgent resolve to the caller's copies.
 */
package com.intellij.javaee.oss.agent;

import java.net.URL;
import java.net.URLClassLoader;

public abstract class ParentLoaderAgentProxyFactoryBase extends StrictAgentProxyFactoryBase {
  protected ClassLoader createAgentClassLoader(URL[] agentLibraryUrls) {
    return new URLClassLoader(agentLibraryUrls, getClass().getClassLoader());
  }
}
