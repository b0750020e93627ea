/*
 * Presents the implicit service method of a JSP page's Java class as a PSI method whose position,
 * parent, text and containing file are all taken from that JSP class. The class is found through
 * the file's Java-language view. It reports a fixed shape: a void method named jsp_service_method
 * with request and response parameters that throws IOException and ServletException. It has no
 * modifiers, super methods or type parameters. During resolve, processDeclarations offers the
 * method's own declarations, then the implicit page variables, then local declarations from
 * included JSP files whose include directive starts at or before the reference. The implicit
 * variables, the parameter list and the include-offset map are built lazily, and clearCaches drops
 * all three together.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodReceiver;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.PsiSuperMethodImplUtil;
import com.intellij.psi.impl.light.LightModifierList;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.RowIcon;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.HashSet;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectProcedure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspHolderMethodImpl extends CompositePsiElement implements JspHolderMethod {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethod");
  /**
   * Filled once by getPredefinedVariables; null means not built yet or dropped by clearCaches.
   */
  private JspImplicitVariable[] myCachedPredefinedVariables;
  @NonNls private static final String JSP_SERVICE_METHOD_SYNTHETIC_NAME = "jsp_service_method";

  /**
   * Built on the first getParameterList call and reused until clearCaches sets it back to null.
   */
  private PsiParameterList myParameterList;

  /**
   * Maps the start offset of each include directive tag in the JSP file to that tag. It is built
   * under the lock on this, and it is null until first needed or after clearCaches.
   */
  private TIntObjectHashMap<XmlTag> myOffsetToIncludeTag;

  public JspHolderMethodImpl() {
    super(JspElementType.HOLDER_METHOD);
  }

  /**
   * The containing file comes from the JSP class. If the class reports no file, the element is
   * treated as invalid and PsiInvalidElementAccessException is thrown.
   */
  public PsiFile getContainingFile() {
    PsiFile file = getJspClass().getContainingFile();
    if (file == null) {
      throw new PsiInvalidElementAccessException(this);
    }
    return file;
  }

  /**
   * Reports the whole JSP class range rather than this node's own range, so the method spans the
   * entire page.
   */
  public TextRange getTextRange() {
    return getJspClass().getTextRange();
  }

  /**
   * The parent is always the JSP class, whatever node sits above this one in the tree.
   */
  public PsiElement getParent() {
    return getJspClass();
  }

  public String toString() {
    return "Holder method for file " + getJspClass().getJspxFile().getName() + ".";
  }

  @NotNull
  public String getText() {
    // The text is the whole containing file, which matches the class-wide text range returned by
    // getTextRange.
    final String result = getContainingFile().getText();
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getText must not return null");
    }
    return result;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.accept must not be null");
    }
    // Java visitors see this element as an ordinary method through visitMethod; any other visitor
    // gets visitElement.
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitMethod(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public ASTNode copyElement() {
    // Copies the whole JSP class and returns the holder method of the copy, so the copied method
    // still has a JSP class to delegate to.
    JspClassImpl copyClass = (JspClassImpl)getJspClass().copy();
    return copyClass.getHolderMethod();
  }

  public PsiType getReturnType() {
    return PsiType.VOID;
  }

  public PsiTypeElement getReturnTypeElement() {
    return null;
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (processor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.processDeclarations must not be null");
    }
    if (state == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.processDeclarations must not be null");
    }
    if (place == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.processDeclarations must not be null");
    }
    // The method's own declarations are offered first; if the processor stops there, nothing
    // further is offered.
    if (!PsiImplUtil.processDeclarationsInMethod(this, processor, state, lastParent, place)) return false;

    ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    // Implicit variables are offered only when the processor has no class hint or its hint accepts
    // variables; a processor that looks only for classes skips them.
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.VARIABLE)) {
      final JspImplicitVariable[] implicitVariables = getPredefinedVariables();

      for (JspImplicitVariable implicitVariable : implicitVariables) {
        if (!processor.execute(implicitVariable, state)) return false;
      }
    }

    // process included files
    class IncludesVisitor extends JavaJspElementVisitor {
      /**
       * Becomes true once the processor returns false. Later include visits then return at once,
       * and processDeclarations reports false.
       */
      boolean stop = false;

      /**
       * For each included JSP file, its own holder method body is taken and every local
       * declaration from that body is passed to the processor, stopping at the first refusal.
       */
      public void visitJspFile(JspFile jspFile) {
        if (stop) return;
        JspClass includeClass = (JspClass)jspFile.getJavaClass();
        final JspCodeBlock body = (JspCodeBlock)includeClass.getHolderMethod().getBody();
        final PsiElement[] localDeclarations = body.getLocalDeclarations();

        for (PsiElement localDeclaration : localDeclarations) {
          stop = !processor.execute(localDeclaration, state);
          if (stop) return;
        }

      }

      /**
       * Reference expressions reached while walking the includes contribute nothing to resolution.
       */
      public void visitReferenceExpression(PsiReferenceExpression psiReferenceExpression) {
      }
    }

    final IncludesVisitor visitor = new IncludesVisitor();
    final Set<XmlTag> includes = new HashSet<XmlTag>();
    // Only includes that start at or before this offset are visible. For example, with include
    // tags at offsets 40 and 200, a reference at offset 120 sees only the first included file.
    final int offset = place.getTextRange().getStartOffset();
    // Locks on the same monitor as clearCaches, so the map cannot be reset to null between
    // building it and iterating over it.
    synchronized (this) {
      buildOffsetToIncludeTagMap();
      // Returns true for every entry so the whole map is scanned; the order of entries does not
      // matter because they are collected into a set.
      myOffsetToIncludeTag.forEachEntry(new TIntObjectProcedure<XmlTag>() {
        public boolean execute(int key, XmlTag includeTag) {
          if (key <= offset) {
            includes.add(includeTag);
          }
          return true;
        }
      });
    }

    // Walks the selected include tags with the visitor; the outcome is read back through
    // visitor.stop below.
    JspUtil.visitAllIncludes(JspPsiUtil.getJspFile(this), includes, visitor);

    if (visitor.stop) return false;

    return true;
  }

  @NotNull
  public PsiParameterList getParameterList() {
    // Returns the cached list when present, reading it into a local so the value checked for null
    // is the value returned.
    if (myParameterList != null) {
      final PsiParameterList parameterList = myParameterList;
      if (parameterList != null) {
        return parameterList;
      }
    }

    try {
      PsiElementFactory elementFactory = JavaPsiFacade.getInstance(getProject()).getElementFactory();
      // Builds the parameters (HttpServletRequest request, HttpServletResponse response) with
      // types resolved in this element's resolve scope, and caches the result.
      myParameterList = elementFactory.createParameterList(
        new String[]{"request", "response"},
        new PsiType[]{elementFactory.createTypeByFQClassName("javax.servlet.http.HttpServletRequest", getResolveScope()),
          elementFactory.createTypeByFQClassName("javax.servlet.http.HttpServletResponse", getResolveScope())}
      );

      final PsiParameterList parameterList = myParameterList;
      if (parameterList != null) {
        return parameterList;
      }
    }
    catch (IncorrectOperationException e) {
      // A factory failure is logged, and control then falls through to the IllegalStateException
      // below.
      LOG.error(e);
    }

    throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getParameterList must not return null");
  }

  @NotNull
  public PsiReferenceList getThrowsList() {
    // Unlike the parameter list, the throws list is built fresh on every call and lists
    // IOException then ServletException, both resolved in this element's resolve scope.
    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(getProject()).getElementFactory();

    PsiJavaCodeReferenceElement[] myThrownExceptions = new PsiJavaCodeReferenceElement[2];
    myThrownExceptions[0] = elementFactory.createFQClassNameReferenceElement("java.io.IOException", getResolveScope());
    myThrownExceptions[1] = elementFactory.createFQClassNameReferenceElement("javax.servlet.ServletException", getResolveScope());

    try {
      final PsiReferenceList referenceList = elementFactory.createReferenceList(myThrownExceptions);
      if (referenceList != null) {
        return referenceList;
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }

    throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getThrowsList must not return null");
  }

  @NotNull
  public PsiCodeBlock getBody() {
    // The body is taken to be the first child node; its PSI is cast to a code block.
    final PsiCodeBlock result = (PsiCodeBlock)getFirstChildNode().getPsi();
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getBody must not return null");
    }
    return result;
  }

  public boolean isConstructor() {
    return false;
  }

  public boolean isVarArgs() {
    return false;
  }

  @NotNull
  public MethodSignature getSignature(@NotNull PsiSubstitutor substitutor) {
    if (substitutor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getSignature must not be null");
    }
    // The substitutor argument is not used: the signature is always built with
    // PsiSubstitutor.EMPTY, and the method has no type parameters for a substitutor to affect.
    final MethodSignatureBackedByPsiMethod result = MethodSignatureBackedByPsiMethod.create(this, PsiSubstitutor.EMPTY);
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getSignature must not return null");
    }
    return result;
  }

  public PsiIdentifier getNameIdentifier() {
    return null;
  }

  @NotNull
  public PsiMethod[] findSuperMethods() {
    // The holder method reports no super methods. All of the search variants below return empty
    // results or null.
    final PsiMethod[] result = PsiMethod.EMPTY_ARRAY;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.findSuperMethods must not return null");
    }
    return result;
  }

  @NotNull
  public PsiMethod[] findSuperMethods(boolean checkAccess) {
    final PsiMethod[] result = PsiMethod.EMPTY_ARRAY;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.findSuperMethods must not return null");
    }
    return result;
  }

  @NotNull
  public PsiMethod[] findSuperMethods(PsiClass parentClass) {
    return PsiMethod.EMPTY_ARRAY;
  }

  @NotNull
  public List<MethodSignatureBackedByPsiMethod> findSuperMethodSignaturesIncludingStatic(boolean checkAccess) {
    final List<MethodSignatureBackedByPsiMethod> result = Collections.emptyList();
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.findSuperMethodSignaturesIncludingStatic must not return null");
    }
    return result;
  }

  public PsiMethod findDeepestSuperMethod() {
    return null;
  }

  @NotNull
  public PsiMethod[] findDeepestSuperMethods() {
    final PsiMethod[] result = PsiMethod.EMPTY_ARRAY;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.findDeepestSuperMethods must not return null");
    }
    return result;
  }

  public PsiClass getContainingClass() {
    // The containing class is the same JSP class that serves as the parent and the context.
    return getJspClass();
  }

  @NotNull
  public PsiModifierList getModifierList() {
    // A new, empty light modifier list is created on each call.
    final LightModifierList result = new LightModifierList(getManager());
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getModifierList must not return null");
    }
    return result;
  }

  public boolean hasModifierProperty(@NotNull String name) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.hasModifierProperty must not be null");
    }
    // Returns false for every modifier name, so checks such as public or abstract all fail.
    return false;
  }

  @NotNull
  public String getName() {
    // The name is fixed; setName refuses to change it.
    final String result = JSP_SERVICE_METHOD_SYNTHETIC_NAME;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getName must not return null");
    }
    return result;
  }

  @NotNull
  public HierarchicalMethodSignature getHierarchicalMethodSignature() {
    final HierarchicalMethodSignature result = PsiSuperMethodImplUtil.getHierarchicalMethodSignature(this);
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getHierarchicalMethodSignature must not return null");
    }
    return result;
  }

  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.setName must not be null");
    }
    // Renaming always fails with IncorrectOperationException once the null check has passed.
    throw new IncorrectOperationException("Can't change name of JSP service method");
  }

  public PsiDocComment getDocComment() {
    return null;
  }

  public boolean isDeprecated() {
    return false;
  }

  public PsiTypeParameterList getTypeParameterList() {
    return null;
  }

  public boolean hasTypeParameters() {
    return false;
  }

  @NotNull
  public PsiTypeParameter[] getTypeParameters() {
    final PsiTypeParameter[] result = PsiTypeParameter.EMPTY_ARRAY;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getTypeParameters must not return null");
    }
    return result;
  }

  /**
   * Builds the list once. It starts with five variables that every page gets. It adds exception on
   * error pages and session on session pages, then the shared variables from JspImplUtil. For
   * example, an error page that is not a session page gets six entries plus the shared ones.
   */
  private JspImplicitVariable[] getPredefinedVariables() {
    if (myCachedPredefinedVariables == null) {
      List<JspImplicitVariable> result = new ArrayList<JspImplicitVariable>();

      result.add(new JspImplicitVariableImpl(this, "jspContext", "javax.servlet.jsp.JspContext", null));
      result.add(new JspImplicitVariableImpl(this, "application", "javax.servlet.ServletContext", null));
      result.add(new JspImplicitVariableImpl(this, "out", "javax.servlet.jsp.JspWriter", null));
      result.add(new JspImplicitVariableImpl(this, "config", "javax.servlet.ServletConfig", null));
      result.add(new JspImplicitVariableImpl(this, "page", "java.lang.Object", null));

      // The page flags are read from the JSP file at build time. A later change to those flags is
      // seen only after clearCaches drops this cache.
      final JspFile file = getJspClass().getJspxFile();
      if (file.isErrorPage()) {
        result.add(new JspImplicitVariableImpl(this, "exception", "java.lang.Throwable", null));
      }

      if (file.isSessionPage()) {
        result.add(new JspImplicitVariableImpl(this, "session", "javax.servlet.http.HttpSession", null));
      }

      JspImplUtil.addSharedImplicitVars(this, file, result);

      // The cache is stored only after the whole list is built.
      myCachedPredefinedVariables = result.toArray(new JspImplicitVariable[result.size()]);
    }

    return myCachedPredefinedVariables;
  }

  /**
   * Synchronized on the same monitor that guards the include map, so a reset cannot interleave
   * with building or iterating it. All three lazy caches are dropped so that the next access
   * rebuilds them from the current file.
   */
  public synchronized void clearCaches() {
    super.clearCaches();

    myCachedPredefinedVariables = null;
    myParameterList = null;
    myOffsetToIncludeTag = null;
  }

  /**
   * Must be called while holding the lock on this; it does nothing if the map already exists. When
   * no JSP file is found, the map stays empty and no included files are processed.
   */
  private void buildOffsetToIncludeTagMap() {
    if (myOffsetToIncludeTag == null) {

      myOffsetToIncludeTag = new TIntObjectHashMap<XmlTag>();
      JspFile jspFile = JspPsiUtil.getJspFile(this);
      if (jspFile != null) {
        XmlTag[] toInclude = jspFile.getDirectiveTags(JspDirectiveKind.INCLUDE, false);
        for (XmlTag anInclude : toInclude) {
          // Keyed by the directive's start offset, which processDeclarations compares with the
          // reference's offset.
          myOffsetToIncludeTag.put(anInclude.getTextRange().getStartOffset(), anInclude);
        }
      }
    }
  }

  public boolean isWritable() {
    return false;
  }

  public JspClass getJspClass() {
    // Takes the PSI of this node's file element and asks its view provider for the Java-language
    // tree. It returns the first class of that tree cast to JspClass, or null when the view has no
    // Java tree.
    PsiFile psiFile = (PsiFile)TreeUtil.getFileElement(this).getPsi();
    FileViewProvider viewProvider = psiFile.getViewProvider();
    PsiJavaFile root = (PsiJavaFile)viewProvider.getPsi(JavaLanguage.INSTANCE);

    return root == null ? null : (JspClass)root.getClasses()[0];
  }

  @NotNull
  public Language getLanguage() {
    final JavaLanguage result = JavaLanguage.INSTANCE;
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getLanguage must not return null");
    }
    return result;
  }

  public Icon getElementIcon(int flags) {
    // hasModifierProperty returns false for every name, so abstr is false here and the plain
    // method icon is chosen.
    boolean abstr = hasModifierProperty(PsiModifier.ABSTRACT);
    final Icon baseIcon = abstr ? PlatformIcons.ABSTRACT_METHOD_ICON : PlatformIcons.METHOD_ICON;
    final RowIcon baseIconLayer = ElementPresentationUtil.createLayeredIcon(baseIcon, this, false);
    // A visibility layer chosen from the flags is added on top of the layered base icon.
    return ElementPresentationUtil.addVisibilityIcon(this, flags, baseIconLayer);
  }

  protected boolean isVisibilitySupported() {
    return true;
  }

  public boolean isEquivalentTo(PsiElement another) {
    // Equivalence with another element is decided by the shared method-equivalence check rather
    // than by object identity.
    return PsiClassImplUtil.isMethodEquivalentTo(this, another);
  }

  @NotNull
  public SearchScope getUseScope() {
    final SearchScope result = PsiImplUtil.getMemberUseScope(this);
    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspHolderMethodImpl.getUseScope must not return null");
    }
    return result;
  }

  public PsiElement getContext() {
    final PsiClass containingClass = getContainingClass();
    // Falls back to the inherited context only when no containing class is found.
    return containingClass != null ? containingClass : super.getContext();
  }

  public PsiMethodReceiver getMethodReceiver() {
    return null;
  }

  public PsiType getReturnTypeNoResolve() {
    // The return type is the constant VOID, so no resolve is needed and it is the same value as
    // getReturnType.
    return getReturnType();
  }

}
