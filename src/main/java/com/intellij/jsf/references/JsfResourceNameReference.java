/*
 * Base for references that name a single resource file inside JSF resource library directories,
 * which a subclass supplies through getLibraries. Resolution looks for a file with the reference
 * text in each library directory, so one name may resolve to files in several libraries.
 * Completion lists the files of all libraries, each name once, and may also list their
 * subdirectories.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class JsfResourceNameReference<T extends PsiElement> extends PsiPolyVariantReferenceBase implements EmptyResolveMessageProvider {


  private PsiElement myLibraryAttr = null;
  private String myLibraryName;


  public JsfResourceNameReference(final T psiElement){
    super(psiElement);
  }

  public JsfResourceNameReference(final PsiElement element, final TextRange range, final boolean soft){
    super(element,range,soft);
  }

  public boolean isSoft(){
    // Marks the reference as hard whatever soft flag reached the constructor, so an unresolved
    // name is reported with the message pattern below.
    return false;
  }

  @NotNull
  public Object [] getVariants(){
    // over all resources in all libraries

    final Set<PsiFileSystemItem> variants = getFileVariants();

    // Subdirectories are added without the name check used for files, so a directory that shares a
    // name with a listed file still appears.
    if (isCompleteSubDirectories()) {
      for(PsiDirectory psiDirectory:getLibraries()){
        ContainerUtil.addAll(variants, psiDirectory.getSubdirectories());
      }
    }

    final Object[] os = ArrayUtil.toObjectArray(variants);

    return os;
  }

  /**
   * Subclasses return false to offer files only.
   */
  protected boolean isCompleteSubDirectories() {
    return true;
  }

  protected Set<PsiFileSystemItem> getFileVariants() {
    final Set<PsiFileSystemItem> variants = new com.intellij.util.containers.HashSet<PsiFileSystemItem>();
    final Set<String> addedItems = new HashSet<String>();

    for(PsiDirectory psiDirectory:getLibraries()){
      for(PsiFile psiFile:psiDirectory.getFiles()){
        // Keeps the first file met with a given name; a same-named file in another library is
        // skipped.
        if (!addedItems.contains(psiFile.getName())){
          variants.add(psiFile);
          addedItems.add(psiFile.getName());
        }
      }
    }

    return variants;
  }

  @NotNull
  public ResolveResult [] multiResolve(boolean incompleteCode){
    // over all library directories
    final Collection<PsiDirectory> libraries = getLibraries();
    String name = getValue();

    final Set<ResolveResult> resolvResultSet = new com.intellij.util.containers.HashSet<ResolveResult>();

    for(PsiDirectory library:libraries){
      // findFile looks only at direct children of the library directory, not in its
      // subdirectories.
      PsiFile file = library.findFile(name);
      if (file!=null){
        resolvResultSet.add(new PsiElementResolveResult(file));
      }
    }

    final ResolveResult[] results = resolvResultSet.toArray(new ResolveResult[resolvResultSet.size()]);
    return results;
  }

  public String getUnresolvedMessagePattern(){
    return FacesBundle.message("cannot.find.library.name");
  }

  public abstract Set<PsiDirectory> getLibraries();
}
