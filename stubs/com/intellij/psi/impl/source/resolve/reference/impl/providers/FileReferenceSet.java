// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The references of the '/'-separated segments of a path written in an element's text. */
public class FileReferenceSet {
  /** Customizes where a relative path starts: the file of the element maps to the context directories. */
  public static final Key<Function<PsiFile, Collection<PsiFileSystemItem>>> DEFAULT_PATH_EVALUATOR_OPTION = Key.create("DEFAULT_PATH_EVALUATOR_OPTION");

  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myCaseSensitive;
  private final Map<Key<?>, Object> myOptions = new HashMap<>();
  private FileReference[] myReferences;

  public FileReferenceSet(String str, PsiElement element, int startInElement, PsiReferenceProvider provider, boolean caseSensitive) {
    this(str, element, startInElement, provider, caseSensitive, true);
  }

  /**
   * This stub drops provider and endingSlashNotAllowed, which IntelliJ's set keeps and uses.
   */
  public FileReferenceSet(String str, PsiElement element, int startInElement, PsiReferenceProvider provider, boolean caseSensitive,
                          boolean endingSlashNotAllowed) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
    myCaseSensitive = caseSensitive;
  }

  public FileReferenceSet(PsiElement element) {
    this(element.getText(), element, 0, null, true);
  }

  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  /** One reference per segment; a leading '/' belongs to no segment. */
  public FileReference[] getAllReferences() {
    if (myReferences == null) {
      List<FileReference> references = new ArrayList<>();
      int start = myPathString.startsWith("/") ? 1 : 0;
      int index = 0;
      while (start <= myPathString.length()) {
        int end = myPathString.indexOf('/', start);
        if (end < 0) end = myPathString.length();
        if (end > start || end == myPathString.length() && index == 0) {
          references.add(createFileReference(new TextRange(myStartInElement + start, myStartInElement + end), index++, myPathString.substring(start, end)));
        }
        start = end + 1;
      }
      myReferences = references.toArray(FileReference.EMPTY);
    }
    return myReferences;
  }

  public FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
  }

  public PsiElement getElement() { return myElement; }

  public String getPathString() { return myPathString; }

  public int getStartInElement() { return myStartInElement; }

  public boolean isCaseSensitive() { return myCaseSensitive; }

  public boolean isAbsolutePathReference() { return myPathString.startsWith("/"); }

  protected boolean isSoft() { return false; }

  public boolean isSoftReference() { return isSoft(); }

  public <T> void addCustomization(Key<T> key, T value) {
    myOptions.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T getCustomizationOption(Key<T> key) {
    return (T)myOptions.get(key);
  }

  /** Where the first segment is looked up: the contexts the set computes. */
  public Collection<PsiFileSystemItem> getDefaultContexts() {
    return computeDefaultContexts();
  }

  /** The customization, else the element file's directory (top-level locations for '/'). */
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    PsiFile file = myElement.getContainingFile();
    if (file == null) return Collections.emptyList();
    Function<PsiFile, Collection<PsiFileSystemItem>> evaluator = getCustomizationOption(DEFAULT_PATH_EVALUATOR_OPTION);
    if (evaluator != null) {
      Collection<PsiFileSystemItem> contexts = evaluator.fun(file);
      return contexts == null ? Collections.<PsiFileSystemItem>emptyList() : contexts;
    }
    if (isAbsolutePathReference()) return getAbsoluteTopLevelDirLocations(file);
    PsiFile original = file.getOriginalFile();
    PsiFileSystemItem dir = (original == null ? file : original).getContainingDirectory();
    return dir == null ? Collections.<PsiFileSystemItem>emptyList() : Collections.singletonList(dir);
  }

  /** The roots an absolute path starts from; the stand-in's project has none. */
  public static Collection<PsiFileSystemItem> getAbsoluteTopLevelDirLocations(PsiFile file) {
    return Collections.emptyList();
  }
  protected com.intellij.openapi.util.Condition<com.intellij.psi.PsiFileSystemItem> getReferenceCompletionFilter() { return null; }
  /** Paths start at the top of the file's web roots; the stand-in host knows no roots. */
  public static final com.intellij.util.Function<PsiFile, Collection<PsiFileSystemItem>> ABSOLUTE_TOP_LEVEL = file -> java.util.Collections.<PsiFileSystemItem>emptyList();
  /** What the last reference of the path resolves to. */
  public PsiElement resolve() {
    FileReference last = getLastReference();
    return last == null ? null : last.resolve();
  }
}
