// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.RecordUtil.
package com.intellij.psi.impl.cache;

public class RecordUtil {
  /** The text of a node: its tokens' text joined. */
  public static String text(com.intellij.lang.LighterAST tree, com.intellij.lang.LighterASTNode node) {
    if (node instanceof com.intellij.lang.LighterASTTokenNode) return ((com.intellij.lang.LighterASTTokenNode)node).getText().toString();
    final StringBuilder text = new StringBuilder();
    for (com.intellij.lang.LighterASTNode child : tree.getChildren(node)) text.append(text(tree, child));
    return text.toString();
  }

  public static String intern(com.intellij.util.CharTable table, com.intellij.lang.LighterASTNode node) {
    if (!(node instanceof com.intellij.lang.LighterASTTokenNode)) return null;
    final CharSequence text = ((com.intellij.lang.LighterASTTokenNode)node).getText();
    return (table == null ? text : table.intern(text)).toString();
  }

  /** A doc comment deprecates when it has a @deprecated tag. */
  public static boolean isDeprecatedByDocComment(com.intellij.lang.LighterAST tree, com.intellij.lang.LighterASTNode comment) {
    return text(tree, comment).contains("@deprecated");
  }

  /** A modifier list deprecates when one of its annotations is @Deprecated. */
  public static boolean isDeprecatedByAnnotation(com.intellij.lang.LighterAST tree, com.intellij.lang.LighterASTNode modifierList) {
    for (com.intellij.lang.LighterASTNode child : tree.getChildren(modifierList)) {
      if (child.getTokenType() == com.intellij.psi.impl.source.tree.JavaElementType.ANNOTATION) {
        final String text = text(tree, child).replaceAll("\\s", "");
        if (text.equals("@Deprecated") || text.equals("@java.lang.Deprecated") || text.startsWith("@Deprecated(")) return true;
      }
    }
    return false;
  }
}
