/*
 * Inspects web.xml and reports an error on a Spring-WS message dispatcher servlet whose
 * application context cannot be found, offering a quick fix that creates the file. checkDomElement
 * reports only when no context file resolves for the servlet, its name is non-blank and free of
 * path separators, and no contextConfigLocation parameter is set. The fix is offered only when
 * web.xml sits directly in a directory named WEB-INF, and that directory becomes the target of the
 * created file.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMessageDispatcherWebXmlInspection extends BasicDomElementsInspection<WebApp> {
  public SpringMessageDispatcherWebXmlInspection() {
    super(WebApp.class);
  }

  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    if (element instanceof Servlet) {
      Servlet servlet = (Servlet)element;
      if (SpringWebServicesUtil.isMessageDispatcherServlet(servlet)) {

        final Set<XmlFile> contexts = SpringWebServicesUtil.getMessageDispatcherServletContexts(servlet);
        // Any resolved context file means nothing is reported for this servlet.
        if (contexts.size() == 0) {
          final String servletName = servlet.getServletName().getStringValue();
          WebApp webApp = servlet.getParentOfType(WebApp.class, false);
          // A blank name, or one such as ws/dispatcher, is skipped, since the expected context
          // path is built from the servlet name.
          if (!StringUtil.isEmptyOrSpaces(servletName) && !containsPathSeparators(servletName)) {

            final ParamValue contextConfigLocation = SpringWebServicesUtil.getContextConfigurationParam(servlet);
            // With an explicit contextConfigLocation parameter, no error is reported here even
            // though no context file resolved.
            if (contextConfigLocation == null) {
              final String path = SpringWebServicesUtil.getApplicationContextRelativePath(servletName);
              // The problem is attached to the servlet-name element, and its message names the
              // relative path where the context was expected.
              holder.createProblem(servlet.getServletName(), HighlightSeverity.ERROR,
                        SpringWebServicesBundle.message("SpringMessageDispatcherWebXmlInspection.cannot.find.app.context", path),
                        getLocalFixes(servletName, webApp));
            }

          }
        }
      }
    }
  }

  private boolean containsPathSeparators(@NotNull String name) {
    // Checks both the forward slash and the platform separator, so on Windows a backslash also
    // counts.
    return name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0;
  }

  /**
   * Returns an empty fix array rather than null when the web app or the WEB-INF directory is
   * missing, so the problem is still reported, just without a fix.
   */
  private LocalQuickFix[] getLocalFixes(@NotNull String servletName, @Nullable WebApp webApp) {
    if (webApp != null) {
      final PsiDirectory psiDirectory = getWebInfPsiDirectory(webApp);
      if (psiDirectory != null) {
        return new LocalQuickFix[] {new CreateSpringWebServiceApplicationContextFix(servletName, psiDirectory)};
      }
    }

    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Nullable
  private PsiDirectory getWebInfPsiDirectory(@NotNull WebApp webApp) {
    final PsiFile file = webApp.getContainingFile();
    if (file != null) {
      final PsiDirectory parent = file.getParent();
      // Only the immediate parent directory is checked; a web.xml located anywhere else yields no
      // directory and therefore no fix.
      if (parent != null && "WEB-INF".equals(parent.getName())) {
        return parent;
      }
    }

    return null;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @NotNull
  public String getGroupDisplayName() {
    return SpringWebServicesBundle.message("spring.ws.model.inspection.group.name");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return SpringWebServicesBundle.message("spring.ws.web.xml.inspection");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "SpringMessageDispatcherWebXmlInspection";
  }
}
