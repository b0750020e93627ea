// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PostprocessReformattingAspect.
package com.intellij.psi.impl.source;

public interface PostprocessReformattingAspect {
}
