/*
 * Inspects a web.xml DOM model and reports problems on its elements. For servlet and filter
 * mappings it flags URL patterns containing whitespace, and it flags a filter mapping that has
 * neither a URL pattern nor a servlet name. For the root web app it flags URL patterns repeated
 * across servlet mappings. The problem count in the annotation holder is read before these checks
 * and compared afterwards, so the base inspection's generic checks run only on elements that
 * received no problem here.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebBundle;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebXmlInspection extends BasicDomElementsInspection<WebApp> {
  private static final ElementPattern URL_PATTERN_PATTERN = StandardPatterns.not(StandardPatterns.string().contains(StandardPatterns.character().whitespace()));

  public WebXmlInspection() {
    super(WebApp.class);
  }

  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    // Snapshot of how many problems the holder already has, compared at the end to decide whether
    // the generic checks still run.
    final int oldSize = holder.getSize();
    if (element instanceof ServletMapping) {
      final ServletMapping servletMapping = (ServletMapping)element;
      checkUrlPatterns(holder, servletMapping.getUrlPatterns());
    }
    else if (element instanceof FilterMapping) {
      final FilterMapping filterMapping = (FilterMapping)element;
      final List<GenericDomValue<String>> urlPatterns = filterMapping.getUrlPatterns();
      final List<GenericDomValue<Servlet>> servletNames = filterMapping.getServletNames();
      // A filter mapping with both lists empty targets nothing, so it is reported on the mapping
      // element itself.
      if (urlPatterns.isEmpty() && servletNames.isEmpty()) {
        holder.createProblem(element, WebBundle.message("error.message.servlet.name.or.uri.pattern.should.be.defined"));
      }
      // Runs even when the problem above was reported, so whitespace in patterns is flagged as
      // well.
      checkUrlPatterns(holder, urlPatterns);
    }
    else if (element instanceof WebApp) {
      final WebApp webApp = (WebApp)element;


      final Consumer<GenericDomValue<String>> duplicateUrlPattern = new Consumer<GenericDomValue<String>>() {
        public void consume(final GenericDomValue<String> element) {
          holder.createProblem(element, WebBundle.message("error.message.duplicate.url.pattern"));
        }
      };

      // Each servlet mapping contributes its URL pattern elements paired with their string values,
      // which checkDuplicates uses to find repeats across all mappings; duplicateUrlPattern
      // creates the problem on a pattern element it is handed.
      EjbJarHighlightingVisitor.checkDuplicates(webApp.getServletMappings(), new PairConsumer<ServletMapping, PairConsumer<GenericDomValue<String>,Object>>() {
        public void consume(final ServletMapping servletMapping,
                            final PairConsumer<GenericDomValue<String>, Object> pairConsumer) {
          final List<GenericDomValue<String>> list = servletMapping.getUrlPatterns();
          for (final GenericDomValue<String> stringGenericDomValue : list) {
            pairConsumer.consume(stringGenericDomValue, stringGenericDomValue.getStringValue());
          }
        }
      }, duplicateUrlPattern);
    }
    // If any check above added a problem, the base class's checks are skipped for this element.
    if (oldSize == holder.getSize()) {
      super.checkDomElement(element, holder, helper);
    }
  }

  /**
   * Reports one problem on each pattern whose value URL_PATTERN_PATTERN rejects; an empty list
   * adds nothing.
   */
  private static void checkUrlPatterns(final DomElementAnnotationHolder holder, final List<GenericDomValue<String>> urlPatterns) {
    for (GenericDomValue<String> urlPattern : urlPatterns) {
      final String pattern = urlPattern.getStringValue();
      if (!URL_PATTERN_PATTERN.accepts(pattern)) {
        holder.createProblem(urlPattern, WebBundle.message("error.message.uri.pattern.must.not.contain.whitespaces"));
      }
    }
  }

  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    // Fixed, non-localized identifier, unlike the display names, which come from message bundles.
    return "WebProperties";
  }
}
