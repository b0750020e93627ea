/*
 * Contract for building a VendorSpecificAgent from library files and an agent class name.
 */
package com.intellij.javaee.oss.agent;

import java.io.File;
import java.util.List;

public interface AgentProxyFactory {
  VendorSpecificAgent createProxy(List<File> libraries, String agentClassName) throws Exception;
}
