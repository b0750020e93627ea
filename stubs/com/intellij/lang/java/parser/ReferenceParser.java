// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.ReferenceParser.
package com.intellij.lang.java.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.TokenSet;

public class ReferenceParser {
  public static final TokenSet PRIMITIVE_TYPES = TokenSet.create(JavaTokenType.BOOLEAN_KEYWORD, JavaTokenType.BYTE_KEYWORD,
    JavaTokenType.CHAR_KEYWORD, JavaTokenType.SHORT_KEYWORD, JavaTokenType.INT_KEYWORD, JavaTokenType.LONG_KEYWORD,
    JavaTokenType.FLOAT_KEYWORD, JavaTokenType.DOUBLE_KEYWORD, JavaTokenType.VOID_KEYWORD);

  /** A dotted name with type arguments ("a.b.C<D>") as nested JAVA_CODE_REFERENCE nodes: true when one was consumed. */
  public boolean parseJavaCodeReference(PsiBuilder builder) {
    return parseReference(builder) != null;
  }

  /** The reference's outermost JAVA_CODE_REFERENCE marker, null (nothing consumed) when no identifier starts it. */
  public PsiBuilder.Marker parseReference(PsiBuilder builder) {
    if (builder.getTokenType() != JavaTokenType.IDENTIFIER) return null;
    PsiBuilder.Marker reference = builder.mark();
    builder.advanceLexer();
    parseReferenceParameterList(builder);
    reference.done(JavaElementType.JAVA_CODE_REFERENCE);
    while (builder.getTokenType() == JavaTokenType.DOT) {
      PsiBuilder.Marker qualified = reference.precede();
      PsiBuilder.Marker dot = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() != JavaTokenType.IDENTIFIER) {
        dot.rollbackTo();
        qualified.drop();
        break;
      }
      dot.drop();
      builder.advanceLexer();
      parseReferenceParameterList(builder);
      qualified.done(JavaElementType.JAVA_CODE_REFERENCE);
      reference = qualified;
    }
    return reference;
  }

  /** "<A, ? extends B>" after a name, as a REFERENCE_PARAMETER_LIST (empty when there is none). */
  private void parseReferenceParameterList(PsiBuilder builder) {
    PsiBuilder.Marker list = builder.mark();
    if (builder.getTokenType() == JavaTokenType.LT) {
      builder.advanceLexer();
      while (!builder.eof() && builder.getTokenType() != JavaTokenType.GT) {
        if (parseType(builder) == null) {
          if (builder.getTokenType() != JavaTokenType.COMMA) break;
          builder.advanceLexer();
        }
      }
      if (builder.getTokenType() == JavaTokenType.GT) builder.advanceLexer(); else builder.error("'>' expected");
    }
    list.done(JavaElementType.REFERENCE_PARAMETER_LIST);
  }

  /** A TYPE: a primitive, a reference or a wildcard ("? extends T"), each "[]" wrapping it in one more TYPE; null when none starts here. */
  public PsiBuilder.Marker parseType(PsiBuilder builder) {
    // An annotated type ("@A String") gives null here, while the IDE parses type annotations.
    PsiBuilder.Marker type = builder.mark();
    if (PRIMITIVE_TYPES.contains(builder.getTokenType())) {
      builder.advanceLexer();
    }
    else if (builder.getTokenType() == JavaTokenType.QUEST) {
      builder.advanceLexer();
      if (builder.getTokenType() == JavaTokenType.EXTENDS_KEYWORD || builder.getTokenType() == JavaTokenType.SUPER_KEYWORD) {
        builder.advanceLexer();
        parseType(builder);
      }
    }
    else if (parseReference(builder) == null) {
      type.drop();
      return null;
    }
    type.done(JavaElementType.TYPE);
    while (builder.getTokenType() == JavaTokenType.LBRACKET) {
      PsiBuilder.Marker array = type.precede();
      builder.advanceLexer();
      if (builder.getTokenType() == JavaTokenType.RBRACKET) builder.advanceLexer(); else builder.error("']' expected");
      array.done(JavaElementType.TYPE);
      type = array;
    }
    return type;
  }
}
