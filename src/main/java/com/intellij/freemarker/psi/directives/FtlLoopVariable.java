/*
 * Represents one loop variable of a list directive as a renamable PSI element with no node of its
 * own. Its name is the directive's identifier text plus a suffix, its parent and use scope are the
 * directive, and navigation goes to the identifier. Renaming edits the directive's identifier, and
 * every suffixed variable derives its name from that identifier.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlLoopVariable extends RenameableFakePsiElement implements FtlVariable {
    private final FtlListDirective myDirective;
    private final String mySuffix;
    private final PsiType myType;

    /**
     * The suffix is empty for the item variable; the type may be null, which the item variable
     * replaces by overriding getType.
     */
    protected FtlLoopVariable(FtlListDirective directive, @NonNls String suffix, PsiType type) {
        super(directive);
        myDirective = directive;
        mySuffix = suffix;
        myType = type;
    }

    @NotNull
    public SearchScope getUseScope() {
        // References to the variable are searched only within its list directive.
        return new LocalSearchScope(myDirective);
    }

    @Override
    public PsiElement getNavigationElement() {
        final PsiElement element = myDirective.getNameElement();
        return element == null ? myDirective : element;
    }

    public FtlListDirective getDirective() {
        return myDirective;
    }

    public String getSuffix() {
        return mySuffix;
    }

    public String getName() {
        final PsiElement element = myDirective.getNameElement();
        // For identifier "item" and suffix "_index" this gives "item_index"; it is null when the
        // directive has no identifier.
        return element == null ? null : element.getText() + mySuffix;
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Suffixed variables ignore renames and return themselves; only the item variable edits
        // the source.
        if (StringUtil.isNotEmpty(mySuffix)) return this;
        
        // A throwaway template is parsed so that its identifier node, of the right token type, can
        // be swapped into the real directive.
        FtlXmlRootTag tag = FtlPsiUtil.parseFtlFile("<#list a as " + name + ">", getProject());
        FtlListDirective directive = (FtlListDirective) tag.getSubDirectives()[0];
        myDirective.getNode().replaceChild(myDirective.getNameElement().getNode(), directive.getNameElement().getNode());
        return this;
    }

    @Override
    public PsiElement getParent() {
        // Walks up the tree from the variable go through its list directive.
        return myDirective;
    }

    public String getTypeName() {
        return FreeMarkerBundle.message("type.name.variable");
    }

    public Icon getIcon() {
        return PlatformIcons.VARIABLE_ICON;
    }

    public FtlType getType() {
        // Wraps the fixed type given at construction; the item variable overrides this.
        return FtlPsiType.wrap(myType);
    }
}
