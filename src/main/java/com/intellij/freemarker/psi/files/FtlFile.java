/*
 * Gives FreeMarker templates their PSI file and resolves names in them from three sources:
 * `@ftlvariable` comments, global variables supplied by extensions, and declarations in implicitly
 * included files of the same module. collectImplicitVariables scans comments and groups the
 * declared variables by the file named in their `file` attribute, with the key null when there is
 * none; the result is cached in myTopLevelVars. processDeclarations feeds these variables to a
 * scope processor and then recurses into each included file, passing this file through the
 * FOR_FILE resolve-state key. The included file then offers only what applies to the caller and
 * does not recurse again.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.freemarker.FtlFileIndex;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFile extends PsiFileBase {
    /**
     * Set in the ResolveState only when one file delegates resolution to an implicitly included
     * file; it names the requesting file, and its presence is what stops the included file from
     * walking globals and further included files.
     */
    private static final Key<FtlFile> FOR_FILE = Key.create("FOR_FILE");
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.psi.files.FtlFile");

    @NonNls
    public static final Pattern VAR_DECL_PATTERN = Pattern.compile(".#-- @ftlvariable name=\"(.*)\" type=\"([^\"]*)\"( file=\"(.*)\")?( *)--.");

    /**
     * Map from scope file (null for declarations without a file attribute) to variable name to
     * variable, built over the whole containing file and recomputed whenever the out-of-code-block
     * modification count changes.
     */
    private final CachedValue<Map<FtlFile, Map<String, FtlImplicitVariable>>> myTopLevelVars = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<Map<FtlFile, Map<String, FtlImplicitVariable>>>() {
        @Override
        public CachedValueProvider.Result<Map<FtlFile, Map<String, FtlImplicitVariable>>> compute() {
            return CachedValueProvider.Result.create(collectImplicitVariables(getContainingFile()), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
    }, false);
    /**
     * Global variables collected from every FtlGlobalVariableProvider extension; the cache depends
     * on this file, so it is rebuilt when the file changes.
     */
    private final CachedValue<List<FtlVariable>> myGlobalVars = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<List<FtlVariable>>() {
        @Override
        public Result<List<FtlVariable>> compute() {
            final List<FtlVariable> result = new ArrayList<FtlVariable>();
            for (FtlGlobalVariableProvider each : Extensions.getExtensions(FtlGlobalVariableProvider.EP_NAME)) {
                result.addAll(each.getGlobalVariables(FtlFile.this));
            }
            return Result.create(result, FtlFile.this);
        }
    }, false);
    /**
     * When set through setContext, replaces the default parent context returned by getContext.
     */
    private PsiElement myContext;

    public FtlFile(FileViewProvider viewProvider) {
        super(viewProvider, FtlLanguage.INSTANCE);
    }

    /**
     * Visits every descendant of scope, skipping the subtrees excluded below, and turns each
     * matching declaration comment into an FtlImplicitVariable chain.
     */
    public static Map<FtlFile, Map<String, FtlImplicitVariable>> collectImplicitVariables(PsiElement scope) {
        Map<FtlFile, Map<String, FtlImplicitVariable>> result = new HashMap<FtlFile, Map<String, FtlImplicitVariable>>();

        scope.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Comments nested inside an FtlSignatureDirective are never visited, so
                // declarations there do not become top-level variables.
                if (element instanceof FtlSignatureDirective) {
                    return;
                }
                super.visitElement(element);
            }

            @Override
            public void visitComment(PsiComment comment) {
                String text = comment.getText();
                final Matcher matcher = VAR_DECL_PATTERN.matcher(text);
                if (matcher.matches()) {
                    // The first element names the top-level variable and each further element a
                    // sub-variable of the previous one; a null result means the comment is
                    // ignored.
                    final String[] varNames = FtlPsiUtil.splitVarNames(matcher.group(1), comment.getProject());
                    if (varNames != null) {
                        final FtlFile scopeFile = getScopeFile(comment);
                        // A declaration whose file attribute resolves to no FtlFile is dropped,
                        // rather than falling into the null bucket where it would apply to every
                        // file.
                        if (scopeFile == null && text.contains("file=\"")) {
                            // a file attribute is given but doesn't resolve to an FTL file
                            return;
                        }

                        // One inner map per scope file; declarations without a file attribute
                        // share the map under the null key.
                        Map<String, FtlImplicitVariable> map = ContainerUtil.getOrCreate(result, scopeFile, new Factory<Map<String, FtlImplicitVariable>>() {
                            @Override
                            public Map<String, FtlImplicitVariable> create() {
                                return new THashMap<String, FtlImplicitVariable>();
                            }
                        });
                        // Declarations with the same first name in the same scope reuse one
                        // variable, so comments split into [a] and [a, b] both extend the same
                        // `a`.
                        FtlImplicitVariable var = ContainerUtil.getOrCreate(map, varNames[0], new Factory<FtlImplicitVariable>() {
                            @Override
                            public FtlImplicitVariable create() {
                                return new FtlImplicitVariable(comment, varNames[0], scopeFile);
                            }
                        });
                        map.put(varNames[0], var);
                        for (int i = 1; i < varNames.length; i++) {
                            var = var.addSubVariable(varNames[i]);
                        }
                        // The type from group 2 is attached only to the last variable of the
                        // chain: for names split into [a, b], `b` gets it and `a` does not.
                        var.addType(matcher.group(2));
                    }
                }
            }
        });
        return result;
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return FtlFileType.INSTANCE;
    }

    public boolean isImplicitlyIncluded() {
        // Both accepted headers, `[#ftl]` and `<#ftl>` followed by the `@implicitly included`
        // comment, are 37 characters long, so one prefix of that length is compared with each.
        int length = "[#ftl]\n[#-- @implicitly included --]\n".length();
        if (getTextLength() >= length) {
            String prefix = getText().substring(0, length);
            if ("[#ftl]\n[#-- @implicitly included --]\n".equals(prefix)) {
                return true;
            }
            if ("<#ftl>\n<#-- @implicitly included -->\n".equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static FtlFile getScopeFile(PsiComment comment) {
        for (FileReference reference : FtlReferenceContributor.getFileReferences(comment)) {
            final PsiFileSystemItem element = reference.resolve();
            if (element instanceof FtlFile) {
                return (FtlFile) element;
            }
        }
        return null;
    }

    @NonNls
    @Override
    public String toString() {
        return "FtlFile:" + getName();
    }

    @NotNull
    public FtlXmlRootTag getRootTag() {
        final FtlXmlRootTag tag = findChildByClass(FtlXmlRootTag.class);
        LOG.assertTrue(tag != null, "Shit happened");
        return tag;
    }

    /**
     * Pass null to get the declarations without a file attribute; a file with no entry in the
     * cached map yields an empty list.
     */
    public Collection<FtlImplicitVariable> getTopLevelFtlVariables(@Nullable FtlFile file) {
        final Map<String, FtlImplicitVariable> map = myTopLevelVars.getValue().get(file);
        return map == null ? Collections.<FtlImplicitVariable>emptyList() : map.values();
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        final FtlFile placeFile = state.get(FOR_FILE);
        if (placeFile != null) {
            // The requesting file may be a copy, while the map keys are files resolved from
            // references, so the lookup uses the original file.
            final FtlFile placeOriginalFile = (FtlFile) placeFile.getOriginalFile();
            for (final FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(placeOriginalFile)) {
                if (ftlVariable.isForFile(placeOriginalFile)) {
                    if (!processVariable(ftlVariable, processor, state, place)) {
                        return false;
                    }
                }
            }
            // Directive declarations of the root tag are exposed only to a file that reaches this
            // one as an implicitly included file.
            if (!getRootTag().processDirectiveDeclarations(processor, state, null, true)) {
                return false;
            }
        }
        for (final FtlImplicitVariable ftlVariable : getTopLevelFtlVariables(null)) {
            if (!processVariable(ftlVariable, processor, state, place)) {
                return false;
            }
        }
        // Example: in a normal file A, with B implicitly included in the same module, this branch
        // offers A's globals and then calls B with FOR_FILE set to A; B offers its variables
        // scoped to A, its directives and its unscoped variables, but skips this branch. An
        // included file resolving its own names also skips it.
        if (placeFile == null && !isImplicitlyIncluded()) {
            final List<FtlVariable> globalVars = myGlobalVars.getValue();
            for (final FtlVariable globalVar : globalVars) {
                if (!processVariable(globalVar, processor, state, place)) {
                    return false;
                }
            }
            final Module module = ModuleUtil.findModuleForPsiElement(this);
            // Without a module there is no scope for the index lookup, so only the variables
            // already offered are available.
            if (module == null) {
                return true;
            }
            Collection<FtlFile> includedFiles = getImplicitlyIncludedFiles(module);
            for (final FtlFile includedFile : includedFiles) {
                if (!includedFile.processDeclarations(processor, state.put(FOR_FILE, this), null, place)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A variable with an empty name is never passed to the processor; the declarations of its type
     * are processed instead, so that type's members resolve as bare names. If there is no type,
     * nothing is offered and the search continues.
     */
    private static boolean processVariable(FtlVariable ftlVariable, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
        if (StringUtil.isEmpty(ftlVariable.getName())) {
            final FtlType type = ftlVariable.getType();
            if (type != null) {
                return type.processDeclarations(processor, place, state);
            }
            return true;
        }
        return processor.execute(ftlVariable, state);
    }

    @Override
    public PsiElement getContext() {
        return myContext == null ? super.getContext() : myContext;
    }

    /**
     * Limits the search to the module's own scope.
     */
    public static Collection<FtlFile> getImplicitlyIncludedFiles(@NotNull Module module) {
        return getImplicitlyIncludedFiles(module.getProject(), GlobalSearchScope.moduleScope(module));
    }

    public static Collection<FtlFile> getImplicitlyIncludedFiles(Project project, GlobalSearchScope filter) {
        // Looks up the FTL index for files stored under the IMPLICITLY_INCLUDED key; those whose
        // PSI is not an FtlFile are skipped.
        final Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.IMPLICITLY_INCLUDED, filter);
        final List<FtlFile> result = new ArrayList<FtlFile>(files.size());
        for (VirtualFile each : files) {
            final PsiFile psiFile = PsiManager.getInstance(project).findFile(each);
            if (psiFile instanceof FtlFile) {
                result.add((FtlFile) psiFile);
            }
        }
        return result;
    }

    @Nullable
    public FtlImplicitVariable findImplicitVariable(@NotNull PsiComment comment) {
        // Searches the variables of every scope file, not just one bucket.
        return findImplicitVariable(comment, ContainerUtil.concat(myTopLevelVars.getValue().values(), new Function<Map<String, FtlImplicitVariable>, Collection<? extends FtlImplicitVariable>>() {
            @Override
            public Collection<? extends FtlImplicitVariable> fun(Map<String, FtlImplicitVariable> m) {
                return m.values();
            }
        }));
    }

    @Nullable
    private static FtlImplicitVariable findImplicitVariable(PsiComment comment, Collection<FtlImplicitVariable> variables) {
        for (FtlImplicitVariable variable : variables) {
            if (variable.getNavigationElement() == comment) {
                final FtlImplicitVariable child = findImplicitVariable(comment, variable.getSubVariables());
                if (child != null) {
                    return child;
                }
                return variable;
            }
        }
        return null;
    }

    public FtlDirectiveStyle getDirectiveStyle() {
        // Recomputed from the full text on every call.
        return FtlLexer.guessDirectiveStyle(getText());
    }

    public void setContext(PsiElement context) {
        myContext = context;
    }

}
