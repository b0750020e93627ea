// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.jdi.VirtualMachineProxy.
package com.intellij.debugger.engine.jdi;

public interface VirtualMachineProxy {
}
