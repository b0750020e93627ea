// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.impl.GenericDebuggerRunnerSettings.
package com.intellij.debugger.impl;

/**
 * The debugger's runner settings: where the debuggee runs and how to attach.
 */
public class GenericDebuggerRunnerSettings implements com.intellij.openapi.util.JDOMExternalizable {
  public String DEBUG_PORT = "";
  public int TRANSPORT;
  public boolean LOCAL = true;

  /**
   * This stub persists nothing, unlike the host.
   */
  public void readExternal(org.jdom.Element element) {
  }

  public void writeExternal(org.jdom.Element element) {
  }
}
