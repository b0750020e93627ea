/*
 * Warning-level inspection of web.xml that reports duplicate welcome-file entries within a
 * welcome-file-list. The base inspection calls checkDomElement for DOM elements of the file, and
 * only WelcomeFileList elements are examined; other elements produce nothing here.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.model.xml.web.WelcomeFileList;
import com.intellij.javaee.web.WebBundle;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebWarningInspection extends BasicDomElementsInspection<WebApp> {

  public WebWarningInspection() {
    super(WebApp.class);
  }

  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    if(element instanceof WelcomeFileList) {
      // Duplicates are detected by comparing each welcome file's string value, and every entry
      // checkDuplicates reports as duplicated gets a warning through the consumer.
      EjbJarHighlightingVisitor.checkDuplicates(((WelcomeFileList)element).getWelcomeFiles(), new NullableFunction<GenericDomValue<String>, Object>() {
        public Object fun(final GenericDomValue<String> gdv) {
          return gdv.getStringValue();
        }
      }, new Consumer<GenericDomValue<String>>() {
        public void consume(final GenericDomValue<String> gdv) {
          // The severity is set explicitly to WARNING, in line with the default level returned
          // below.
          holder.createProblem(gdv, HighlightSeverity.WARNING, WebBundle.message("warning.message.duplicate.welcome.file"));
        }
      });
    }
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    // The inspection is enabled at warning level unless a profile changes it.
    return HighlightDisplayLevel.WARNING;
  }

  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    // Identifier of the inspection, separate from its localized display name.
    return "WebWarnings";
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.warnings.name");
  }
}
