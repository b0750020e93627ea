/*
 * Inspection of web.xml that flags each mime-mapping whose mime-type text is not of the form
 * type/subtype.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.MimeMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class MimeTypeInspection extends DomElementsInspection<WebApp> {
  /**
   * Needs one or more characters on each side of a slash that are not control characters,
   * whitespace or '^'; "text/html" passes, while "texthtml" and "text /html" fail. The slash
   * itself is not excluded, so "a/b/c" also passes.
   */
  @NonNls private final Pattern myPattern = Pattern.compile("[^\\p{Cc}^\\s]+/[^\\p{Cc}^\\s]+");

  public MimeTypeInspection() {
    super(WebApp.class);
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.mime.type");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "MimeType";
  }

  public void checkFileElement(final DomFileElement<WebApp> domFileElement, final DomElementAnnotationHolder holder) {
    final WebApp application = domFileElement.getRootElement();
    for (MimeMapping mimeMapping : application.getMimeMappings()) {
      final GenericDomValue<String> mimeType = mimeMapping.getMimeType();
      final String value = mimeType.getStringValue();
      // A missing mime-type value is not reported, and matches() requires the whole string to fit
      // the pattern.
      if (value != null && !myPattern.matcher(value).matches()) {
        holder.createProblem(mimeType, J2EEBundle.message("inspection.javaee.web.xml.mime.type.message", value));
      }
    }
  }
}
