/*
 * Base of the AspectJ stubs, keeping both deprecation flags in one byte that pack builds and the
 * two bit tests read back.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

/**
 * A stub with the deprecation flags packed in one byte: bit 0 for a @deprecated doc tag, bit 1 for
 * a @Deprecated annotation.
 */
public abstract class StubBaseWithFlags<T extends PsiElement> extends StubBase<T> {
  private static final byte DEPRECATED = 0x01;
  private static final byte DEPRECATED_ANNOTATION = 0x02;
  private final byte myFlags;

  protected StubBaseWithFlags(StubElement parent, IStubElementType elementType, byte flags) {
    super(parent, elementType);
    myFlags = flags;
  }

  /**
   * The bits are set independently: (true, false) gives 0x01, (false, true) gives 0x02, and (true,
   * true) gives 0x03.
   */
  public static byte pack(boolean deprecated, boolean deprecatedAnnotation) {
    byte flags = 0;
    if (deprecated) flags |= DEPRECATED;
    if (deprecatedAnnotation) flags |= DEPRECATED_ANNOTATION;
    return flags;
  }

  /**
   * Element types write this raw byte to the stub stream, so the bit meanings must stay fixed for
   * stored stubs to read back correctly.
   */
  public byte getFlags() {
    return myFlags;
  }

  public boolean isDeprecated() {
    return (myFlags & DEPRECATED) != 0;
  }

  public boolean hasDeprecatedAnnotation() {
    return (myFlags & DEPRECATED_ANNOTATION) != 0;
  }
}
