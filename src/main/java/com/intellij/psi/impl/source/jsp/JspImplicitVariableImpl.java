/*
 * Models an implicit Java variable visible in JSP code, such as pageContext or a tag-file
 * attribute, that may point to a PSI element declaring it. The name lives in a light identifier
 * whose replace writes the new name back into that declaration. Validity, containing file,
 * navigation and equivalence all derive from the declaration. The use scope spans the JSP file
 * together with the files it includes and those that include it. A range string chosen at
 * construction is stored as a small integer.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.ImplicitVariableImpl;
import com.intellij.psi.impl.light.LightIdentifier;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Also acts as its own ItemPresentation, showing the name with the variable icon and no location
 * string.
 */
public class JspImplicitVariableImpl extends ImplicitVariableImpl implements JspImplicitVariable, ItemPresentation {
  /**
   * May be null, as for pageContext, and methods then fall back to this element or the scope
   * element.
   */
  private PsiElement myDeclaration;
  /**
   * Encodes the declaration range: 3 for AT_BEGIN, 2 for AT_END, and 1 for NESTED or any other
   * string, including null.
   */
  private int myScope;

  public int getDeclarationRange() {
    return myScope;
  }

  /**
   * String forms of the declaration range, mapped to myScope by the constructor.
   */
  @NonNls public static final String BEGIN_RANGE = "AT_BEGIN";
  @NonNls public static final String END_RANGE = "AT_END";
  @NonNls public static final String NESTED_RANGE = "NESTED";

 private JspImplicitVariableImpl(@NotNull PsiElement scopeElement,
                                 final PsiIdentifier nameIdentifier,
                                 final PsiType type,
                                 final PsiElement declaration,
                                 final String range) {
   // The variable counts as writable only when the declaration has an element manipulator, since
   // renaming edits the declaration's text through it. Every public constructor passes a null
   // identifier here and sets myNameIdentifier right afterwards.
   super(scopeElement.getManager(), nameIdentifier, type, declaration != null && ElementManipulators.getManipulator(declaration) != null, scopeElement);
   if (BEGIN_RANGE.equals(range)) {
     myScope = 3;
   } else if (END_RANGE.equals(range)) {
     myScope = 2;
   } else {
     myScope = 1;
   }


   myDeclaration = declaration;
 }

 public JspImplicitVariableImpl(@NotNull PsiElement scopeElement,
                                final String name,
                                final PsiType type,
                                final PsiElement declaration,
                                final String range) {
   this(scopeElement, (PsiIdentifier)null, type, declaration, range);
   // The identifier is built after this(...) because myManager, set by the superclass, cannot be
   // read inside the constructor call's arguments.
   myNameIdentifier = new MyIdentifier(myManager, name);
 }

 public JspImplicitVariableImpl(final PsiElement scopeElement,
                                final String name,
                                final PsiType type,
                                final PsiFile declarationFile) {
   this(scopeElement, (PsiIdentifier)null, type, declarationFile, NESTED_RANGE);
   myNameIdentifier = new MyIdentifier(myManager, name);
 }

  /**
   * Resolves the fully qualified type name in the scope element's resolve scope, e.g.
   * javax.servlet.jsp.PageContext for pageContext. The range is always NESTED.
   */
  public JspImplicitVariableImpl(final PsiElement scopeElement, @NonNls final String name, @NonNls final String type, final PsiFile declarationFile) {
    this(scopeElement, (PsiIdentifier)null, JavaPsiFacade.getInstance(scopeElement.getProject()).getElementFactory().
              createTypeByFQClassName(type, scopeElement.getResolveScope()), declarationFile, NESTED_RANGE);
    myNameIdentifier = new MyIdentifier(myManager, name);
  }

  /**
   * The JSP visitor check comes first, so a visitor that is both kinds gets the JSP-specific
   * callback.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaJspElementVisitor)
      ((JavaJspElementVisitor)visitor).visitJspImplicitVariable(this);
    else if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitImplicitVariable(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  /**
   * Navigation goes to the declaring element when there is one, and otherwise stays on the
   * variable itself.
   */
  @NotNull
  public PsiElement getNavigationElement() {
    PsiElement declaration = getDeclaration();
    return declaration != null ? declaration : this;
  }

  public ItemPresentation getPresentation() {
    return this;
  }

  /**
   * An identifier whose replace carries a rename into the declaration and whose validity follows
   * the declaration's.
   */
  protected class MyIdentifier extends LightIdentifier {
    public MyIdentifier(PsiManager manager, String text) {
      super(manager, text);
    }

    public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
      final String newText = newElement.getText();
      final PsiElement declaration = getDeclaration();

      // Attribute values and literals are rewritten through their manipulator, e.g. renaming title
      // edits name="title". Other named elements except XML tags are renamed via setName. Anything
      // else is left untouched.
      if(declaration instanceof XmlAttributeValue || declaration instanceof PsiLiteralExpression) {
        ElementManipulators.getManipulator(declaration).handleContentChange(declaration,newText);
      }
      else if(declaration instanceof PsiNamedElement && !(declaration instanceof XmlTag)) {
        ((PsiNamedElement)declaration).setName(newText);
      }

      // A fresh identifier replaces the outer variable's name field, so the variable carries the
      // new text even when the declaration was not edited.
      myNameIdentifier = new MyIdentifier(myManager, newText);

      return myNameIdentifier;
    }

    public boolean isValid() {
      final PsiElement declaration = JspImplicitVariableImpl.this.myDeclaration;
      // With no declaration the identifier is treated as valid.
      return declaration == null || declaration.isValid();
    }
  }

  @Nullable
  public PsiFile getContainingFile() {
    // Throws on an invalid element. Otherwise it returns the declaration's file, or null when
    // there is no declaration.
    if(!isValid()) throw new PsiInvalidElementAccessException(this);
    return myDeclaration != null? myDeclaration.getContainingFile() : null;
  }

  public String getText() {
    final PsiIdentifier nameIdentifier = getNameIdentifier();
    // Renders as type then name, e.g. "PageContext pageContext". A missing identifier prints as
    // "null".
    return getType().getPresentableText() + " " + (nameIdentifier != null ? nameIdentifier.getText() : null);
  }

  @NotNull
  public SearchScope getUseScope(){
    // Without a declaration, the scope element decides which file is used.
    PsiElement declarationOrScope = myDeclaration != null ? myDeclaration : getDeclarationScope();
    final PsiFile psiFile = declarationOrScope.getContainingFile();
    final JspFile jspFile = JspPsiUtil.getJspFile(psiFile);
    // For a JSP file the scope covers the files including it, the files it includes, and the file
    // itself. Example: a.jsp included by main.jsp and including b.jsp gives {main.jsp, b.jsp,
    // a.jsp}.
    if (jspFile != null) {
      JspFileIndex jspFileIndex = JspFileIndex.getInstance(getProject());
      BaseJspFile[] incJspFiles = jspFileIndex.getIncludingFiles(jspFile);
      BaseJspFile[] incdFiles = jspFileIndex.getIncludedFiles(jspFile);
      BaseJspFile[] files = ArrayUtil.mergeArrays(incJspFiles, incdFiles);
      return new LocalSearchScope((PsiElement[])ArrayUtil.append(files, jspFile));
    }
    else {
      // Non-JSP files fall back to their own use scope.
      return psiFile.getUseScope();
    }
  }

  public String getPresentableText() {
    return getName();
  }

  @Nullable
  public String getLocationString() {
    return null;
  }

  @Nullable
  public Icon getIcon(boolean open) {
    return PlatformIcons.VARIABLE_ICON;
  }

  /**
   * Two implicit variables match when their names are equal and their declarations are equivalent.
   * Any other element matches when it is equivalent to this variable's declaration, so the
   * declaring element itself counts as equivalent.
   */
  public boolean isEquivalentTo(final PsiElement another) {
    if (another == this) return true;
    if (another instanceof JspImplicitVariableImpl) {
      final JspImplicitVariableImpl implicitVariable = (JspImplicitVariableImpl)another;
      final String name = implicitVariable.getName();
      return name.equals(getName()) && another.getManager().areElementsEquivalent(implicitVariable.getDeclaration(), getDeclaration());
    }
    else {
      return getManager().areElementsEquivalent(getDeclaration(), another);
    }
  }
}
