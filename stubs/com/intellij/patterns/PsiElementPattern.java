// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiElementPattern.
package com.intellij.patterns;

public abstract class PsiElementPattern<T extends com.intellij.psi.PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(InitialPatternCondition<T> condition) {
    super(condition);
  }

  protected PsiElementPattern(Class<T> aClass) {
    super(aClass);
  }

  /** The element's containing file matches the pattern. */
  public Self inFile(final ElementPattern<? extends com.intellij.psi.PsiFile> filePattern) {
    return with((o, c) -> filePattern.accepts(((com.intellij.psi.PsiElement)o).getContainingFile(), c));
  }

  public static class Capture<T extends com.intellij.psi.PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }

  public Self withParent(Class<? extends com.intellij.psi.PsiElement> aClass) {
    return withParent(StandardPatterns.instanceOf(aClass));
  }

  public Self withParent(final ElementPattern<? extends com.intellij.psi.PsiElement> pattern) {
    return withSuperParent(1, pattern);
  }

  public Self withSuperParent(int level, Class<? extends com.intellij.psi.PsiElement> aClass) {
    return withSuperParent(level, StandardPatterns.instanceOf(aClass));
  }

  /** The element's parent of that level (1 = parent) matches. */
  public Self withSuperParent(final int level, final ElementPattern<? extends com.intellij.psi.PsiElement> pattern) {
    return with((o, c) -> {
      com.intellij.psi.PsiElement e = (com.intellij.psi.PsiElement)o;
      for (int i = 0; i < level && e != null; i++) e = e.getParent();
      return e != null && pattern.accepts(e, c);
    });
  }

  /** The leaf before the element (skipping white space) matches. */
  public Self afterLeaf(final ElementPattern<? extends com.intellij.psi.PsiElement> pattern) {
    // Only white space is skipped here, while the IDE's afterLeaf also skips comments, empty
    // elements and error elements before it tests the leaf.
    return with((o, c) -> {
      com.intellij.psi.PsiElement prev = com.intellij.psi.util.PsiTreeUtil.prevLeaf((com.intellij.psi.PsiElement)o);
      while (prev instanceof com.intellij.psi.PsiWhiteSpace) prev = com.intellij.psi.util.PsiTreeUtil.prevLeaf(prev);
      return prev != null && pattern.accepts(prev, c);
    });
  }

  /** One of the element's references is of that class. */
  public Self withReference(final Class<? extends com.intellij.psi.PsiReference> referenceClass) {
    return with((o, c) -> {
      for (com.intellij.psi.PsiReference reference : ((com.intellij.psi.PsiElement)o).getReferences()) {
        if (referenceClass.isInstance(reference)) return true;
      }
      return false;
    });
  }

  public Self withElementType(final com.intellij.psi.tree.IElementType type) {
    return with((o, c) -> {
      com.intellij.lang.ASTNode node = ((com.intellij.psi.PsiElement)o).getNode();
      return node != null && node.getElementType() == type;
    });
  }

  /** Remembers the matched element in the processing context under the key. */
  public Self withText(final ElementPattern<String> pattern) {
    return with((o, c) -> pattern.accepts(((com.intellij.psi.PsiElement)o).getText(), c));
  }

  public Self save(final com.intellij.openapi.util.Key<? super T> key) {
    return with((o, c) -> {
      c.put(key, o);
      return true;
    });
  }
  /**
   * The walk starts at the parent, so the element itself is never tested, while the IDE's
   * inside(pattern) is not strict and tests the element as well.
   */
  public Self inside(final ElementPattern<? extends com.intellij.psi.PsiElement> pattern) { return with((o, c) -> { for (com.intellij.psi.PsiElement e = ((com.intellij.psi.PsiElement)o).getParent(); e != null; e = e.getParent()) if (pattern.accepts(e, c)) return true; return false; }); }
  public Self inside(Class<? extends com.intellij.psi.PsiElement> aClass) {
    return inside(StandardPatterns.instanceOf(aClass));
  }
  /** The leaf before the element (skipping white space) has one of the texts. */
  public Self afterLeaf(final String... withText) {
    // As in afterLeaf(pattern), only white space is skipped here, unlike the IDE, which also skips
    // comments, empty elements and error elements.
    return with((o, c) -> {
      com.intellij.psi.PsiElement prev = com.intellij.psi.util.PsiTreeUtil.prevLeaf((com.intellij.psi.PsiElement)o);
      while (prev instanceof com.intellij.psi.PsiWhiteSpace) prev = com.intellij.psi.util.PsiTreeUtil.prevLeaf(prev);
      return prev != null && java.util.Arrays.asList(withText).contains(prev.getText());
    });
  }
}
