/*
 * Supplies file references for a tag-directory attribute value, one FileReference per path
 * segment. Completion variants for each segment come from the module's known tag-library URIs, not
 * from the file system. Each variant is trimmed so that it lines up with where that segment starts
 * in the value.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TagdirReferenceProvider extends PsiReferenceProvider {
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return new FileReferenceSet(element) {
      @Override
      public FileReference createFileReference(final TextRange range, final int index, final String text) {
        return new FileReference(this, range, index, text) {
          @Override
          @NotNull
          public Object[] getVariants() {
            Module module = ModuleUtil.findModuleForPsiElement(getElement());

            // Without a module there are no TLD URIs to offer, so completion is empty.
            if (module == null) return EMPTY_ARRAY;

            String[] uris = JspManager.getInstance(getElement().getProject()).getPossibleTldUris(module);
            ArrayList<String> list = new ArrayList<String>();

            int start = ElementManipulators.getOffsetInElement(getElement());
            int end = getRangeInElement().getStartOffset();

            // The shift is how far this segment starts past the start of the value text. For the
            // value '/WEB-INF/tags/x', segment 'x' has a shift of 14, so the tagdir
            // '/WEB-INF/tags/x/y' is offered as 'x/y'.
            int shift = end - start;

            for (String uri : uris) {
              // Only URIs of the form urn:jsptagdir:/WEB-INF/tags... count; dropping the urn
              // prefix leaves the directory path.
              if (StringUtil.startsWithConcatenationOf(uri, "urn:jsptagdir:", "/WEB-INF/tags")) {
                String tagdir = uri.substring("urn:jsptagdir:".length());

                // Paths no longer than the shift cannot extend this segment and are skipped, which
                // also keeps substring within range.
                if (tagdir.length() > shift) list.add(tagdir.substring(shift));
              } 
            }
            
            return ArrayUtil.toObjectArray(list);
          }
        };
      }
    }.getAllReferences();
  }
}
