/*
 * Inspects Spring bean XML files that define Spring Web Services beans and reports configuration
 * errors on the file's root element. If the module's web facets declare a message dispatcher
 * servlet, the file's name and location are checked against that servlet. Otherwise the file's
 * Spring model must contain a bean of one of four transport types. If none is found, an error is
 * raised that carries quick fixes for adding a transport or registering the servlet in web.xml. No
 * state is kept between calls.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.highlighting.SpringBeanInspectionBase;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesConfigurationsInspection extends SpringBeanInspectionBase {

  /**
   * Files outside any module, or without Spring Web Services beans, are skipped before any facet
   * or model lookup is done.
   */
  public void checkFileElement(DomFileElement<Beans> domFileElement, DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    if (module == null) {
      return;
    }
    if (!SpringWebServicesUtil.isSpringWebServiceBeansDefined(domFileElement)) {
      return;
    }

    final Collection<WebFacet> webFacets = WebFacet.getInstances(module);

    // The servlet is searched across every web facet of the module. When it is found, the
    // transport check below is not run at all.
    final Servlet messageDispatcherServlet = SpringWebServicesUtil.getMessageDispatcherServlet(webFacets);
    if (messageDispatcherServlet != null) {
      checkFileNameAndLocation(domFileElement, holder, messageDispatcherServlet);
    } else {
      XmlFile xmlFile = domFileElement.getFile();
      final SpringModel springModel = SpringManager.getInstance(xmlFile.getProject()).getSpringModelByFile(xmlFile);
      // A null Spring model produces no problem, so files the Spring manager cannot model are
      // silently accepted.
      if (springModel != null && !isSpringWebServiceTransportConfigured(springModel)) {
        holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR, SpringWebServicesBundle.message(
                "SpringWebServicesConfigurationsInspection.transport.is.not.configured"),
                             getLocalFixes(domFileElement, module));
      }
    }
  }

  /**
   * The three transport fixes are always offered, and the web.xml servlet fix only when
   * registerMessageDispatcherServletInWebXmlFix accepts the file. The fixes are gathered in a
   * HashSet, so their order in the returned array does not follow insertion order.
   */
  private LocalQuickFix[] getLocalFixes(@NotNull DomFileElement<Beans> domFileElement, @NotNull Module module) {
    final Set<LocalQuickFix> fixes = new HashSet<LocalQuickFix>();
    final XmlFile xmlFile = domFileElement.getFile();
    registerMessageDispatcherServletInWebXmlFix(fixes, xmlFile);
    registerJmsTranspoertFix(fixes, xmlFile);
    registerEmailTranspoertFix(fixes, xmlFile);
    registerEmbeddedHttpTransportFix(fixes, xmlFile);

    return fixes.toArray(new LocalQuickFix[fixes.size()]);
  }

  private static void registerEmbeddedHttpTransportFix(@NotNull Set<LocalQuickFix> fixes, @NotNull XmlFile xmlFile) {
    fixes.add(new AddEmbeddedHttpTransportSupportFix(xmlFile));
  }

  private static void registerEmailTranspoertFix(@NotNull Set<LocalQuickFix> fixes, @NotNull XmlFile xmlFile) {
    fixes.add(new AddEmailTransportSupportFix(xmlFile));
  }

  private static void registerJmsTranspoertFix(@NotNull Set<LocalQuickFix> fixes, @NotNull XmlFile xmlFile) {
    fixes.add(new AddJmsTransportSupportFix(xmlFile));
  }

  private static void registerMessageDispatcherServletInWebXmlFix(Set<LocalQuickFix> fixes, XmlFile xmlFile) {
    // Only a file whose name ends in "-servlet.xml" and whose direct parent directory is WEB-INF
    // qualifies for this fix.
    if (xmlFile.getName().endsWith("-servlet.xml") && isFileInWebInfDirectory(xmlFile)) {
      final WebApp webApp = getWebApp(xmlFile);
      String servletName = getServletName(xmlFile.getName());
      // An empty prefix, as in a file named just "-servlet.xml", gives an empty servlet name, and
      // no fix is added.
      if (webApp != null && !StringUtil.isEmptyOrSpaces(servletName)) {
        fixes.add(new AddMessageDispatcherServletInWebXmlFix(webApp, servletName));
      }

    }
  }

  @Nullable
  private static WebApp getWebApp(@NotNull XmlFile xmlFile) {
    final WebFacet webFacet = WebUtil.getWebFacet(xmlFile);
    return webFacet == null ? null : webFacet.getRoot();
  }


  /**
   * Returns the part of the name before the first "-servlet.xml", so "orders-servlet.xml" yields
   * "orders". Returns null when that suffix is absent.
   */
  @Nullable
  private static String getServletName(@NotNull String filename) {
    int index = filename.indexOf("-servlet.xml");
    return index < 0 ? null : filename.substring(0, index);
  }


  /**
   * The checks run in order and stop at the first transport found, so a single matching bean is
   * enough to satisfy the inspection.
   */
  private boolean isSpringWebServiceTransportConfigured(@NotNull SpringModel springModel) {
    if (isEmbeddedHttpServerTransportConfigured(springModel)) {
      return true;
    }
    if (isWiringUpSpringWebServicesInDispatcherServlet(springModel)) {
      return true;
    }
    if (isJmsTransportConfigured(springModel)) {
      return true;
    }
    if (isEmailTransportConfigured(springModel)) {
      return true;
    }
    return false;
  }

  private boolean isEmbeddedHttpServerTransportConfigured(SpringModel springModel) {
    // The lookup matches subclasses of the named class as well, and any non-zero count counts as
    // configured.
    return springModel.findBeansByPsiClassWithInheritance(
            "org.springframework.remoting.support.SimpleHttpServerFactoryBean").size() > 0;
  }

  private boolean isEmailTransportConfigured(@NotNull SpringModel springModel) {
    return springModel.findBeansByPsiClassWithInheritance(
            "org.springframework.ws.transport.mail.MailMessageReceiver").size() > 0;
  }

  private boolean isJmsTransportConfigured(@NotNull SpringModel springModel) {
    return springModel.findBeansByPsiClassWithInheritance(
            "org.springframework.jms.listener.AbstractJmsListeningContainer").size() > 0;
  }

  private boolean isWiringUpSpringWebServicesInDispatcherServlet(@NotNull SpringModel springModel) {
    return springModel.findBeansByPsiClassWithInheritance(
            "org.springframework.ws.transport.http.WebServiceMessageReceiverHandlerAdapter").size() > 0;
  }

  private void checkFileNameAndLocation(@NotNull DomFileElement<Beans> domFileElement,
                                        @NotNull DomElementAnnotationHolder holder,
                                        @NotNull Servlet messageDispatcherServlet) {
    // When the servlet names its context file through a configuration parameter, the file name and
    // location are not constrained, so nothing is reported.
    if (SpringWebServicesUtil.getContextConfigurationParam(messageDispatcherServlet) != null) {
      return;
    }
    final XmlFile xmlFile = domFileElement.getFile();
    final String servletName = messageDispatcherServlet.getServletName().getStringValue();
    // A blank servlet name skips both checks, because no expected file name can be derived from
    // it.
    if (!StringUtil.isEmptyOrSpaces(servletName)) {
      final String contextFileName = SpringWebServicesUtil.getApplicationContextFileName(servletName);
      // A file with the expected name is only flagged when it is outside WEB-INF. A file with any
      // other name is flagged with the expected relative path for this servlet.
      if (contextFileName.equals(xmlFile.getName())) {
        if (!isFileInWebInfDirectory(xmlFile)) {
          holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR, SpringWebServicesBundle.message(
                  "SpringWebServicesConfigurationsInspection.should.be.located.in.web.inf"));
        }
      } else {
        holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR,
                             SpringWebServicesBundle.message(
                                     "SpringWebServicesConfigurationsInspection.should.be.configured.with.specific.file.name",
                                     SpringWebServicesUtil.getApplicationContextRelativePath(servletName)));
      }
    }
  }

  private static boolean isFileInWebInfDirectory(@NotNull XmlFile xmlFile) {
    final PsiDirectory psiDirectory = xmlFile.getParent();
    // Only the immediate parent is checked, with a case-sensitive name match, so a file in a
    // subdirectory of WEB-INF fails.
    return psiDirectory != null && "WEB-INF".equals(psiDirectory.getName());
  }

  /**
   * Problems found by this inspection are shown at error level unless the user changes it.
   */
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return SpringWebServicesBundle.message("spring.ws.configuration.inspection");
  }

  /**
   * The identifier is returned as a fixed literal and is not localized, unlike the display name.
   */
  @NonNls
  @NotNull
  public String getShortName() {
    return "SpringWebServicesConfigurationsInspection";
  }
}
