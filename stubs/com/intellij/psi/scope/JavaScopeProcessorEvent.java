// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.JavaScopeProcessorEvent.
package com.intellij.psi.scope;

public interface JavaScopeProcessorEvent extends PsiScopeProcessor.Event {
  JavaScopeProcessorEvent SET_CURRENT_FILE_CONTEXT = new JavaScopeProcessorEvent() { };
  JavaScopeProcessorEvent CHANGE_LEVEL = new JavaScopeProcessorEvent() { };
}
