package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A variable declared in a comment ({@code <#-- @ftlvariable name="a.b" type="x.Y" -->}): a dotted
 * name gives nested sub-variables; the comment is where it points to. The scope file, if any,
 * limits the declaration to templates included from that file.
 */
public class FtlImplicitVariable extends FtlLightVariable {
    private final PsiComment myComment;
    private final FtlFile myScopeFile;
    /**
     * One sub-variable per name, kept in the order first requested.
     */
    private final Map<String, FtlImplicitVariable> mySubVariables = new LinkedHashMap<String, FtlImplicitVariable>();
    /**
     * Every type text given is kept, and getType uses the first that parses.
     */
    private final List<String> myTypes = new ArrayList<String>();

    public FtlImplicitVariable(@NotNull PsiComment comment, @NonNls @NotNull String name, @Nullable FtlFile scopeFile) {
        super(name, comment, (FtlType)null);
        myComment = comment;
        myScopeFile = scopeFile;
    }

    /** The sub-variable of that name, created on first request. */
    @NotNull
    public FtlImplicitVariable addSubVariable(@NonNls @NotNull String name) {
        FtlImplicitVariable variable = mySubVariables.get(name);
        if (variable == null) {
            // A sub-variable shares its parent's comment and scope file.
            variable = new FtlImplicitVariable(myComment, name, myScopeFile);
            mySubVariables.put(name, variable);
        }
        return variable;
    }

    public Collection<FtlImplicitVariable> getSubVariables() {
        return mySubVariables.values();
    }

    public void addType(@NonNls @NotNull String typeText) {
        myTypes.add(typeText);
    }

    /** Declarations without a scope file hold everywhere; others only for that file. */
    public boolean isForFile(@Nullable FtlFile file) {
        // Compared by identity: it must be the same file object.
        return myScopeFile == null || myScopeFile == file;
    }

    public PsiElement getNavigationElement() {
        return myComment;
    }

    /**
     * The declared Java type; with sub-variables and no type, a hash of them.
     */
    public FtlType getType() {
        // Type texts are tried in the order they were added. A text that does not parse is
        // skipped.
        for (String typeText : myTypes) {
            final FtlType type = getDeclaredType(typeText, myComment.getProject());
            if (type != null) return type;
        }
        // Null when neither a usable type nor any sub-variable was declared.
        if (mySubVariables.isEmpty()) return null;
        // A fresh hash on each call, built from the current sub-variables.
        final FtlCustomVariable hash = new FtlCustomVariable(getName(), myComment);
        for (FtlImplicitVariable variable : mySubVariables.values()) {
            hash.addSubVariable(variable);
        }
        return hash.getType();
    }

    /** The Java type named by the text, or null if the text is no type. */
    @Nullable
    public static FtlType getDeclaredType(@NonNls @NotNull String typeText, @NotNull Project project) {
        try {
            // The text is trimmed first, so " int " reads as int.
            return FtlPsiType.wrap(JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText(typeText.trim(), null));
        }
        catch (IncorrectOperationException e) {
            // Text that is no valid type gives null rather than an exception.
            return null;
        }
    }
}
