/*
 * Turns a target file into the shortest path by which a template can refer to it. Roots come from
 * the file's own declared template roots, or else from the module's. When either source yields
 * roots, the paths are absolute with a leading slash. Otherwise the template file itself is the
 * only base and the path is relative.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPathGenerator {
    private final List<PsiFileSystemItem> myRoots = new SmartList<PsiFileSystemItem>();
    private final boolean myAbsolute;

    public FtlPathGenerator(PsiFile file, Module module) {
        FtlFileReferenceDirective.collectFtlRoots(file, myRoots);
        if (myRoots.isEmpty()) {
            FtlFileReferenceDirective.collectFtlRoots(module, myRoots);
        }
        myAbsolute = !myRoots.isEmpty();
        if (!myAbsolute) {
            ContainerUtil.addIfNotNull(file, myRoots);
        }
    }

    @Nullable
    public String generatePath(@NotNull VirtualFile to) {
        String best = null;
        for (PsiFileSystemItem item : myRoots) {
            VirtualFile src = item.getVirtualFile();
            String relativePath = FtlFileReferenceDirective.getRelativePath(src, to);
            // Among bases that can reach the target, the shortest relative path wins and ties keep
            // the first found; e.g. "a/b.ftl" beats "x/y/a/b.ftl".
            if (relativePath != null && (best == null || best.length() > relativePath.length())) {
                best = relativePath;
            }
        }
        // The result is null when no base can reach the target.
        if (best == null) {
            return null;
        }
        if (myAbsolute) {
            return "/" + best;
        }
        return best;
    }
}
