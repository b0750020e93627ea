/*
 * Declares the AspectJ keyword token types and the token sets shared by the indexing lexer and the
 * parser. Each keyword type is a leaf element type, so the tree builds its leaves as AjKeywordImpl
 * nodes. Every keyword type prints with an AJ: prefix that sets it apart from Java types in debug
 * output. JAVA_TOKENS tells the indexing lexer what to re-lex as Java, and AJ_MODIFIER_BIT_SET
 * helps the file parser end the import list.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.impl.AjKeywordImpl;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface AspectJTokenType
{
  /**
   * Each constant is its own element type instance, and element types are compared by identity, so
   * the debug names only serve for printing.
   */
  IElementType ASPECT_KEYWORD = new AjKeywordElementType("ASPECT_KEYWORD");
  IElementType PRIVILEGED_KEYWORD = new AjKeywordElementType("PRIVILEGED_KEYWORD");
  IElementType ISSINGLETON_KEYWORD = new AjKeywordElementType("ISSINGLETON_KEYWORD");
  IElementType PERCFLOW_KEYWORD = new AjKeywordElementType("PERCFLOW_KEYWORD");
  IElementType PERCFLOWBELOW_KEYWORD = new AjKeywordElementType("PERCFLOWBELOW_KEYWORD");
  IElementType PERTARGET_KEYWORD = new AjKeywordElementType("PERTARGET_KEYWORD");
  IElementType PERTHIS_KEYWORD = new AjKeywordElementType("PERTHIS_KEYWORD");
  IElementType PERTYPE_KEYWORD = new AjKeywordElementType("PERTYPE_KEYWORD");
  IElementType PERTYPEWITHIN_KEYWORD = new AjKeywordElementType("PERTYPEWITHIN_KEYWORD");
  IElementType AFTER_KEYWORD = new AjKeywordElementType("AFTER_KEYWORD");
  IElementType AROUND_KEYWORD = new AjKeywordElementType("AROUND_KEYWORD");
  IElementType BEFORE_KEYWORD = new AjKeywordElementType("BEFORE_KEYWORD");
  IElementType POINTCUT_KEYWORD = new AjKeywordElementType("POINTCUT_KEYWORD");
  IElementType RETURNING_KEYWORD = new AjKeywordElementType("RETURNING_KEYWORD");
  IElementType THROWING_KEYWORD = new AjKeywordElementType("THROWING_KEYWORD");
  IElementType DECLARE_KEYWORD = new AjKeywordElementType("DECLARE_KEYWORD");
  IElementType ERROR_KEYWORD = new AjKeywordElementType("ERROR_KEYWORD");
  IElementType PARENTS_KEYWORD = new AjKeywordElementType("PARENTS_KEYWORD");
  IElementType PRECEDENCE_KEYWORD = new AjKeywordElementType("PRECEDENCE_KEYWORD");
  IElementType SOFT_KEYWORD = new AjKeywordElementType("SOFT_KEYWORD");
  IElementType WARNING_KEYWORD = new AjKeywordElementType("WARNING_KEYWORD");
  IElementType CONSTRUCTOR_KEYWORD = new AjKeywordElementType("CONSTRUCTOR_KEYWORD");
  IElementType FIELD_KEYWORD = new AjKeywordElementType("FIELD_KEYWORD");
  IElementType METHOD_KEYWORD = new AjKeywordElementType("METHOD_KEYWORD");
  IElementType TYPE_KEYWORD = new AjKeywordElementType("TYPE_KEYWORD");

  /**
   * Java modifiers plus privileged, so a declaration such as a privileged aspect is treated as
   * starting with a modifier.
   */
  TokenSet AJ_MODIFIER_BIT_SET = TokenSet.orSet(JavaTokenType.MODIFIER_BIT_SET, TokenSet.create(PRIVILEGED_KEYWORD));

  /**
   * Element types whose text the indexing lexer hands to the Java lexer layer; code blocks are the
   * only entry.
   */
  IElementType[] JAVA_TOKENS = new IElementType[]{JavaElementType.CODE_BLOCK};

  /**
   * Keyword type tied to the AspectJ language. Implementing ILeafElementType lets it create its
   * own leaf nodes instead of the platform's default leaf.
   */
  class AjKeywordElementType extends IElementType implements ILeafElementType {
    public AjKeywordElementType(@NonNls String debugName) {
      super(debugName, AspectJLanguage.INSTANCE);
    }

    @NotNull
    public ASTNode createLeafNode(CharSequence leafText) {
      final AjKeywordImpl ajKeyword = new AjKeywordImpl(this, leafText);
      return ajKeyword;
    }

    /**
     * Prefixes the debug name with AJ:, so ASPECT_KEYWORD prints as AJ:ASPECT_KEYWORD in tree
     * dumps.
     */
    public String toString() {
      return "AJ:" + super.toString();
    }

  }

}
