package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.Key;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

/**
 * The kind of an assignment ({@code #assign}, {@code #global}, {@code #local}). A resolve state
 * may restrict the assignments that count to one kind; with no restriction all count.
 */
public enum FtlAssignmentType {
    ASSIGN, GLOBAL, LOCAL;

    /**
     * When this key is absent from a state, there is no restriction.
     */
    public static final Key<FtlAssignmentType> TYPE_KEY = Key.create("FTL_ASSIGNMENT_TYPE");

    public static ResolveState allowAssignments(@NotNull ResolveState state, @NotNull FtlAssignmentType type) {
        // Returns a new state and leaves the given one as it was.
        return state.put(TYPE_KEY, type);
    }

    public static boolean isAssignmentAllowed(@NotNull ResolveState state, @NotNull FtlAssignmentType type) {
        final FtlAssignmentType allowed = state.get(TYPE_KEY);
        // E.g. a state allowing LOCAL rejects #assign and #global directives, while an
        // unrestricted state accepts all three.
        return allowed == null || allowed == type;
    }

    public static boolean isAssignmentAllowed(@NotNull ResolveState state, @NotNull FtlAssignDirective directive) {
        return isAssignmentAllowed(state, directive.getType());
    }
}
