// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PostprocessReformattingAspect.
package com.intellij.psi.impl.source;

public interface PostprocessReformattingAspect {
  static com.intellij.psi.impl.source.PostprocessReformattingAspect getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(PostprocessReformattingAspect.class); }

  /** Nothing is postponed in the stand-in. */
  default void doPostponedFormatting() {}
}
