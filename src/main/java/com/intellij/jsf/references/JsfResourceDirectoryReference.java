/*
 * Resolves one slash-separated segment of a JSF resource library path to directories, offers
 * completion for it, and offers to create it when it is missing. Each segment is a reference in a
 * JsfResourcesLibraryReferenceSet. The first segment is looked up in the module's top-level
 * resources directories, and each later segment inside whatever directories the previous segment
 * resolved to. So resolving segment n resolves segments 0 to n-1 in turn. A segment may resolve to
 * several directories when several roots hold a subdirectory of that name.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.daemon.QuickFixProvider;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.quickfix.QuickFixAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfResourceDirectoryReference extends PsiPolyVariantReferenceBase implements EmptyResolveMessageProvider, QuickFixProvider{
  /**
   * Owning set, used to reach the previous segment's reference during lookup.
   */
  private final JsfResourcesLibraryReferenceSet myReferenceSet;
  /**
   * Zero-based position of this segment within the set; 0 selects the module's resources
   * directories as the search context.
   */
  private final int myIndex;

   public JsfResourceDirectoryReference(final JsfResourcesLibraryReferenceSet resourcesLibraryReferenceSet, TextRange textRange, final int index){
      // Softness comes from the set, whose isSoft returns false, so an unresolved segment is
      // reported.
      super(resourcesLibraryReferenceSet.getElement(), textRange, resourcesLibraryReferenceSet.isSoft());
      myReferenceSet = resourcesLibraryReferenceSet;
      myIndex = index;
   }

  @Nullable
  private Collection<PsiDirectory> getContext() {
    // For "lib/sub", the segment "lib" (index 0) is searched in the resources roots, and "sub"
    // (index 1) in the directories that "lib" resolved to.
    return myIndex == 0 ? getResourceLibraryDirectories() : getParentDirectories();
  }

  @NotNull  
  public Object [] getVariants() {
    final Set<PsiDirectory> variants = new com.intellij.util.containers.HashSet<PsiDirectory>();
    // Tracks names already offered, so when two context directories hold same-named subdirectories
    // only the first one met is listed.
    java.util.Set<String> nameset = new HashSet<String>();
    Collection<PsiDirectory> directories = getContext();
    for(PsiDirectory directory:directories){
      for(PsiDirectory subDirectory:directory.getSubdirectories()){
        if (!nameset.contains(subDirectory.getName())){
          variants.add(subDirectory);
          nameset.add(subDirectory.getName());
        }
      }
    }

    final Object[] os = ArrayUtil.toObjectArray(variants);
    return os;
  }

  public String getUnresolvedMessagePattern(){
    return FacesBundle.message("cannot.resolve.library");
  }  

  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode){
    Collection<PsiDirectory> parentDirectories = getContext();
    // getValue is this segment's own text, not the whole path.
    String name = getValue();

    final Set<ResolveResult> resolvResultSet = new com.intellij.util.containers.HashSet<ResolveResult>();

    for(PsiDirectory parentDirectory:parentDirectories){
      // Same-named directories under different context directories each give their own result.
      PsiDirectory psiDirectory = parentDirectory.findSubdirectory(name);
      if (psiDirectory!=null){
        resolvResultSet.add(new PsiElementResolveResult(psiDirectory));
      }
    }

    final ResolveResult[] results = resolvResultSet.toArray(new ResolveResult[resolvResultSet.size()]);
    return results;
  }

    private List<PsiDirectory> getParentDirectories() {
    // Resolves the previous segment afresh and keeps only directory targets; mapNotNull drops the
    // null the function returns for any other element.
    final ResolveResult[] results = myReferenceSet.getReference(myIndex-1).multiResolve(false);
      return ContainerUtil.mapNotNull(
        results, new Function<ResolveResult, PsiDirectory>
        () {
          public PsiDirectory fun(final ResolveResult resolveResult) {
            PsiElement element = resolveResult.getElement();
            return element instanceof PsiDirectory? (PsiDirectory)element:null;
          }
        }
        );
  }

  private Set<PsiDirectory> getResourceLibraryDirectories() {
    // Context for the first segment: the top-level resources directories of the module that holds
    // the element.
    return JsfCommonUtils.getTopLevelResourcesDirectories(ModuleUtil.findModuleForPsiElement(getElement()));
  }

  /**
   * Adds the "resources" directory directly under each content root of the module, when it exists
   * as a directory and maps to a PSI directory.
   */
  private static void collectContentRootDirectories(final Set<PsiDirectory> dirs, final Module module) {
    for (final VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      VirtualFile file = root.findFileByRelativePath("resources");
      if (file!=null && file.isDirectory()){
        PsiDirectory psiDirectory = PsiManager.getInstance(module.getProject()).findDirectory(file);
        if (psiDirectory!=null){
          dirs.add(psiDirectory);
        }
      }
    }
  }

  public JsfResourcesLibraryReferenceSet getReferenceSet(){
    return myReferenceSet;
  }

  public void registerQuickfix(final HighlightInfo info, final PsiReference reference){
    // One create-directory fix is registered for each writable context directory, so a segment
    // with several candidate parents gets several fixes, and read-only parents get none.
    Collection<PsiDirectory> context = getContext();

    for(PsiDirectory psiDirectory:context){
      if (psiDirectory.isWritable()){
        QuickFixAction.registerQuickFixAction(info, createLocalQuickFix(psiDirectory));
      }
    }
  }

  private IntentionAction createLocalQuickFix(final PsiDirectory parentDirectory){
    return new IntentionAction(){
      @NotNull
      public String getText(){
        // The text shows the segment name that will be created.
        final String s = FacesBundle.message("create.resource.directory", getValue());
        return s;
      }

      @NotNull
      public String getFamilyName(){
        final String s = FacesBundle.message("jsf.relocatable.resources");
        return s;
      }

      public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file){
        // Always available once registered, because writability was checked in registerQuickfix.
        return true;
      }

      public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException{
        // Creates a directory named after the segment text under the parent fixed at registration;
        // this runs in a write action because startInWriteAction returns true.
        parentDirectory.createSubdirectory(getValue());
      }

      public boolean startInWriteAction(){
        return true;
      }
    };
  }
}
