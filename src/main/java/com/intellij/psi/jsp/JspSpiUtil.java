/*
 * Offers JSP services as static calls: each one but isJavaContext looks up the registered
 * JspSpiUtil service on every call and hands the work to its protected underscore-named method.
 * When no service is registered the calls answer false, 0 or null, or do nothing, instead of
 * failing.
 */
package com.intellij.psi.jsp;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import org.jetbrains.annotations.Nullable;

/**
 * The JSP services other plug-ins use, reached through static methods; the registered implementation does the work.
 */
public abstract class JspSpiUtil {
  /**
   * Looked up anew on each call, not cached; may be null.
   */
  private static JspSpiUtil getJspSpiUtil() {
    return ServiceManager.getService(JspSpiUtil.class);
  }

  /** A position inside the Java code of a JSP page (a scriptlet, declaration or expression). */
  public static boolean isJavaContext(PsiElement position) {
    PsiFile file = position == null ? null : position.getContainingFile();
    // True only for Java-language trees whose file lies in a JSP page; a null position gives
    // false.
    return file != null && file.getLanguage() == StdLanguages.JAVA && JspPsiUtil.isInJspFile(file);
  }

  public static boolean isIncludedOrIncludesSomething(JspFile file) {
    // Short-circuits: isIncludingAnything is not asked once isIncluded is true.
    return isIncluded(file) || isIncludingAnything(file);
  }

  public static boolean isIncluded(JspFile jspFile) {
    JspSpiUtil util = getJspSpiUtil();
    return util != null && util._isIncluded(jspFile);
  }

  public static boolean isIncludingAnything(JspFile jspFile) {
    JspSpiUtil util = getJspSpiUtil();
    return util != null && util._isIncludingAnything(jspFile);
  }

  public static int escapeCharsInJspContext(JspFile file, int offset, String toEscape) throws IncorrectOperationException {
    JspSpiUtil util = getJspSpiUtil();
    // Without a service no characters are escaped and 0 is returned.
    return util == null ? 0 : util._escapeCharsInJspContext(file, offset, toEscape);
  }

  public static void visitAllIncludedFilesRecursively(BaseJspFile jspFile, Processor<BaseJspFile> visitor) {
    JspSpiUtil util = getJspSpiUtil();
    if (util != null) util._visitAllIncludedFilesRecursively(jspFile, visitor);
  }

  public static com.intellij.psi.tree.IElementType getJspElementType(JspElementType.Kind kind) {
    JspSpiUtil util = getJspSpiUtil();
    // Null without a service, which JspElementType's constants then keep.
    return util == null ? null : util._getJspElementType(kind);
  }

  /**
   * The hooks below are what a registered implementation must supply.
   */
  protected abstract com.intellij.psi.tree.IElementType _getJspElementType(JspElementType.Kind kind);

  protected abstract int _escapeCharsInJspContext(JspFile file, int offset, String toEscape) throws IncorrectOperationException;

  protected abstract void _visitAllIncludedFilesRecursively(BaseJspFile jspFile, Processor<BaseJspFile> visitor);

  protected abstract boolean _isIncluded(JspFile jspFile);

  protected abstract boolean _isIncludingAnything(JspFile jspFile);

}
