/*
 * Treats an import directive as a named variable. Its identifier child is the namespace name, its
 * type is the imported template, and its use scope is the importing file.
 * processDeclarationsInFile resolves the imported file and walks that file's root declarations. It
 * does this through a GlobalVariablesProcessor, and it tracks visited files in the state so that
 * circular imports end.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.freemarker.psi.variables.GlobalVariablesProcessor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlImportDirective extends FtlFileReferenceDirective implements FtlVariable, PsiNamedElement {

    public FtlImportDirective(ASTNode node) {
        super(node);
    }

    /**
     * First IDENTIFIER child, or null when the directive has none; getName, getTextOffset and
     * setName all go through it.
     */
    @Nullable
    public PsiElement getNameElement() {
        return findChildByType(FtlElementTypes.IDENTIFIER);
    }

    @NotNull
    public SearchScope getUseScope() {
        // Usages and renames of the namespace are searched only in the file holding the directive.
        return new LocalSearchScope(getContainingFile());
    }

    @Override
    public int getTextOffset() {
        PsiElement nameElement = getNameElement();
        // Points navigation at the name rather than the start of the directive when a name exists.
        return nameElement != null ? nameElement.getTextRange().getStartOffset() : super.getTextOffset();
    }

    @Nullable
    public String getName() {
        PsiElement nameElement = getNameElement();
        return nameElement != null ? nameElement.getText() : null;
    }

    public FtlType getType() {
        PsiFile file = resolveFile();
        // Null when the path does not resolve to a FreeMarker template.
        return file instanceof FtlFile ? new FtlTemplateType((FtlFile) file) : null;
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // The new name is parsed as an expression, and the first child node of its tree becomes
        // the replacement token; a name element must already exist here, or getNameElement() is
        // null.
        PsiElement element = FtlPsiUtil.parseFtlExpression(name, getProject());
        getNode().replaceChild(getNameElement().getNode(), element.getNode().getFirstChildNode());
        return this;
    }

    public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state) {
        PsiFile file = resolveFile();
        // A file already recorded in the state's visited set is skipped, so a.ftl importing b.ftl
        // that imports a.ftl stops after one round.
        if (file instanceof FtlFile && !FtlPsiUtil.containsVisited(state, file, VISITED_FILES)) {
            // GLOBAL assignment handling is applied only when the state carries no assignment type
            // yet, so a type set further out is kept.
            ResolveState newState = state.get(FtlAssignmentType.TYPE_KEY) == null ?
                    FtlAssignmentType.allowAssignments(state, FtlAssignmentType.GLOBAL) :
                    state;
            // A null lastParent walks the whole root scope, and honorAssigns is true so
            // assignments there are offered.
            return ((FtlFile) file).getRootTag().processDirectiveDeclarations(new GlobalVariablesProcessor(processor),
                    FtlPsiUtil.addVisited(newState, file, VISITED_FILES), null, true);
        }
        return true;
    }
}
