// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceSet.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

/** The references of a dotted class name, one per segment; each resolves to the class its prefix names. */
public class JavaClassReferenceSet {
  private final String myText;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myStatic;
  private final JavaClassReferenceProvider myProvider;
  private JavaClassReference[] myReferences;

  public JavaClassReferenceSet(String str, PsiElement element, int startInElement, boolean isStatic, JavaClassReferenceProvider provider) {
    myText = str;
    myElement = element;
    myStartInElement = startInElement;
    myStatic = isStatic;
    myProvider = provider;
  }

  protected boolean isStaticSeparator(char c, boolean hadCapitals) {
    return c == '.';
  }

  public boolean isAllowDollarInNames() {
    return !Boolean.FALSE.equals(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES.getValue(myProvider.getOptions()));
  }

  public PsiElement getElement() {
    return myElement;
  }

  public JavaClassReferenceProvider getProvider() {
    return myProvider;
  }

  public JavaClassReference[] getAllReferences() {
    if (myReferences == null) {
      List<JavaClassReference> result = new ArrayList<JavaClassReference>();
      int start = 0;
      boolean hadCapitals = false;
      for (int i = 0; i <= myText.length(); i++) {
        boolean end = i == myText.length();
        char c = end ? 0 : myText.charAt(i);
        boolean separator = !end && (c == '.' || c == '$' && !isAllowDollarInNames() || myStatic && isStaticSeparator(c, hadCapitals));
        if (end || separator) {
          result.add(new Reference(new TextRange(myStartInElement + start, myStartInElement + i), myText.substring(0, i)));
          start = i + 1;
        }
        else if (Character.isUpperCase(c)) {
          hadCapitals = true;
        }
      }
      myReferences = result.toArray(new JavaClassReference[result.size()]);
    }
    return myReferences;
  }

  private class Reference implements JavaClassReference {
    private final TextRange myRange;
    private final String myQualifiedName;

    Reference(TextRange range, String qualifiedName) {
      myRange = range;
      myQualifiedName = qualifiedName;
    }

    public PsiElement getElement() {
      return myElement;
    }

    public TextRange getRangeInElement() {
      return myRange;
    }

    /**
     * Each prefix is looked up only as a class in GlobalSearchScope.allScope. For
     * "java.util.List", the first reference looks up "java" and so finds no class. The IntelliJ
     * Platform resolves such segments to packages.
     */
    public PsiElement resolve() {
      return JavaPsiFacade.getInstance(myElement.getProject()).findClass(myQualifiedName, GlobalSearchScope.allScope(myElement.getProject()));
    }

    public String getCanonicalText() {
      return myQualifiedName;
    }

    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(myElement);
      if (manipulator == null) throw new IncorrectOperationException("cannot rename in " + myElement);
      return manipulator.handleContentChange(myElement, myRange, newElementName);
    }

    public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
      throw new IncorrectOperationException("cannot bind " + myQualifiedName + " to " + element);
    }

    public boolean isReferenceTo(PsiElement element) {
      return myElement.getManager().areElementsEquivalent(element, resolve());
    }

    /**
     * This stub gives no completion variants, unlike the IntelliJ Platform, which offers matching
     * classes and packages.
     */
    public Object[] getVariants() {
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }

    public boolean isSoft() {
      return false;
    }
  }
}
