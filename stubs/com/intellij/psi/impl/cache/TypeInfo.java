// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.TypeInfo.
package com.intellij.psi.impl.cache;

public class TypeInfo {
  public final String text;

  public TypeInfo(String text) {
    this.text = text;
  }

  /** The type of a field or method node: the text of its TYPE child, null when it has none. */
  public static TypeInfo create(com.intellij.lang.LighterAST tree, com.intellij.lang.LighterASTNode element, com.intellij.psi.stubs.StubElement parentStub) {
    for (com.intellij.lang.LighterASTNode child : tree.getChildren(element)) {
      if (child.getTokenType() == com.intellij.psi.impl.source.tree.JavaElementType.TYPE) {
        return new TypeInfo(com.intellij.psi.impl.cache.RecordUtil.text(tree, child));
      }
    }
    return new TypeInfo(null);
  }

  public static void writeTYPE(com.intellij.psi.stubs.StubOutputStream dataStream, TypeInfo typeInfo) throws java.io.IOException {
    // Writes only the text; the host's TypeInfo also records array dimensions and varargs.
    dataStream.writeName(typeInfo == null ? null : typeInfo.text);
  }

  public static TypeInfo readTYPE(com.intellij.psi.stubs.StubInputStream dataStream, com.intellij.psi.stubs.StubElement parentStub) throws java.io.IOException {
    return new TypeInfo(com.intellij.util.io.StringRef.toString(dataStream.readName()));
  }
}
