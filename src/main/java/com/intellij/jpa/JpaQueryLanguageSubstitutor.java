/*
 * Picks the language for query text injected into files, looking at the XML tag that hosts the
 * injected fragment. The main substitutor returns SQL for fragments whose host tag sits inside a
 * "named-native-query" tag, and passes that SQL language through the registered substitutors once
 * more. Otherwise it returns HQL when the project uses Hibernate as the provider for the
 * underlying file, and null when it does not. The nested Ejbql substitutor returns JPQL for
 * fragments whose host tag has one fixed namespace. Both substitutors find the host tag through
 * getInjectionHost.
 */
package com.intellij.jpa;

import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQueryLanguageSubstitutor extends LanguageSubstitutor {
  // cached SQL language together with the registered language count it was looked up for
  @NotNull private static Pair<Language,Integer> SQL_LANGUAGE = Pair.create(null, 0);

  @Nullable
  private static Language getSqlLanguage() {
    Collection<Language> languages = Language.getRegisteredLanguages();
    // The cache stays valid while the count of registered languages is unchanged, and a newly
    // registered language forces a fresh lookup; with the initial pair (null, 0), an empty
    // registry returns null.
    if (languages.size() == SQL_LANGUAGE.second) {
      return SQL_LANGUAGE.first;
    }

    Language sql = Language.findLanguageByID("SQL");
    // When no SQL language is registered, plain text is cached instead, so later calls return
    // plain text rather than null.
    SQL_LANGUAGE = Pair.create(sql == null ? PlainTextLanguage.INSTANCE : sql, languages.size());
    return SQL_LANGUAGE.first;
  }

  @Nullable
  private static XmlTag getInjectionHost(VirtualFile file, Project project) {
    // Only injected fragments have a host; ordinary files get null.
    if (!(file instanceof VirtualFileWindow)) {
      return null;
    }

    VirtualFileWindow window = (VirtualFileWindow)file;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(window.getDelegate());
    if (psiFile != null) {
      // This maps a working copy back to the original file, so the plain-XML check runs on the
      // real host.
      psiFile = psiFile.getOriginalFile();
    }
    if (psiFile == null || !JamCommonUtil.isPlainXmlFile(psiFile)) {
      return null;
    }

    // Only the first host range is used: the host is the tag that encloses its start offset. No
    // ranges means no host.
    Segment[] ranges = window.getDocumentWindow().getHostRanges();
    if (ranges.length > 0) {
      return PsiTreeUtil.getParentOfType(psiFile.findElementAt(ranges[0].getStartOffset()), XmlTag.class);
    }
    return null;
  }

  @Override
  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    XmlTag host = getInjectionHost(file, project);
    if (host != null) {
      XmlTag parentTag = host.getParentTag();
      if (parentTag != null && "named-native-query".equals(parentTag.getName())) {
        Language sqlLanguage = getSqlLanguage();
        // The SQL language goes through every substitutor again, so any registered substitutor may
        // replace it further.
        return sqlLanguage == null ? null : LanguageSubstitutors.INSTANCE.substituteLanguage(sqlLanguage, file, project);
      }
    }

    // The injected window is unwrapped to its host file. A light file is then replaced by its
    // original, and chooseNotNull keeps the light file when it has no original.
    VirtualFile realFile = file instanceof VirtualFileWindow ? ((VirtualFileWindow)file).getDelegate() : file;
    realFile = ObjectUtils.chooseNotNull(
      realFile instanceof LightVirtualFile ? ((LightVirtualFile)realFile).getOriginalFile() : realFile,
      realFile);
    return JpaUtil.isHibernateProvider(project, realFile) ? JpqlLanguage.HQL : null;
  }

  public static final class Ejbql extends LanguageSubstitutor {

    @Override
    public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
      XmlTag host = getInjectionHost(file, project);
      if (host == null) return null;

      // Only a host tag in exactly this namespace gets JPQL; every other host, and every
      // non-injected file, gets null.
      return "http://java.sun.com/xml/ns/javaee".equals(host.getNamespace()) ? JpqlLanguage.JPQL : null;
    }
  }
}
