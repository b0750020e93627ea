// Stand-in for the host IDE (not rebuilt): com.intellij.ide.TypePresentationService.
package com.intellij.ide;

public interface TypePresentationService {
  static com.intellij.ide.TypePresentationService getService() { return com.intellij.openapi.components.impl.EmptyServices.create(TypePresentationService.class); }
  default String getTypePresentableName(Class<?> aClass) { return aClass.getSimpleName(); }
}
