// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** One segment of a path: it resolves to a file or directory named so in the context the previous segment gives. */
public class FileReference implements PsiPolyVariantReference {
  public static final FileReference[] EMPTY = new FileReference[0];

  private final FileReferenceSet myFileReferenceSet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    myFileReferenceSet = fileReferenceSet;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public FileReferenceSet getFileReferenceSet() { return myFileReferenceSet; }

  public String getText() { return myText; }

  public int getIndex() { return myIndex; }

  public boolean isLast() {
    return myIndex == myFileReferenceSet.getAllReferences().length - 1;
  }

  public PsiElement getElement() { return myFileReferenceSet.getElement(); }

  public TextRange getRangeInElement() { return myRange; }

  public String getCanonicalText() { return myText; }

  public boolean isSoft() { return myFileReferenceSet.isSoftReference(); }

  public String getUnresolvedMessagePattern() { return "Cannot resolve file ''{0}''"; }

  /** Where this segment is looked up: what the previous segment resolves to, or the set's default contexts. */
  protected Collection<PsiFileSystemItem> getContexts() {
    if (myIndex == 0) return myFileReferenceSet.getDefaultContexts();
    List<PsiFileSystemItem> result = new ArrayList<>();
    for (ResolveResult r : myFileReferenceSet.getAllReferences()[myIndex - 1].multiResolve(false)) {
      if (r.getElement() instanceof PsiFileSystemItem) result.add((PsiFileSystemItem)r.getElement());
    }
    return result;
  }

  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> result = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) innerResolveInContext(myText, context, result, myFileReferenceSet.isCaseSensitive());
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  public PsiFileSystemItem resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 && results[0].getElement() instanceof PsiFileSystemItem ? (PsiFileSystemItem)results[0].getElement() : null;
  }

  /**
   * The caseSensitive argument is not used in this stub, so matching is left to findSubdirectory
   * and findFile. The IntelliJ Platform's FileReference takes that flag into account.
   */
  protected void innerResolveInContext(String text, PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
    if (!(context instanceof PsiDirectory)) return;
    PsiDirectory dir = (PsiDirectory)context;
    PsiFileSystemItem found;
    if (text.isEmpty() || ".".equals(text)) found = dir;
    else if ("..".equals(text)) found = dir.getParentDirectory();
    else {
      found = dir.findSubdirectory(text);
      if (found == null) found = dir.findFile(text);
    }
    if (found != null) result.add(new PsiElementResolveResult(getOriginalFile(found)));
  }

  /** Offers the children of a directory to the processor. */
  public boolean processVariants(PsiFileSystemItem context, PsiFileSystemItemProcessor processor) {
    if (!(context instanceof PsiDirectory)) return true;
    PsiDirectory dir = (PsiDirectory)context;
    for (PsiDirectory sub : dir.getSubdirectories()) {
      if (processor.acceptItem(sub.getName(), true) && !processor.execute(sub)) return false;
    }
    for (PsiFile file : dir.getFiles()) {
      if (processor.acceptItem(file.getName(), false) && !processor.execute(file)) return false;
    }
    return true;
  }

  protected static PsiFileSystemItem getOriginalFile(PsiFileSystemItem item) {
    if (item instanceof PsiFile && ((PsiFile)item).getOriginalFile() != null) return ((PsiFile)item).getOriginalFile();
    return item;
  }

  /**
   * Every rename throws in this stub, unlike the IntelliJ Platform, whose FileReference rewrites
   * the path segment to the new name.
   */
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("Renaming is not supported by the stand-in");
  }

  /**
   * Binding always throws here, whereas the IntelliJ Platform's FileReference rewrites the path so
   * that it points at the given file or directory.
   */
  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Binding is not supported by the stand-in");
  }

  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.equals(resolve());
  }

  /**
   * This stub offers no completion variants, unlike the IntelliJ Platform, which lists the files
   * and directories found in the contexts.
   */
  public Object[] getVariants() { return new Object[0]; }

  public String toString() { return myText; }
  /** The completion item of a candidate file or directory: the candidate itself. */
  protected Object createLookupItem(com.intellij.psi.PsiElement candidate) {
    return candidate;
  }
  /** Renames the reference text to the new name. */
  protected com.intellij.psi.PsiElement rename(String newName) throws com.intellij.util.IncorrectOperationException {
    return handleElementRename(newName);
  }
  public FileReference(FileReference original) {
    this(original.myFileReferenceSet, original.myRange, original.myIndex, original.myText);
  }
}
