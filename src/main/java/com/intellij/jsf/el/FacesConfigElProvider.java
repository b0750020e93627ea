/*
 * Handles XML attribute values and text in files that FacesDomModelManager reports as faces
 * config. It registers one EL injection for each "#{...}" range. It also stores a permissive
 * ELContextProvider on the host, so EL in these files resolves with no top-level variables and
 * with no restriction on the method chosen for the last reference. Files that are not XML, or that
 * are not faces config, receive neither the injection nor the user data. Default projects are
 * always excluded by isElContainerFile.
 */
package com.intellij.jsf.el;

import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlText;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds "#{" injection inside faces config xml files 
 *
 */
public class FacesConfigElProvider implements MultiHostInjector {
  public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull final PsiElement host) {
    // The original element is used both for the file check and as the injection host, so the
    // injection and the user data both land on the same element.
    PsiElement originalElement = host.getOriginalElement();
    PsiFile file = originalElement.getContainingFile();
    // Only XML files that pass isElContainerFile get an injection or a context provider.
    if (file instanceof XmlFile && isElContainerFile((XmlFile)file)) {
      final List<TextRange> ELTextRanges = ELResolveUtil.getELTextRanges(originalElement, "#{", "}");
      // One injection per range. The context provider is stored on the element even when no ranges
      // are found, and each call replaces the one stored earlier.
      for (final TextRange range : ELTextRanges) {
        registrar.startInjecting(ELLanguage.INSTANCE)
          .addPlace(null, null, (PsiLanguageInjectionHost)originalElement, range)
          .doneInjecting();
      }
      // no top-level variables; any method is accepted for the last reference
      originalElement.putUserData(ELContextProvider.ourContextProviderKey, new ELContextProvider() {
        public Iterator<? extends PsiVariable> getTopLevelElVariables(@Nullable final String localName) {
          return null;
        }

        public boolean acceptsGetMethodForLastReference(final PsiMethod candidate) {
          return true;
        }

        public boolean acceptsSetMethodForLastReference(final PsiMethod candidate) {
          return true;
        }

        public boolean acceptsNonPropertyMethodForLastReference(final PsiMethod method) {
          return true;
        }
      });
    }
  }

  private static boolean isElContainerFile(@NotNull XmlFile xmlFile) {
    Project project = xmlFile.getProject();
    // A default project is rejected without asking FacesDomModelManager.
    return project.isDefault() ? false : FacesDomModelManager.getInstance(project).isFacesConfig(xmlFile);
  }

  @NotNull
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Both host types are cast to PsiLanguageInjectionHost when the injection is registered.
    return Arrays.asList(XmlAttributeValue.class, XmlText.class);
  }
}
