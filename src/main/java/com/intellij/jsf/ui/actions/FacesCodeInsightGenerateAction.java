/*
 * Generate action offered only in faces-config XML files; it creates a child element through
 * JsfGenerateElementProvider and shows the given icon.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.actions.generate.GenerateDomElementAction;
import com.intellij.util.xml.ui.actions.generate.GenerateDomElementProvider;

import java.util.Arrays;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesCodeInsightGenerateAction extends GenerateDomElementAction {
  public FacesCodeInsightGenerateAction(final Class<? extends DomElement> childElementClass, final @Nullable String mappingId, Icon icon) {
    // Derives the label by splitting the class name into words and joining them with spaces, so
    // NavigationRule becomes "Navigation Rule" and JsfDomConverter becomes "Jsf Dom Converter".
    this(StringUtil.join(Arrays.asList(NameUtil.nameToWords(childElementClass.getSimpleName())), " "), childElementClass, mappingId, icon);
  }

  public FacesCodeInsightGenerateAction(@NotNull final String description, @NotNull final Class<? extends DomElement> childElementClass,
                                        final @Nullable String mappingId, Icon icon) {
    super(new JsfGenerateElementProvider(description, childElementClass, mappingId));
    getTemplatePresentation().setIcon(icon);
  }

  public FacesCodeInsightGenerateAction(final GenerateDomElementProvider generateProvider) {
    // Takes a ready-made provider and leaves the template icon unset.
    super(generateProvider);
  }

  protected boolean isValidForFile(final Project project, final Editor editor, final PsiFile file) {
    // Both checks are needed: the cast requires an XmlFile, and plain XML files that are not faces
    // configs are excluded.
    return file instanceof XmlFile && FacesConfigUtils.isFacesConfig((XmlFile)file);
  }
}
