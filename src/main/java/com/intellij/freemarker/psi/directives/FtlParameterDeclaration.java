/*
 * Models one parameter in a function or macro signature: its name, its vararg marker and an
 * optional default value expression. The name comes from the ATTRIBUTE_NAME child. Renaming parses
 * a throwaway function declaration and moves its name node into this element. getType checks its
 * sources in order: a type declared in comments for the enclosing signature directive, then a
 * collection type for varargs, then the default value's type. The comment type is cached on this
 * element. Use scope is limited to FTL files.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlParameterDeclaration extends FtlCompositeElement
  implements FtlParameter {

  public FtlParameterDeclaration(ASTNode node) {
    super(node);
  }

  @Override
  @NonNls
  public String getName() {
    // Fails through getNameElement's assertion if the name child is missing.
    return getNameElement().getText();
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Narrows the inherited scope to FTL files; the cast requires the inherited scope to be a
    // global one.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  @NotNull
  public PsiElement getNameElement() {
    return ObjectUtils.assertNotNull(findChildByType(FtlCompositeElementTypes.ATTRIBUTE_NAME));
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {

    // For name "count" this parses "<#function test count> </#function>", whose first
    // sub-directive is that function and whose first parameter is named count.
    FtlXmlRootTag element = FtlPsiUtil.parseFtlFile("<#function test " + name + "> </#function>", getProject());


    FtlSignatureDirective function = (FtlSignatureDirective)element.getSubDirectives()[0];
    FtlParameterDeclaration parameter = function.getParameters()[0];
    // Only the name node is swapped, so any default value or vararg marker on this parameter stays
    // in place.
    getNode().replaceChild(getNameElement().getNode(), parameter.getNameElement().getNode());
    return this;
  }

  @Override
  public boolean isVararg() {
    return findChildByType(FtlElementTypes.DOT_DOT_DOT) != null;
  }

  public FtlType getType() {
    // A type declared in comments takes priority over both the vararg marker and the default
    // value.
    FtlType commentType = getCommentType();
    if (commentType != null) return commentType;

    // Varargs collect their values, so the parameter is a collection whose element type is left
    // null.
    if (isVararg()) return new FtlCollectionType(null);

    FtlExpression defaultValue = getDefaultValue();
    // With no comment type, no vararg marker and no default value, the type is null.
    return defaultValue == null ? null : defaultValue.getType();
  }

  @Nullable
  public FtlType getCommentType() {
    final FtlSignatureDirective directive = getScopeDirective();
    if (directive != null) {
      // The result is cached on this parameter and recomputed after any out-of-code-block
      // modification in the project.
      return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<FtlType>() {

        public Result<FtlType> compute() {
          // Takes the map stored under the null key of the directive's implicit variables and
          // looks up this parameter's name in it; a missing map or entry yields a null type.
          Map<String,FtlImplicitVariable> variableMap = FtlFile.collectImplicitVariables(directive).get(null);
          FtlImplicitVariable variable = variableMap == null ? null : variableMap.get(getName());
          return Result.create(variable == null ? null : variable.getType(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      });
    }
    return null;
  }

  @Nullable
  public FtlSignatureDirective getScopeDirective() {
    // Nearest enclosing signature directive; null when the parameter sits outside one.
    return PsiTreeUtil.getParentOfType(this, FtlSignatureDirective.class);
  }

  public Icon getIcon(int flags) {
    return PlatformIcons.PARAMETER_ICON;
  }

  @Nullable
  public FtlExpression getDefaultValue() {
    // The first expression child is taken as the default value.
    return findChildByClass(FtlExpression.class);
  }

  public boolean isMandatory() {
    // For example, "a" is mandatory, while "a=1" and "a..." are not.
    return !isVararg() && getDefaultValue() == null;
  }
}
