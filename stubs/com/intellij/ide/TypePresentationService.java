// Stand-in for the host IDE (not rebuilt): com.intellij.ide.TypePresentationService.
package com.intellij.ide;

public interface TypePresentationService {
}
