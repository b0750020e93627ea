// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.JavaElementType.
package com.intellij.psi.impl.source.tree;

/**
 * Each constant is a plain IElementType made here; in the IDE many of these are composite or stub
 * element types, so none of these constants can create its node or PSI.
 */
public interface JavaElementType {
  com.intellij.psi.tree.IElementType EXPRESSION_LIST = new com.intellij.psi.tree.IElementType("EXPRESSION_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType CLASS = new com.intellij.psi.tree.IElementType("CLASS", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType FIELD = new com.intellij.psi.tree.IElementType("FIELD", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType METHOD = new com.intellij.psi.tree.IElementType("METHOD", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType ANNOTATION_METHOD = new com.intellij.psi.tree.IElementType("ANNOTATION_METHOD", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType CLASS_INITIALIZER = new com.intellij.psi.tree.IElementType("CLASS_INITIALIZER", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType CODE_BLOCK = new com.intellij.psi.tree.IElementType("CODE_BLOCK", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType DECLARATION_STATEMENT = new com.intellij.psi.tree.IElementType("DECLARATION_STATEMENT", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType EXTENDS_LIST = new com.intellij.psi.tree.IElementType("EXTENDS_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType TYPE = new com.intellij.psi.tree.IElementType("TYPE", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType ANNOTATION = new com.intellij.psi.tree.IElementType("ANNOTATION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType IMPORT_LIST = new com.intellij.psi.tree.IElementType("IMPORT_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType PACKAGE_STATEMENT = new com.intellij.psi.tree.IElementType("PACKAGE_STATEMENT", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType MODIFIER_LIST = new com.intellij.psi.tree.IElementType("MODIFIER_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType JAVA_CODE_REFERENCE = new com.intellij.psi.tree.IElementType("JAVA_CODE_REFERENCE", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType REFERENCE_PARAMETER_LIST = new com.intellij.psi.tree.IElementType("REFERENCE_PARAMETER_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType TYPE_PARAMETER_LIST = new com.intellij.psi.tree.IElementType("TYPE_PARAMETER_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType TYPE_PARAMETER = new com.intellij.psi.tree.IElementType("TYPE_PARAMETER", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType IMPLEMENTS_LIST = new com.intellij.psi.tree.IElementType("IMPLEMENTS_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType THROWS_LIST = new com.intellij.psi.tree.IElementType("THROWS_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType PARAMETER_LIST = new com.intellij.psi.tree.IElementType("PARAMETER_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType PARAMETER = new com.intellij.psi.tree.IElementType("PARAMETER", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType ANNOTATION_PARAMETER_LIST = new com.intellij.psi.tree.IElementType("ANNOTATION_PARAMETER_LIST", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType ARRAY_INITIALIZER_EXPRESSION = new com.intellij.psi.tree.IElementType("ARRAY_INITIALIZER_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType LITERAL_EXPRESSION = new com.intellij.psi.tree.IElementType("LITERAL_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType REFERENCE_EXPRESSION = new com.intellij.psi.tree.IElementType("REFERENCE_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType METHOD_CALL_EXPRESSION = new com.intellij.psi.tree.IElementType("METHOD_CALL_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType NEW_EXPRESSION = new com.intellij.psi.tree.IElementType("NEW_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType PARENTH_EXPRESSION = new com.intellij.psi.tree.IElementType("PARENTH_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType BINARY_EXPRESSION = new com.intellij.psi.tree.IElementType("BINARY_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
  com.intellij.psi.tree.IElementType PREFIX_EXPRESSION = new com.intellij.psi.tree.IElementType("PREFIX_EXPRESSION", com.intellij.lang.StdLanguages.JAVA);
}
