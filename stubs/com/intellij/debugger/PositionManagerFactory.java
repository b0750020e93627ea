// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.PositionManagerFactory.
package com.intellij.debugger;

public class PositionManagerFactory {
}
