/*
 * Presents a JSP file as a Java file by delegating class, package, import-list and language-level
 * queries to the Java-language PSI tree held by the same view provider. Renaming the package is
 * refused, and the import lookups return empty arrays or null. Adding an import is handed to the
 * Java code style manager. getDirectiveTagsInContext starts from the root context file given by
 * JspContextManager and gathers directives of one kind from it and from the files it includes.
 * Declaration processing runs the inherited scope walk first and, for JSPX files only, goes on
 * into script declarations.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.source.html.ScriptSupportUtil;
import com.intellij.psi.impl.source.jsp.jspJava.JspClass;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JavaJspElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspFileImpl extends BaseJspFileImpl implements JspFile, PsiJavaFile{
  public JspFileImpl(@NotNull JspxFileViewProvider viewProvider){
    super(viewProvider);
  }

  /**
   * Java-aware JSP visitors get the specific visitJspFile callback; any other visitor sees this as
   * a plain file.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaJspElementVisitor) {
      ((JavaJspElementVisitor)visitor).visitJspFile(this);
    }
    else {
      visitor.visitFile(this);
    }
  }

  public JspClass getJavaClass(){
    JspJavaFileImpl psiFile = getJavaRoot();
    return psiFile.getJavaClass();
  }

  /**
   * Assumes the view provider supplies a JspJavaFileImpl for the Java language; every delegating
   * method below depends on this cast.
   */
  private JspJavaFileImpl getJavaRoot(){
    return (JspJavaFileImpl)getViewProvider().getPsi(StdLanguages.JAVA);
  }

  protected <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T baseJspFile, Processor<T> processor) {
    JspUtil.visitAllIncludedFilesRecursively(baseJspFile, processor, true);
  }

  /**
   * Directives come from the root context file and the files it includes, not from this file
   * alone.
   */
  public XmlTag[] getDirectiveTagsInContext(final JspDirectiveKind directiveKind) {
    final List<XmlTag> directives = new ArrayList<>();

    final JspContextManager manager = JspContextManager.getInstance(getProject());
    assert manager != null;

    final BaseJspFile rootContext = manager.getRootContextFile(this);
    // Returning true keeps the recursive visit going, so each file it reaches adds its directives.
    Processor<BaseJspFile> fileProcessor = new Processor<BaseJspFile>() {
      @Override
      public boolean process(BaseJspFile jspFile) {
        directives.addAll(JspDirectiveCollector.collectDirectives(jspFile, directiveKind));
        return true;
      }
    };
    // The root's own directives are gathered by this direct call, before the recursive visit over
    // the files it includes.
    fileProcessor.process(rootContext);
    JspUtil.visitAllIncludedFilesRecursively(rootContext, fileProcessor, true);

    return directives.toArray(new XmlTag[directives.size()]);
  }

  @NotNull
  public PsiClass[] getClasses(){
    return getJavaRoot().getClasses();
  }

  @Nullable
  public PsiPackageStatement getPackageStatement(){
    return getJavaRoot().getPackageStatement();
  }

  @NotNull
  public String getPackageName(){
    return getJavaRoot().getPackageName();
  }

  public void setPackageName(String packageName) throws IncorrectOperationException{
    // The package of a JSP cannot be changed through this API, so every call ends in this
    // exception.
    throw new IncorrectOperationException("Cannot set package name for jsp files");
  }

  @Nullable
  public PsiImportList getImportList() {
    return getJavaRoot().getImportList();
  }

  /**
   * No import reference is ever located; callers get null for any class.
   */
  public PsiJavaCodeReferenceElement findImportReferenceTo(PsiClass aClass) {
    return null;
  }

  public boolean importClass(PsiClass aClass) {
    return JavaCodeStyleManager.getInstance(getProject()).addImport(this, aClass);
  }

  @NotNull
  public String[] getImplicitlyImportedPackages() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @NotNull
  public PsiJavaCodeReferenceElement[] getImplicitlyImportedPackageReferences() {
    return PsiJavaCodeReferenceElement.EMPTY_ARRAY;
  }

  @NotNull
  public LanguageLevel getLanguageLevel() {
    return getJavaRoot().getLanguageLevel();
  }

  @NotNull
  public PsiClass[] getSingleClassImports(boolean checkIncludes) {
    return PsiClass.EMPTY_ARRAY;
  }

  @NotNull
  public PsiElement[] getOnDemandImports(boolean includeImplicit, boolean checkIncludes) {
    return PsiElement.EMPTY_ARRAY;
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // A false result from the inherited walk means the processor asked to stop, so script
    // declarations are searched only when it returned true and the file is JSPX.
    boolean b = super.processDeclarations(processor, state, lastParent, place);
    if(b && getLanguage() == StdLanguages.JSPX) b = ScriptSupportUtil.processDeclarations(this, processor, state, lastParent, place);
    return b;
  }

}
