// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.JavaScopeProcessorEvent.
package com.intellij.psi.scope;

public interface JavaScopeProcessorEvent {
}
