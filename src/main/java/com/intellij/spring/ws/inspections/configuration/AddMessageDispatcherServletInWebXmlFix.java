/*
 * Registers a Spring web-services MessageDispatcherServlet in a web.xml model, as both an
 * inspection quick fix and an editor intention. Both entry points run doFix, which adds the
 * servlet and two URL mappings inside one write command. Highlighting is refreshed afterwards and
 * the editor moves to the new servlet. The servlet name passed in links the servlet to its
 * mappings.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.spring.model.SpringUtils;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import org.jetbrains.annotations.NotNull;

public class AddMessageDispatcherServletInWebXmlFix implements LocalQuickFix, IntentionAction {
  /**
   * The web.xml DOM root that receives the servlet and its mappings.
   */
  private WebApp myWebApp;
  /**
   * Used for the servlet and for both mappings; the mappings refer to the servlet only through
   * this name.
   */
  private String myServletName;

  public AddMessageDispatcherServletInWebXmlFix(@NotNull WebApp webApp, @NotNull String servletName) {
    myWebApp = webApp;
    myServletName = servletName;
  }

  @NotNull
  public String getName() {
    return SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.register.message.dispatcher.servlet.fix");
  }

  @NotNull
  public String getText() {
    return getName();
  }

  @NotNull
  public String getFamilyName() {
    return SpringWebServicesBundle.message("spring.ws.model.inspection.group.name");
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // No check is made for an existing servlet, so applying the fix twice adds a second servlet
    // with the same name.
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    doFix(project);

    // Clearing DOM annotations and restarting the daemon removes the stale warning at once.
    final DomElementAnnotationsManager annotationsManager = DomElementAnnotationsManager.getInstance(project);
    annotationsManager.dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  public boolean startInWriteAction() {
    // doFix opens its own WriteCommandAction, so the platform does not wrap this in a write
    // action.
    return false;
  }

  public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
    doFix(project);

    final DomElementAnnotationsManager annotationsManager = DomElementAnnotationsManager.getInstance(project);
    annotationsManager.dropAnnotationsCache();
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  protected void doFix(Project project) {
    // Without a web model backed by a file there is nothing to edit, so the fix silently does
    // nothing.
    if (myWebApp != null && myWebApp.getContainingFile() != null) {
      // The command is bound to the web.xml file, so all the additions below form one undoable
      // change.
      new WriteCommandAction<WebApp>(project, myWebApp.getContainingFile()){
        protected void run(Result<WebApp> webAppResult)
          throws Throwable {
          final Servlet servlet = myWebApp.addServlet();
          servlet.getServletName().setStringValue(myServletName);
          // The servlet class is written as a fully qualified name string, so no class lookup
          // happens here.
          servlet.getServletClass().setStringValue("org.springframework.ws.transport.http.MessageDispatcherServlet");

          // Two mappings share the servlet name, so requests to "/services" and to any path ending
          // in ".wsdl" are both routed to the servlet.
          final ServletMapping servletMapping = myWebApp.addServletMapping();
          servletMapping.getServletName().setStringValue(myServletName);
          servletMapping.addUrlPattern().setStringValue("/services");

          final ServletMapping servletMapping2 = myWebApp.addServletMapping();
          servletMapping2.getServletName().setStringValue(myServletName);
          servletMapping2.addUrlPattern().setStringValue("*.wsdl");

          // Navigation runs after all elements exist, so the caret lands on the finished servlet
          // entry.
          SpringUtils.navigate(servlet);
        }
      }.execute();
    }
  }
}
