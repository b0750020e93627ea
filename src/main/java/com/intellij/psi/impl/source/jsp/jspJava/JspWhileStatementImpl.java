/*
 * Models a JSP custom-tag region as a while statement that has a body but no condition or
 * parentheses. Its main work is in processDeclarations, which offers the scripting variables
 * declared by custom tags so Java code in the page can resolve them. To build them,
 * MyVariablesProvider calls getTags to find every tag whose range overlaps this statement, then
 * collectVariables asks each tag's TagExtraInfo for its VariableInfo entries and sorts them by
 * scope. The result is kept in a CachedValue that is rebuilt when the file, out-of-code-block
 * structure or a tag descriptor's dependencies change, and dropped by clearCaches.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.jsp.impl.ExtendedTEI;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.jetbrains.annotations.NotNull;

public class JspWhileStatementImpl extends CompositePsiElement implements JspWhileStatement {
  /**
   * Created lazily in processDeclarations and null before the first call or after clearCaches; the
   * CachedValue itself decides when to recompute.
   */
  private CachedValue<VariablesGetter> myVariablesCachedValue;

  public void clearCaches() {
    myVariablesCachedValue = null;
    super.clearCaches();
  }

  /**
   * Snapshot of one computation, split by VariableInfo scope; it never changes after construction.
   */
  private static class VariablesGetter {
    /**
     * AT_BEGIN variables, offered to every lookup place.
     */
    private final PsiVariable[] myOutsideVars;
    /**
     * NESTED variables, each paired with the tag that declares it so visibility can be limited to
     * that tag's range.
     */
    private final Pair<PsiVariable, XmlTag>[] myInsideVars;
    /**
     * AT_END variables, each paired with its declaring tag so they can be hidden inside that tag.
     */
    private final Pair<PsiVariable, XmlTag>[] myOutsideOnlyVars;

    public VariablesGetter(Pair<PsiVariable, XmlTag>[] insideVars, PsiVariable[] outsideVars, Pair<PsiVariable, XmlTag>[] outsideOnlyVars) {
      myInsideVars = insideVars;
      myOutsideVars = outsideVars;
      myOutsideOnlyVars = outsideOnlyVars;
    }

    public Pair<PsiVariable, XmlTag>[] getInsideVars() {
      return myInsideVars;
    }

    public Pair<PsiVariable, XmlTag>[] getOutsideOnlyVars() {
      return myOutsideOnlyVars;
    }

    public PsiVariable[] getOutsideVars() {
      return myOutsideVars;
    }
  }

  private class MyVariablesProvider implements CachedValueProvider<VariablesGetter> {
    public CachedValueProvider.Result<VariablesGetter> compute() {
      List<Object> dependencies = new ArrayList<Object>();

      List<PsiVariable> outsideVariables = new ArrayList<PsiVariable>();
      List<Pair<PsiVariable, XmlTag>> insideVariables = new ArrayList<Pair<PsiVariable, XmlTag>>();
      List<Pair<PsiVariable, XmlTag>> outsideOnlyVariables = new ArrayList<Pair<PsiVariable, XmlTag>>();

      // The file and the out-of-code-block modification count are dependencies, so edits that
      // change the page's structure invalidate the cached variables.
      dependencies.add(getContainingFile());
      dependencies.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);

      final Iterable<XmlTag> tags = getTags();
      for (XmlTag tag : tags) {
        XmlElementDescriptor descriptor = tag.getDescriptor();
        if (descriptor != null) {
          // Each tag descriptor adds its own dependencies, so a change to the tag's definition
          // also forces a recompute.
          ContainerUtil.addAll(dependencies, descriptor.getDependences());
        }
        collectVariables(tag, outsideVariables, outsideOnlyVariables, insideVariables);
      }

      // The pair lists become raw-typed Pair arrays, since Java cannot create arrays of a generic
      // type directly.
      return new Result<VariablesGetter>(
        new VariablesGetter(
          insideVariables.toArray(new Pair[insideVariables.size()]),
          outsideVariables.toArray(new PsiVariable[outsideVariables.size()]),
          outsideOnlyVariables.toArray(new Pair[outsideOnlyVariables.size()])),
        ArrayUtil.toObjectArray(dependencies));
    }
  }

  public JspWhileStatementImpl() {
    super(JspElementType.JSP_WHILE_STATEMENT);
  }

  /**
   * The body is the first child; this returns null when there are no children and throws
   * ClassCastException if the first child is not a statement.
   */
  public PsiStatement getBody() {
    return (PsiStatement)getFirstChild();
  }

  /**
   * There is no condition or parentheses in a JSP tag loop, so these accessors always return null
   * and callers using the while-statement interface must allow for that.
   */
  public PsiExpression getCondition() {
    return null;
  }

  public PsiJavaToken getLParenth() {
    return null;
  }

  public PsiJavaToken getRParenth() {
    return null;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspWhileStatementImpl.accept must not be null");
    }
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitWhileStatement(this);
    }
    else{
      visitor.visitElement(this);
    }
  }

  public String toString() {
    return "JspWhileStatement";
  }

  private Iterable<XmlTag> getTags() {
    final List<XmlTag> result = new ArrayList<XmlTag>();
    final TextRange textRange = this.getTextRange();

    final JspFile containingFile = JspPsiUtil.getJspFile((this));
    final XmlDocument document = containingFile.getDocument();

    // collect every tag of the document whose range overlaps this statement
    XmlUtil.processXmlElements(document, new PsiElementProcessor() {
      public boolean execute(@NotNull PsiElement element) {
        if (element == null) {
          throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspWhileStatementImpl$1.execute must not be null");
        }
        // Overlap, not containment, is tested, so both enclosing and nested tags match: for a
        // statement spanning 10 to 50, tags spanning 0 to 100 and 20 to 30 are collected, while
        // one spanning 60 to 70 is not.
        if (element instanceof XmlTag && textRange.intersects(element.getTextRange())) {
          result.add((XmlTag)element);
        }
        // Returning true keeps the walk going, so the whole document is scanned.
        return true;
      }
    }, true);

    return result;
  }

  private void collectVariables(XmlTag tag, List<PsiVariable> outside, List<Pair<PsiVariable, XmlTag>> outsideOnly, List<Pair<PsiVariable, XmlTag>> inside) {
    XmlElementDescriptor descriptor = tag.getDescriptor();
    // Only JSP tag descriptors can supply TagExtraInfo; any other tag contributes no variables.
    if (!(descriptor instanceof JspElementDescriptorEx)) {
      return;
    }
    final JspElementDescriptorEx tldDescriptor = (JspElementDescriptorEx)descriptor;
    // The module is looked up from the original file, so a non-physical copy of the page is
    // resolved against the real file's module.
    final JspFile jspFile = JspPsiUtil.getJspFile(tag.getContainingFile().getOriginalFile());
    final Module module = JspUtil.getModuleForPsiElement(jspFile);

    TagExtraInfo extraInfo = tldDescriptor.getExtraInfo(module);
    VariableInfo[] variableInfo = extraInfo != null ? extraInfo.getVariableInfo(JspImplUtil.getTagData(tag)) : null;
    // A tag with no extra info, or extra info that returns null, is treated as declaring no
    // variables.
    if (variableInfo == null) variableInfo = new VariableInfo[0];

    for (final VariableInfo info : variableInfo) {
      // Null entries in the returned array are skipped.
      if (info == null) continue;

      PsiElement identifierForVariable = null;
      int scope = info.getScope();

      // An ExtendedTEI may name a specific element as the variable's declaration; otherwise the
      // tag itself serves as the declaring element.
      if (extraInfo instanceof ExtendedTEI) {
        identifierForVariable = ((ExtendedTEI)extraInfo).getIdentifierForVariable(info, tag);
      }
      // A variable with no class name is typed as java.lang.Object.
      String className = info.getClassName() != null ? info.getClassName() : "java.lang.Object";
      PsiType type = JspImplUtil.buildTypeFromTypeString(className, this, jspFile);
      JspImplicitVariableImpl implicitDescriptor =
        new JspImplicitVariableImpl(tag.getContainingFile(), info.getVarName(), type, identifierForVariable != null ? identifierForVariable : tag, null);

      // Any scope value other than the three VariableInfo constants matched here adds nothing.
      switch (scope) {
        case VariableInfo.AT_BEGIN:
          outside.add(implicitDescriptor);
          break;
        case VariableInfo.NESTED:
          inside.add(new Pair<PsiVariable, XmlTag>(implicitDescriptor, tag));
          break;
        case VariableInfo.AT_END:
          outsideOnly.add(new Pair<PsiVariable, XmlTag>(implicitDescriptor, tag));
          break;
      }
    }
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {

    if (processor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspWhileStatementImpl.processDeclarations must not be null");
    }
    if (state == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspWhileStatementImpl.processDeclarations must not be null");
    }
    if (place == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspWhileStatementImpl.processDeclarations must not be null");
    }

    // Lookup on an invalid or detached element fails fast with PsiInvalidElementAccessException.
    if (!isValid()) throw new PsiInvalidElementAccessException(this, "!valid");
    if (getContainingFile() == null) {
      final PsiElement parent = getParent();
      throw new PsiInvalidElementAccessException(this, "containingFile == null; parent = "+parent);
    }

    // Passing false creates the cached value without tracking the value itself as a dependency; it
    // is recomputed only through the dependencies returned by compute.
    if (myVariablesCachedValue == null) {
      myVariablesCachedValue = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(
        new MyVariablesProvider(), false);
    }
    
    // Returns the cached snapshot, or runs MyVariablesProvider again if any dependency changed.
    final VariablesGetter variablesGetter = myVariablesCachedValue.getValue();

    // Tells the processor that this statement holds the declarations offered below.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    // AT_BEGIN variables are offered wherever the place is; a false from the processor stops the
    // lookup at once.
    for (PsiVariable implicitVar : variablesGetter.getOutsideVars()) {
      if (!processor.execute(implicitVar, state)) return false;
    }

    for (Pair<PsiVariable, XmlTag> implicitVarForTag : variablesGetter.getOutsideOnlyVars()) {
      // AT_END variables are offered only when the place lies outside the declaring tag: for a tag
      // spanning 20 to 80, a place at 30 to 35 skips the variable, while a place at 90 to 95 is
      // offered it.
      if (!implicitVarForTag.getSecond().getTextRange().contains(place.getTextRange()) && !processor.execute(implicitVarForTag.getFirst(), state)) {
        return false;
      }
    }

    for (Pair<PsiVariable, XmlTag> implicitVarForTag : variablesGetter.getInsideVars()) {
      // NESTED variables are offered only when the place overlaps the declaring tag's range, so
      // they are visible only inside that tag.
      if (implicitVarForTag.getSecond().getTextRange().intersects(place.getTextRange()) && !processor.execute(implicitVarForTag.getFirst(), state)) return false;
    }
    
    // True means every variable was offered and the processor should continue its search beyond
    // this element.
    return true;
  }
}
