/*
 * Lightweight, renameable PSI element for one variable declared by a name-value pair of an
 * assign-style directive. Navigation, parent and renaming all delegate to that pair, and the use
 * scope is narrowed to FreeMarker files. Its type comes from the assigned expression with callable
 * components filtered out, and two declarations count as equivalent when they share a name and a
 * target template file.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlAssignmentDeclaration extends RenameableFakePsiElement implements FtlVariable {

  private final FtlNameValuePair myNameValuePair;

  public FtlAssignmentDeclaration(FtlNameValuePair declaration) {
    // The element belongs to the same file as the pair that declares it.
    super(declaration.getContainingFile());
    myNameValuePair = declaration;
  }

  public FtlAssignDirective getDirective() {
    // The cast assumes the pair's parent is always an FtlAssignDirective.
    return (FtlAssignDirective)myNameValuePair.getParent();
  }

  @Override
  public PsiElement getNavigationElement() {
    return myNameValuePair;
  }

  @Override
  @NotNull
  public String getName() {
    // A null pair name becomes an empty string so the @NotNull contract holds.
    return StringUtil.notNullize(myNameValuePair.getName());
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // The cast assumes the inherited use scope is a GlobalSearchScope.
    final GlobalSearchScope scope = (GlobalSearchScope)super.getUseScope();
    return GlobalSearchScope.getScopeRestrictedByFileTypes(scope, new FileType[]{FtlFileType.INSTANCE});
  }

  @Override
  public FtlType getType() {
    // A pair that is not an assignment, the form that keeps a closing tag, is typed as
    // java.lang.String.
    if (!myNameValuePair.isAssignment()) {
      return FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope()));
    }
    final PsiElement valueElement = myNameValuePair.getValueElement();
    if (valueElement instanceof FtlExpression) {
      final FtlType type = ((FtlExpression)valueElement).getType();
      // Example: a value typed as a macro plus a string yields just the string; only callables
      // leaves the list empty and the original type is returned; two non-callables become a new
      // composite.
      List<FtlType> types = FtlPsiUtil.getAllTypeComponents(type, FtlType.class);
      types = ContainerUtil.findAll(types, new Condition<FtlType>() {
        @Override
        public boolean value(FtlType type) {
          return !(type instanceof FtlCallableType);
        }
      });
      if (!types.isEmpty()) {
        if (types.size() == 1) {
          return types.get(0);
        }
        return new FtlCompositeType(types.toArray(new FtlType[types.size()]));
      }
      return type;
    }
    // A value element that is not an expression gives no type.
    return null;
  }

  @Override
  public boolean isEquivalentTo(final PsiElement another) {
    if (!(another instanceof FtlAssignmentDeclaration)) return false;
    final FtlAssignmentDeclaration other = (FtlAssignmentDeclaration)another;
    final String name = getName();
    // Same-named declarations in different templates differ; with a namespace the template is its
    // target, so assigning x into a library matches a declaration of x inside that library.
    return getTemplateFile().equals(other.getTemplateFile()) && name.equals(other.getName());
  }

  @NotNull
  private PsiFile getTemplateFile() {
    final FtlFile templateFile = getDirective().getTemplateFile();
    if (templateFile != null) {
      return templateFile;
    }
    final PsiFile current = getContainingFile();
    if (current != null) {
      return current;
    }
    throw new IllegalStateException();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Renaming edits the underlying pair and returns this same element.
    myNameValuePair.setName(name);
    return this;
  }

  @Override
  public PsiElement getParent() {
    return myNameValuePair;
  }

  public String getTypeName() {
    return FreeMarkerBundle.message("type.name.variable");
  }

  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }
}
