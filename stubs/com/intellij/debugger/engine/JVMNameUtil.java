// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.JVMNameUtil.
package com.intellij.debugger.engine;

public class JVMNameUtil {
}
