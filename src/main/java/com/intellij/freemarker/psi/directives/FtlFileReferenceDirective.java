package com.intellij.freemarker.psi.directives;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlFileIndex;
import com.intellij.freemarker.FtlIndexInfo;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlGlobalVariableProvider;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlFileReferenceDirective extends FtlDirective {

    @NonNls
    public static final Pattern FTL_ROOT_PATTERN = Pattern.compile(".#-- @ftlroot \"(.+)\"( *)--.");

    public FtlFileReferenceDirective(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public PsiFile resolveFile() {
        final FtlStringLiteral referenceLiteral = getReferenceLiteral();
        if (referenceLiteral == null) {
            return null;
        }
        // Directories and unresolved references are skipped, and the first reference that resolves
        // to a file wins.
        for (PsiReference reference : referenceLiteral.getReferences()) {
            final PsiElement element = reference.resolve();
            if (element instanceof PsiFile) {
                return (PsiFile) element;
            }
        }
        return null;
    }

    @Nullable
    public FtlStringLiteral getReferenceLiteral() {
        return findChildByClass(FtlStringLiteral.class);
    }

    public abstract boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state);

    public static PsiReference[] createFileReferences(final FtlStringLiteral literal) {
        // The offset of the value inside the literal, just past its first child.
        int start = literal.getFirstChild().getTextLength();
        String text = literal.getValueText();

        boolean acquisition = false;
        if (text.startsWith("*/")) {
            start += 2;
            text = text.substring(2);
            acquisition = true;
        }

        final FileReferenceSet set = new FileReferenceSet(text, literal, start, null, true, true) {
            @Override
            protected boolean isSoft() {
                // Soft references are not reported as errors when they fail to resolve.
                return true;
            }

            public FileReference createFileReference(final TextRange range, final int index, final String text) {
                return new FtlFileReference(range, index, text, this);
            }
        };

        // The segment references are built before the customization is added, and the acquisition
        // function walks these same references.
        final FileReference[] references = set.getAllReferences();
        if (acquisition) {
            set.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, new Function<PsiFile, Collection<PsiFileSystemItem>>() {
                public Collection<PsiFileSystemItem> fun(final PsiFile file) {
                    final List<PsiFileSystemItem> allDirs = new ArrayList<PsiFileSystemItem>();
                    PsiDirectory dir = file.getContainingDirectory();
                    while (dir != null) {
                        allDirs.add(dir);
                        PsiFileSystemItem parent = dir;
                        for (FileReference reference : references) {
                            // Each segment resolves inside the item found for the previous one,
                            // and a failed segment ends the chain with null.
                            parent = ((FtlFileReference) reference).resolveInContext(parent);
                            if (parent == null) {
                                break;
                            }
                        }
                        // The base is accepted only if every segment resolved and the last one is
                        // a file, not a directory.
                        if (parent instanceof PsiFile) {
                            return Collections.<PsiFileSystemItem>singletonList(dir);
                        }
                        dir = dir.getParentDirectory();
                    }
                    return allDirs;
                }
            });
        } else {
            set.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, new NullableFunction<PsiFile, Collection<PsiFileSystemItem>>() {
                @Override
                public Collection<PsiFileSystemItem> fun(PsiFile psiFile) {
                    final Collection<PsiFileSystemItem> result = new LinkedHashSet<PsiFileSystemItem>();

                    // ftlroot support
                    if (set.isAbsolutePathReference() || !set.getPathString().contains("/")) {
                        // The original file's virtual file is used because psiFile may be a copy,
                        // and collectFtlRoots asserts it gets no LightVirtualFile.
                        final VirtualFile vFile = psiFile.getOriginalFile().getViewProvider().getVirtualFile();
                        collectFtlRoots(psiFile.getManager(), vFile, result);
                        // The module's implicitly included files are consulted only when the
                        // template itself declares no roots.
                        if (result.isEmpty()) {
                            final Module module = ModuleUtil.findModuleForPsiElement(psiFile);
                            if (module != null) {
                                collectFtlRoots(module, result);
                            }
                        }
                    }

                    if (set.isAbsolutePathReference()) {
                        // @ftlroot directories, when present, replace the top-level roots for
                        // absolute paths.
                        if (result.isEmpty()) {
                            result.addAll(FileReferenceSet.getAbsoluteTopLevelDirLocations(psiFile));
                            // Include directories of the default package
                            final PsiPackage rootPkg = JavaPsiFacade.getInstance(psiFile.getProject()).findPackage("");
                            if (rootPkg != null) {
                                ContainerUtil.addAll(result, rootPkg.getDirectories(psiFile.getResolveScope()));
                            }
                        }
                    } else {
                        // For relative paths the containing directory is added after any @ftlroot
                        // directories. The LinkedHashSet keeps this order and drops duplicates.
                        ContainerUtil.addIfNotNull(result, psiFile.getContainingDirectory());
                    }
                    // An empty set is turned into null instead of an empty collection.
                    return result.isEmpty() ? null : result;
                }
            });
        }

        // The provider-backed reference covers the whole value and is appended after the path
        // segments.
        final PsiReferenceBase<FtlStringLiteral> custom = new FtlCustomFileReference(literal);
        return ArrayUtil.append(references, custom, PsiReference.class);
    }

    public static void collectFtlRoots(Module module, Collection<PsiFileSystemItem> result) {
        for (FtlFile file : FtlFile.getImplicitlyIncludedFiles(module)) {
            collectFtlRoots(file, result);
        }
    }

    public static void collectFtlRoots(@NotNull PsiFile psiFile, Collection<PsiFileSystemItem> result) {
        collectFtlRoots(psiFile.getManager(), psiFile.getVirtualFile(), result);
    }

    public static void collectFtlRoots(final PsiManager manager, @NotNull final VirtualFile vFile, final Collection<PsiFileSystemItem> result) {
        assert !(vFile instanceof LightVirtualFile);
        // The index query is limited to this one file, so only roots declared in vFile are read.
        FileBasedIndex.getInstance().processValues(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.DATA, vFile, new FileBasedIndex.ValueProcessor<FtlIndexInfo>() {
            @Override
            public boolean process(VirtualFile file, FtlIndexInfo value) {
                // Each declared root path is taken relative to the directory holding vFile.
                for (String rootPath : value.roots) {
                    VirtualFile root = getFtlRoot(rootPath, vFile);
                    if (root == null) {
                        return true;
                    }
                    PsiDirectory psiDir = manager.findDirectory(root);
                    ContainerUtil.addIfNotNull(psiDir, result);
                }
                return true;
            }
        }, GlobalSearchScope.fileScope(manager.getProject(), vFile));
    }

    @Nullable
    public static VirtualFile getFtlRoot(String path, @NotNull VirtualFile file) {
        // A file with no parent directory has no base for relative roots.
        final VirtualFile parent = file.getParent();
        if (parent == null) {
            return null;
        }
        int jarSeparator = path.indexOf(JarFileSystem.JAR_SEPARATOR);
        // A path containing the jar separator, e.g. "lib/t.jar!/templates", is resolved through
        // the jar file system from the parent's path. A separator at index 0 falls through to
        // plain relative lookup.
        if (jarSeparator > 0) {
            return JarFileSystem.getInstance().findFileByPath(parent.getPath() + '/' + path);
        }
        return parent.findFileByRelativePath(path);
    }

    @Nullable
    public static String getRelativePath(VirtualFile from, VirtualFile to) {
        return VfsUtil.getPath(from, to, '/');
    }

    public static class FtlCustomFileReference extends PsiReferenceBase<FtlStringLiteral> {
        private final FtlStringLiteral myLiteral;

        public FtlCustomFileReference(FtlStringLiteral literal) {
            // The reference spans the literal's value range and is soft.
            super(literal, literal.getValueRange(), true);
            myLiteral = literal;
        }

        @Override
        public PsiElement resolve() {
            // Providers are asked in extension order, and the first one whose special values
            // contain the exact text wins. If none has it, null is returned.
            for (FtlGlobalVariableProvider provider : Extensions.getExtensions(FtlGlobalVariableProvider.EP_NAME)) {
                final Map<String, FtlFile> values = provider.getSpecialFileReferenceValues(myLiteral.getContainingFile());
                final FtlFile target = values.get(getCanonicalText());
                if (target != null)
                    return target;
            }
            return null;
        }

        @NotNull
        @Override
        public Object[] getVariants() {
            // Completion offers the keys of every provider's special values, so a key supplied by
            // two providers appears twice.
            final List<LookupElement> result = new SmartList<LookupElement>();

            for (FtlGlobalVariableProvider provider : Extensions.getExtensions(FtlGlobalVariableProvider.EP_NAME)) {
                final Map<String, FtlFile> values = provider.getSpecialFileReferenceValues(myLiteral.getContainingFile());
                for (String s : values.keySet()) {
                    result.add(FtlCompletionContributor.createFileReferenceLookupItem(s));
                }
            }

            Object[] os = ArrayUtil.toObjectArray(result);
            if (os == null) {
                throw new IllegalStateException("@NotNull method com/intellij/freemarker/psi/directives/FtlFileReferenceDirective$FtlCustomFileReference.getVariants must not return null");
            }
            return os;
        }

    }
}
