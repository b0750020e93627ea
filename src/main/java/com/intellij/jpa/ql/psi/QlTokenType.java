package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token of the query language; the debug name is the token's text (keywords in upper case).
 */
public class QlTokenType extends IElementType {
  public QlTokenType(@NotNull @NonNls String debugName) {
    // Every token is tied to the JPQL language, whatever its debug name.
    super(debugName, JpqlLanguage.JPQL);
  }
}
