/*
 * Puts a gutter navigation icon on web.xml servlet declarations whose servlet class is the Spring
 * WS MessageDispatcherServlet. The icon leads to the XML context files that SpringWebServicesUtil
 * finds for that servlet. annotate turns each XML tag into its DOM element and keeps only Servlet
 * elements with that exact class. It then hands them to annotateMessageDispatcherServlet, which
 * builds the icon with CONVERTER as the target mapper and attaches it to the servlet-name tag.
 */
package com.intellij.spring.ws.annotators;

import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.ide.util.gotoByName.GotoFileCellRenderer;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.SpringIcons;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceDispatcherServletGutterAnnotator implements Annotator {
  /**
   * Maps each target context file to a collection holding that file itself, so the icon navigates
   * to the whole file rather than to some element inside it.
   */
  private static final NotNullFunction<XmlFile,Collection<? extends PsiElement>> CONVERTER =
    new NotNullFunction<XmlFile, Collection<? extends PsiElement>>() {
    @NotNull
    public Collection<? extends PsiElement> fun(final XmlFile pointer) {
      return ContainerUtil.createMaybeSingletonList(pointer);
    }
  };

  private static void annotateMessageDispatcherServlet(@NotNull final Servlet servlet, @NotNull final AnnotationHolder holder) {
    Set<XmlFile> files = SpringWebServicesUtil.getMessageDispatcherServletContexts(servlet);
    // When no context files are found, no icon is installed, so a servlet with no context file
    // gets no gutter mark.
    if (files.size() > 0) {
      NavigationGutterIconBuilder<XmlFile> iconBuilder = NavigationGutterIconBuilder.create(SpringIcons.CONFIG_FILE, CONVERTER);
      iconBuilder
        .setTargets(files).setPopupTitle(SpringWebServicesBundle.message("message.dispatcher.servlet.context.choose"))
        .setTooltipText(SpringWebServicesBundle.message("message.dispatcher.servlet.context"))
        .setCellRenderer(new GotoFileCellRenderer(files.size()))
        .install(holder, servlet.getServletName().getXmlTag());
    }
  }

  /**
   * Called for each PSI element; only XML tags that map to a Servlet DOM element go further.
   */
  public void annotate(@NotNull final PsiElement psiElement, @NotNull AnnotationHolder holder) {
    if (psiElement instanceof XmlTag) {
      DomElement element = DomManager.getDomManager(psiElement.getProject()).getDomElement((XmlTag)psiElement);
      if (element instanceof Servlet) {
        Servlet servlet = (Servlet)element;
        // The match is an exact string comparison on the fully qualified class name, so subclasses
        // are not recognised. Calling equals on the literal makes a null class value simply fail
        // the test.
        if ("org.springframework.ws.transport.http.MessageDispatcherServlet".equals(servlet.getServletClass().getStringValue())) {
          annotateMessageDispatcherServlet((Servlet)element, holder);
        }
      }
    }

  }
}
