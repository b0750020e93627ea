/*
 * One path segment of a file reference in a template. For the last segment with a dot after its
 * first character, the segment also matches localized variants: "page.ftl" accepts page.ftl itself
 * and any file named "page_*.ftl" in the context directory, and adds every match as a result.
 * Other segments use the default FileReference resolution. resolveInContext runs the same lookup
 * for a single directory and keeps the first hit, which lets callers walk the segments one
 * directory at a time.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.SmartList;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileReference extends FileReference {

    public FtlFileReference(TextRange range, int index, String text, FileReferenceSet s) {
        super(s, range, index, text);
    }

    @Nullable
    public PsiFileSystemItem resolveInContext(@NotNull PsiFileSystemItem element) {
        final SmartList<ResolveResult> result = new SmartList<ResolveResult>();
        // Matching here is case-sensitive.
        innerResolveInContext(getText(), element, result, false);
        // When several localized variants match, the first one collected is returned.
        return result.size() > 0 ? (PsiFileSystemItem) result.get(0).getElement() : null;
    }

    @Override
    public void innerResolveInContext(@NotNull final String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result,
                                         boolean caseSensitive) {
        if (isLast()) {
            final int i = text.lastIndexOf('.');
            // A name with no dot, or with its only dot first as in ".ftl", falls back to the
            // default resolution.
            if (i > 0) {
                // For "page.ftl" the prefix is "page_" and the extension "ftl". So "page_en.ftl"
                // and "page_en_US.ftl" match, while "pages.ftl" does not.
                final String name = text.substring(0, i) + "_";
                final String extension = text.substring(i + 1);
                PsiFileSystemItemProcessor processor = new PsiFileSystemItemProcessor() {
                    @Override
                    public boolean acceptItem(String fileName, boolean isDirectory) {
                        if (isDirectory)
                            return false;
                        if (text.equals(fileName))
                            return true;
                        String ext = FileUtil.getExtension(fileName);
                        // accept "name_*.ext"
                        return ext.equals(extension) && fileName.startsWith(name);
                    }

                    @Override
                    public boolean execute(@NotNull PsiFileSystemItem element) {
                        // getOriginalFile maps a possible copy back to the real file, so the
                        // results point at the actual template.
                        result.add(new PsiElementResolveResult(getOriginalFile(element)));
                        // Returning true keeps scanning, so all variants are collected rather than
                        // just the first.
                        return true;
                    }
                };
                processVariants(context, processor);
                // Returning here keeps the default resolution from adding its own result for the
                // same segment.
                return;
            }
        }
        super.innerResolveInContext(text, context, result, caseSensitive);
    }

}
