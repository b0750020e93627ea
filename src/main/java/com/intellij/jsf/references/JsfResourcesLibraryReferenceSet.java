/*
 * Splits a JSF resource library path into one JsfResourceDirectoryReference per segment and
 * collects the directories the final segment resolves to. While splitting, a dotted directory name
 * found under the module's META-INF resources directories is kept whole as the first segment.
 * Callers use getLibraries to learn which directories a library path names.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.ReferenceSetBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfResourcesLibraryReferenceSet extends ReferenceSetBase<JsfResourceDirectoryReference> {

  public JsfResourcesLibraryReferenceSet(@NotNull PsiElement element, @NotNull final String name){
    // Defaults to '/' as separator and a start offset of 1 within the element.
    this(element, name, '/', 1);
  }

  public JsfResourcesLibraryReferenceSet(@NotNull PsiElement element, @NotNull final String name, final char separator, final int startInElement){
    super(name, element, startInElement, separator);
  }

  public boolean isSoft(){
    // Hard, so each segment's reference is hard as well.
    return false;
  }

  @NotNull
  protected List<JsfResourceDirectoryReference> parse(String name, final int startInElement){

    List<JsfResourceDirectoryReference> parsedReferences = super.parse(name, startInElement);

    return parsedReferences;
  }

  @Override
  protected int findNextSeparator(String text, int endIndex) {
    // a leading library directory with dots in its name counts as a single path element
    if(endIndex == -1 && text.contains(".")) {
      final PsiDirectory firstDir = getDottedDirectoriesFromMetaInf(text);
      // Example: for the text "my.lib/a" with a META-INF resources directory holding "my.lib",
      // endIndex moves from -1 to 5 before the base search continues.
      if (firstDir != null) endIndex += firstDir.getName().length();
    }

    return super.findNextSeparator(text, endIndex);
  }

  @NotNull
  protected JsfResourceDirectoryReference createReference(TextRange textRange, int index){
    JsfResourceDirectoryReference reference = new JsfResourceDirectoryReference(this, textRange, index);

    return reference;
  }

  public PsiDirectory getDottedDirectoriesFromMetaInf(final String name){
    final Module module = ModuleUtil.findModuleForPsiElement(getElement());

    final Set<PsiDirectory> metaInfs = JsfCommonUtils.getMetaInfResources(module);

    for(PsiDirectory metaInf:metaInfs){
      for(PsiDirectory subdir:metaInf.getSubdirectories()){
        final String dirname = subdir.getName();

        // This is a prefix match on the whole path. The first match in the sets' iteration order
        // is returned.
        if(dirname.contains(".") && name.startsWith(dirname)) {
          return subdir;
        }
      }
    }

    return null;
  }

  public Set<PsiDirectory> getLibraries() {
    final Set<PsiDirectory> set = new HashSet<PsiDirectory>();

    // Uses only the last segment's results, which depend on every earlier segment through the
    // chain; non-directory targets are dropped.
    for(ResolveResult result:getLastReference().multiResolve(false)){
      final PsiElement element = result.getElement();
      if (element instanceof PsiDirectory){
        set.add((PsiDirectory)element);
      }
    }
    return set;
  }
}
