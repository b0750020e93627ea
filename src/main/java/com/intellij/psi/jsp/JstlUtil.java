/*
 * Finds and resolves JSTL core import tags in JSP files. getImportTags keeps the tag array in the
 * file's user data as a cached value computed by findImportTags and depending on the file, so the
 * tree is scanned again only after the file changes. resolveImportTag and getImportFilePath both
 * work from a tag's url attribute; the former resolves it through JspUtil.
 */
package com.intellij.psi.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JstlUtil {
  /**
   * User-data key under which each file keeps its own cached array of import tags.
   */
  private static final Key<CachedValue<XmlTag[]>> IMPORT_TAGS_KEY = Key.create("IMPORT_TAGS_KEY");

  /**
   * Set form of the JSTL core namespace URIs, used for membership checks on each tag's namespace.
   */
  private static final Set<String> JSTL_CORE_URI_SET = new HashSet<String>(Arrays.asList(XmlUtil.JSTL_CORE_URIS));
  @NonNls private static final String IMPORT_TAG_NAME = "import";
  @NonNls private static final String URL_ATTRIBUTE = "url";

  public static XmlTag[] getImportTags(@NotNull final BaseJspFile file) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JstlUtil.getImportTags must not be null");
    }
    CachedValue<XmlTag[]> value = file.getUserData(IMPORT_TAGS_KEY);

    // The first call on a file creates the cached value and stores it on the file; later calls
    // reuse it.
    if(value == null) {
      value =  CachedValuesManager.getManager(file.getProject()).createCachedValue(new CachedValueProvider<XmlTag[]>(){
        public Result<XmlTag[]> compute() {
          return Result.createSingleDependency(
            findImportTags(file),
            file
          );
        }
      }, false);
      file.putUserData(IMPORT_TAGS_KEY, value);
    }

    // Recomputes the array only when the file has changed since the last computation.
    return value.getValue();
  }

  private static XmlTag[] findImportTags(@NotNull BaseJspFile file) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JstlUtil.findImportTags must not be null");
    }
    final List<XmlTag> tags = new ArrayList<XmlTag>();
    XmlUtil.processXmlElements(file, new PsiElementProcessor(){
      public boolean execute(@NotNull PsiElement element) {
        if (element == null) {
          throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JstlUtil$2.execute must not be null");
        }
        if (element instanceof XmlTag) {
          final XmlTag xmlTag = (XmlTag)element;

          // Matches on local name and namespace rather than prefix, so <c:import> counts whenever
          // c maps to any JSTL core URI.
          if (IMPORT_TAG_NAME.equals(xmlTag.getLocalName()) && JSTL_CORE_URI_SET.contains(xmlTag.getNamespace())) {
            tags.add(xmlTag);
          }
        }

        // Always returns true so the walk covers the whole file.
        return true;
      }
    }, true);
    return tags.toArray(new XmlTag[tags.size()]);
  }

  @Nullable
  public static PsiFile resolveImportTag(@NotNull XmlTag tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JstlUtil.resolveImportTag must not be null");
    }
    // Resolves the url attribute to a file; null when the attribute is missing or does not resolve
    // to a file.
    return JspUtil.resolvePsiFileReferenceInAttribute(tag, URL_ATTRIBUTE);
  }

  @Nullable
  public static String getImportFilePath(@NotNull XmlTag tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JstlUtil.getImportFilePath must not be null");
    }
    // Returns the raw url attribute text without resolving it.
    return tag.getAttributeValue(URL_ATTRIBUTE);
  }
}
