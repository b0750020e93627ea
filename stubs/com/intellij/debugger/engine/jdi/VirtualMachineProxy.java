// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.jdi.VirtualMachineProxy.
package com.intellij.debugger.engine.jdi;

public interface VirtualMachineProxy {
  java.util.List<com.sun.jdi.ReferenceType> classesByName(String name);

  java.util.List<com.sun.jdi.ReferenceType> nestedTypes(com.sun.jdi.ReferenceType refType);
}
