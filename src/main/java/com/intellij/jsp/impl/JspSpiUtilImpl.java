/*
 * Supplies the concrete implementations behind JspSpiUtil's underscore-prefixed hooks, mostly by
 * delegating to JspUtil, the project's JspFileIndex and ELResolveUtil. Include queries look up the
 * per-project index through the file's project. The two EL property methods walk a class's
 * properties with ELResolveUtil.iterateClassProperties, passing an anonymous ELElementProcessor
 * that reacts only to methods. A static map, filled once when the class loads, translates element
 * kinds to element types.
 */
package com.intellij.jsp.impl;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspPropertyResultLookupValue;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspSpiUtilImpl extends JspSpiUtil {
  /**
   * Filled in the static block below and only read afterwards; a kind missing from it makes
   * _getJspElementType return null.
   */
  static private final Map<JspElementType.Kind,IElementType> TYPE_OF_KIND = new HashMap<JspElementType.Kind,IElementType>();

  static {
    TYPE_OF_KIND.put(JspElementType.Kind.HOLDER_TEMPLATE_DATA,JspElementTypeEx.HOLDER_TEMPLATE_DATA);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_TEMPLATE_EXPRESSION,JspElementTypeEx.JSP_TEMPLATE_EXPRESSION);
    TYPE_OF_KIND.put(JspElementType.Kind.HOLDER_METHOD,JspElementTypeEx.HOLDER_METHOD);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_TEMPLATE_STATEMENT,JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_CLASS_LEVEL_DECLARATION_STATEMENT,JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_CODE_BLOCK,JspElementTypeEx.JSP_CODE_BLOCK);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_WHILE_STATEMENT,JspElementTypeEx.JSP_WHILE_STATEMENT);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_BLOCK_STATEMENT,JspElementTypeEx.JSP_BLOCK_STATEMENT);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_CLASS,JspElementTypeEx.JSP_CLASS);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_METHOD_CALL,JspElementTypeEx.JSP_METHOD_CALL);
    // These last two kinds map to BaseJspElementType constants, while the other ten map to
    // JspElementTypeEx ones.
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_EXPRESSION,BaseJspElementType.JSP_EXPRESSION);
    TYPE_OF_KIND.put(JspElementType.Kind.JSP_SCRIPTLET,BaseJspElementType.JSP_SCRIPTLET);
  }

  protected int _escapeCharsInJspContext(final JspFile file, final int offset, final String toEscape) throws IncorrectOperationException {
    return JspUtil.escapeCharsInJspContext(file, offset, toEscape);
  }

  protected void _visitAllIncludedFilesRecursively(final BaseJspFile jspFile, final Processor<BaseJspFile> visitor) {
    // The third argument is always true here; its meaning is defined by JspUtil's recursive walk.
    JspUtil.visitAllIncludedFilesRecursively(jspFile, visitor, true);
  }

  /**
   * Finds the first method of resolvedClass whose PropertyUtil property name equals the
   * reference's canonical text; for example, the text "name" matches a method whose derived
   * property name is "name". Returns null when resolvedClass is null or no method matches.
   * Variables, namespace prefixes and IProperty entries are ignored.
   */
  @Nullable
  protected PsiElement _resolveMethodPropertyReference(@NotNull PsiReference reference,
                                                       @Nullable PsiClass resolvedClass,
                                                       boolean readable) {
    final String name = reference.getCanonicalText();
    // A one-element array lets the anonymous processor hand back its match; it stays null when
    // nothing matches.
    final PsiElement[] result = new PsiElement[1];

    ELElementProcessor processor = new ELElementProcessor() {
      // Holds the latest substitutor passed in through setSubstitutor during iteration.
      private PsiSubstitutor mySubstitutor;

      public boolean processNSPrefix(String namespace) {
          return false;
      }

      public boolean processVariable(PsiVariable variable) {
          return false;
      }

      public boolean processMethod(PsiMethod method) {
            if (name.equals(PropertyUtil.getPropertyName(method))) {
                result[0] = method;
                // Stores the substitutor that is current at match time on the method, under
                // ELResolveUtil.SUBSTITUTOR. Returning false then stops the iteration, so the
                // first match wins.
                method.putUserData(ELResolveUtil.SUBSTITUTOR, mySubstitutor);
                return false;
            }
        return true;
      }

      public boolean processProperty(IProperty property) {
          return false;
      }

      public void setSubstitutor(PsiSubstitutor substitutor) {
          mySubstitutor = substitutor;
      }

      @Nullable
      public String getNameHint() {
        return null;
      }
    };

    processProperties(processor, resolvedClass, readable);

    return result[0];
  }

  /**
   * A null class skips iteration entirely, so each caller is left with its empty result.
   */
  private static void processProperties(final ELElementProcessor processor, final PsiClass resolveClass, final boolean readable) {
    if (resolveClass != null) {
      ELResolveUtil.iterateClassProperties(resolveClass, processor, readable);
    }
  }

  /**
   * Builds completion variants for every property method of resolvedClass, keeping one per
   * distinct presentation string. The first method seen for a presentation wins and later
   * duplicates are dropped. Returns an empty array when resolvedClass is null.
   */
  protected Object[] _getMethodPropertyReferenceVariants(@NotNull PsiReference reference,
                                      @Nullable PsiClass resolvedClass,
                                      boolean readable) {
    // Keyed by presentation text, so two methods that present the same way yield a single variant.
    final Map<String, JspPropertyResultLookupValue> properties = new HashMap<String, JspPropertyResultLookupValue>(1);

    processProperties(new ELElementProcessor() {

      public boolean processNSPrefix(String namespace) {
          return false;
      }

      public boolean processVariable(PsiVariable variable) {
          return false;
      }

      public boolean processMethod(PsiMethod method) {
        final JspPropertyResultLookupValue myPropertyResultLookupValue = new JspPropertyResultLookupValue(method, readable);
            if (!properties.containsKey(myPropertyResultLookupValue.getPresentation())) {
                properties.put(myPropertyResultLookupValue.getPresentation(), myPropertyResultLookupValue);
            }
            // Returning true keeps the iteration going so that every method is collected.
            return true;
      }

      public boolean processProperty(IProperty property) {
          return false;
      }

      @Nullable
      public String getNameHint() {
        return null;
      }

      // Substitutors are ignored here because the variants do not carry one.
      public void setSubstitutor(PsiSubstitutor mySubstitutor) {
      }
    }, resolvedClass, readable);

    return properties.values().toArray(new Object[properties.size()]);
  }

  public boolean _isIncluded(@NotNull final JspFile jspFile) {
    VirtualFile vFile = jspFile.getVirtualFile();

    // A file without a VirtualFile is reported as not included, without querying the index.
    return vFile != null && JspFileIndex.getInstance(jspFile.getProject()).isIncluded(vFile);
  }

  protected boolean _isIncludingAnything(@NotNull final JspFile jspFile) {
    VirtualFile vFile = jspFile.getVirtualFile();
    // As in _isIncluded, a missing VirtualFile gives false before the index is consulted.
    return vFile != null && JspFileIndex.getInstance(jspFile.getProject()).isIncludingAnything(vFile);
  }

  public PsiFile[] _getIncludingFiles(@NotNull PsiFile file) {
    return JspFileIndex.getInstance(file.getProject()).getIncludingFiles(file);
  }

  @NotNull
  protected PsiFile[] _getIncludedFiles(@NotNull final JspFile jspFile) {
    // The index yields BaseJspFile[], which is returned as PsiFile[] through array covariance.
    final BaseJspFile[] files = JspFileIndex.getInstance(jspFile.getProject()).getIncludedFiles(jspFile);

    return files;
  }

  protected IElementType _getJspElementType(@NotNull JspElementType.Kind kind) {
    // Returns null for any kind that has no entry in TYPE_OF_KIND.
    return TYPE_OF_KIND.get(kind);
  }
}
