// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiTreeUtil.
package com.intellij.psi.util;

public class PsiTreeUtil {
  @SafeVarargs
  public static <T extends com.intellij.psi.PsiElement> T getNonStrictParentOfType(com.intellij.psi.PsiElement element, Class<? extends T>... classes) { for (; element != null; element = element.getParent()) { for (Class<? extends T> c : classes) if (c.isInstance(element)) return (T)element; if (element instanceof com.intellij.psi.PsiFile) return null; } return null; }
  public static <T extends com.intellij.psi.PsiElement> T getParentOfType(com.intellij.psi.PsiElement element, Class<T> aClass) { return getParentOfType(element, aClass, true); }
  public static <T extends com.intellij.psi.PsiElement> T getParentOfType(com.intellij.psi.PsiElement element, Class<T> aClass, boolean strict) { if (element == null) return null; if (strict) element = element.getParent(); while (element != null && !aClass.isInstance(element)) { if (element instanceof com.intellij.psi.PsiFile) return null; element = element.getParent(); } return aClass.cast(element); }
  public static <T extends com.intellij.psi.PsiElement> T getParentOfType(com.intellij.psi.PsiElement element, Class<? extends T>... classes) { if (element == null) return null; for (element = element.getParent(); element != null; element = element.getParent()) { for (Class<? extends T> c : classes) if (c.isInstance(element)) return (T)element; if (element instanceof com.intellij.psi.PsiFile) return null; } return null; }
  public static <T extends com.intellij.psi.PsiElement> T getPrevSiblingOfType(com.intellij.psi.PsiElement sibling, Class<T> aClass) { if (sibling == null) return null; for (com.intellij.psi.PsiElement child = sibling.getPrevSibling(); child != null; child = child.getPrevSibling()) { if (aClass.isInstance(child)) return aClass.cast(child); } return null; }
  public static <T extends com.intellij.psi.PsiElement> T findChildOfType(com.intellij.psi.PsiElement element, Class<T> aClass) { if (element == null) return null; for (com.intellij.psi.PsiElement child : element.getChildren()) { if (aClass.isInstance(child)) return aClass.cast(child); T found = findChildOfType(child, aClass); if (found != null) return found; } return null; }
  public static <T extends com.intellij.psi.PsiElement> T getChildOfType(com.intellij.psi.PsiElement element, Class<T> aClass) { if (element == null) return null; for (com.intellij.psi.PsiElement child : element.getChildren()) { if (aClass.isInstance(child)) return aClass.cast(child); } return null; }
  public static <T extends com.intellij.psi.PsiElement> java.util.List<T> getChildrenOfTypeAsList(com.intellij.psi.PsiElement element, Class<T> aClass) { java.util.List<T> result = new java.util.ArrayList<>(); if (element == null) return result; for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) { if (aClass.isInstance(child)) result.add(aClass.cast(child)); } return result; }

  public static boolean isAncestor(com.intellij.psi.PsiElement ancestor, com.intellij.psi.PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (com.intellij.psi.PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
      if (e instanceof com.intellij.psi.PsiFile) break;
    }
    return false;
  }

  public static <T extends com.intellij.psi.PsiElement> T findElementOfClassAtOffset(com.intellij.psi.PsiFile file, int offset, Class<T> aClass, boolean strictStart) {
    com.intellij.psi.PsiElement element = file == null ? null : file.findElementAt(offset);
    T result = getParentOfType(element, aClass, false);
    if (result != null && strictStart && result.getTextRange().getStartOffset() != offset) return null;
    return result;
  }

  /** The previous leaf, skipping leaves with no text when asked. */
  public static com.intellij.psi.PsiElement prevLeaf(com.intellij.psi.PsiElement element, boolean skipEmptyElements) {
    com.intellij.psi.PsiElement prev = prevLeaf(element);
    while (skipEmptyElements && prev != null && prev.getTextLength() == 0) prev = prevLeaf(prev);
    return prev;
  }

  /** The innermost element holding both (either one itself when it holds the other). */
  public static com.intellij.psi.PsiElement findCommonParent(com.intellij.psi.PsiElement element1, com.intellij.psi.PsiElement element2) {
    for (com.intellij.psi.PsiElement e = element1; e != null; e = e.getParent()) {
      if (isAncestor(e, element2, false)) return e;
      if (e instanceof com.intellij.psi.PsiFile) break;
    }
    return null;
  }

  public static com.intellij.psi.PsiElement findCommonParent(com.intellij.psi.PsiElement... elements) {
    com.intellij.psi.PsiElement common = elements.length == 0 ? null : elements[0];
    for (int i = 1; i < elements.length && common != null; i++) common = findCommonParent(common, elements[i]);
    return common;
  }

  public static com.intellij.psi.PsiElement prevLeaf(com.intellij.psi.PsiElement element) {
    for (com.intellij.psi.PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      com.intellij.psi.PsiElement prev = e.getPrevSibling();
      if (prev != null) {
        while (prev.getLastChild() != null) prev = prev.getLastChild();
        return prev;
      }
    }
    return null;
  }

  public static com.intellij.psi.PsiElement nextLeaf(com.intellij.psi.PsiElement element) {
    for (com.intellij.psi.PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      com.intellij.psi.PsiElement next = e.getNextSibling();
      if (next != null) {
        while (next.getFirstChild() != null) next = next.getFirstChild();
        return next;
      }
    }
    return null;
  }

  /** The nearest ancestor of the class, stopping (with null) at one of the stopAt classes. */
  public static <T extends com.intellij.psi.PsiElement> T getParentOfType(com.intellij.psi.PsiElement element, Class<T> aClass, boolean strict, Class<? extends com.intellij.psi.PsiElement>... stopAt) {
    // The loop ends at the file before testing it, so a PsiFile is never returned even when aClass
    // matches it. The real utility tests the class first and can return the file.
    for (com.intellij.psi.PsiElement e = strict && element != null ? element.getParent() : element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends com.intellij.psi.PsiElement> stop : stopAt) if (stop.isInstance(e)) return null;
    }
    return null;
  }
  public static <T extends com.intellij.psi.PsiElement> T getChildOfAnyType(com.intellij.psi.PsiElement element, Class<? extends T>... classes) { if (element == null) return null; for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) { for (Class<? extends T> c : classes) if (c.isInstance(child)) return (T)child; } return null; }
  @SuppressWarnings("unchecked")
  public static <T extends com.intellij.psi.PsiElement> T[] getChildrenOfType(com.intellij.psi.PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    final java.util.List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }
  public static <T extends com.intellij.psi.PsiElement> T getRequiredChildOfType(com.intellij.psi.PsiElement element, Class<T> aClass) {
    final T child = getChildOfType(element, aClass);
    assert child != null : "Missing required child of type " + aClass.getName();
    return child;
  }
  @SafeVarargs
  public static com.intellij.psi.PsiElement skipSiblingsForward(com.intellij.psi.PsiElement element, Class<? extends com.intellij.psi.PsiElement>... elementClasses) {
    if (element == null) return null;
    next: for (com.intellij.psi.PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      for (Class<? extends com.intellij.psi.PsiElement> c : elementClasses) if (c.isInstance(e)) continue next;
      return e;
    }
    return null;
  }
}
