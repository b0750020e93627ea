/*
 * Resolves the declarations seen through an if directive so that each variable assigned in its
 * branches is reported once. A variable is marked as possibly undefined unless every branch
 * assigns it. For a lookup from outside (lastParent null), processDirectiveDeclarations runs the
 * superclass walk with a wrapping processor. That processor sends other elements straight on, and
 * files each assignment under its name with the index of the branch holding it. Afterwards it
 * hands the caller one declaration per name. Lookups from inside an else or elseif branch skip
 * this directive's declarations entirely.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FtlIfDirective extends FtlDirective {
    /**
     * State key set to TRUE on a merged declaration whose name is not assigned in every part of
     * the if; the caller reads it from the ResolveState it receives.
     */
    public static final Key<Boolean> MAYBE_UNDEFINED = Key.create("mayBeUndefined");

    /**
     * Filter used by getBranches to keep only else and elseif sub-directives.
     */
    private static final Condition<FtlDirective> BRANCH_CONDITION = new Condition<FtlDirective>() {
        @Override
        public boolean value(FtlDirective ftlDirective) {
            return isBranch(ftlDirective);
        }
    };

    public FtlIfDirective(ASTNode node) {
        super(node);
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // A lookup rising out of an else or elseif branch gets true without delegating, so the
        // search goes on and nothing declared in this directive is offered to it.
        if (isBranch(lastParent)) {
            return true;
        }
        return super.processDeclarations(processor, state, lastParent, place);
    }

    public boolean processDirectiveDeclarations(final PsiScopeProcessor processor,
                                                final ResolveState state,
                                                PsiElement lastParent,
                                                final boolean honorAssigns) {
        // A non-null lastParent means the lookup started inside this directive, so the plain
        // superclass walk applies and no merging happens.
        if (lastParent != null) {
            return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
        }

        final List<FtlDirective> branches = getBranches();

        // Keys are hashed and compared by declaration name, so same-named assignments in different
        // branches share one entry, and the first declaration met stands for all of them; the
        // values are sets of branch indices, so repeats within one branch count once.
        MultiMap<FtlAssignmentDeclaration, Integer> map = new MultiMap<FtlAssignmentDeclaration, Integer>() {
            protected Map<FtlAssignmentDeclaration, Collection<Integer>> createMap() {
                return new THashMap<FtlAssignmentDeclaration, Collection<Integer>>(new TObjectHashingStrategy<FtlAssignmentDeclaration>() {
                    @Override
                    public int computeHashCode(FtlAssignmentDeclaration object) {
                        return object.getName().hashCode();
                    }
                    @Override
                    public boolean equals(FtlAssignmentDeclaration o1, FtlAssignmentDeclaration o2) {
                        return o1.getName().equals(o2.getName());
                    }
                });
            }

            protected Collection<Integer> createCollection() {
                return new THashSet<Integer>();
            }
        };

        // The superclass walk visits this directive's declarations; a false result means the
        // caller's processor asked to stop, which is passed on.
        if (!super.processDirectiveDeclarations(new BaseScopeProcessor() {
            @Override
            public boolean execute(PsiElement element, ResolveState state) {
                if (element instanceof FtlAssignmentDeclaration) {
                    FtlAssignmentDeclaration assignmentDeclaration = (FtlAssignmentDeclaration) element;
                    // Index 0 is the main if body and i+1 is the i-th else/elseif; the first
                    // branch containing the element decides.
                    for (int i = 0; i < branches.size(); i++) {
                        FtlDirective directive = branches.get(i);
                        if (PsiTreeUtil.isAncestor(directive, element, false)) {
                            map.putValue(assignmentDeclaration, i+1);
                            return true;
                        }
                    }
                    map.putValue(assignmentDeclaration, 0);
                    return true;
                }
                // Non-assignment elements reach the caller immediately, before any merged
                // assignment.
                return processor.execute(element, state);
            }
        }, state, lastParent, honorAssigns)) {
            return false;
        }

        for (FtlAssignmentDeclaration declaration : map.keySet()) {
            // Example with one elseif and one else (2 branches): x assigned in the body and the
            // else gives {0,2}, and 2-1 != 2 marks it; assigned in all three gives {0,1,2}, and
            // 3-1 == 2 does not.
            boolean error = map.get(declaration).size() - 1 != branches.size();
            if (!processor.execute(declaration, error ? state.put(MAYBE_UNDEFINED, Boolean.TRUE) : state)) {
                return false;
            }
        }

        return true;
    }

    private static boolean isBranch(PsiElement lastParent) {
        // Matches both else and elseif directives.
        return FtlDirectiveType.isDirective(lastParent, "else") || FtlDirectiveType.isDirective(lastParent, "elseif");
    }

    public List<FtlDirective> getBranches() {
        // Keeps the sub-directives' order, which the branch indices in
        // processDirectiveDeclarations rely on.
        return ContainerUtil.findAll(getSubDirectives(), BRANCH_CONDITION);
    }
}
