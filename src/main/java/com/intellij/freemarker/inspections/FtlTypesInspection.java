/*
 * Reports FreeMarker template expressions whose inferred type does not fit where they are used.
 * The visitor built by buildVisitor tests each visited element against several element kinds:
 * interpolations, products, unary operators, list, assign and visit directives, and macro calls.
 * Each check reads the type from FtlExpression.getType and registers a message on the
 * ProblemsHolder. It relies on two helpers: checkNumericType for numeric requirements and
 * checkTypeClass for the type-class requirements of directives. An expression whose type is null
 * is never reported, so unknown types stay silent.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlBinaryExpression;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlHashLiteral;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlUnaryExpression;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlVisitDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FtlTypesInspection extends LocalInspectionTool {

    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
        return new PsiElementVisitor() {
            public void visitElement(PsiElement element) {
                if (element instanceof FtlInterpolation) {
                    FtlInterpolation interpolation = (FtlInterpolation) element;
                    FtlExpression expression = interpolation.getExpression();
                    // A missing expression or an unresolved type ends the visit of this element,
                    // so no later check runs on it.
                    if (expression == null) return;
                    FtlType expressionType = expression.getType();
                    if (expressionType == null) return;
                    // A numeric interpolation only needs a numeric type, and the problem goes on
                    // its first child. Any other interpolation must resolve to a PSI-backed type
                    // that is neither a hash literal nor boolean.
                    if (interpolation.isNumeric()) {
                        checkNumericType(interpolation.getFirstChild(), holder, expressionType);
                    } else {
                        FtlPsiType type = FtlPsiUtil.asInstanceOf(expressionType, FtlPsiType.class);
                        if (type == null || expression instanceof FtlHashLiteral || PsiType.BOOLEAN.equals(type.getPsiType())) {
                            holder.registerProblem(
                                    interpolation.getFirstChild(),
                                    FreeMarkerBundle.message("expression.should.have.scalar.type", expressionType.getPresentableText())
                            );
                        }
                    }
                }
                if (element instanceof FtlBinaryExpression) {
                    FtlBinaryExpression expression = (FtlBinaryExpression) element;
                    // Only multiplication is type-checked here. When the left operand is reported,
                    // the right one is skipped, so one product yields at most one problem.
                    if (expression.getOperationSign() == FtlElementTypes.ASTERISK) {
                        FtlExpression left = expression.getLeftOperand();
                        if (left != null && checkNumericType(left, holder, left.getType())) {
                            return;
                        }
                        FtlExpression right = expression.getRightOperand();
                        if (right != null) {
                            checkNumericType(right, holder, right.getType());
                        }
                    }
                    // Every binary expression leaves the visit at this point, whatever its
                    // operator, so the later branches never see one.
                    return;
                }
                if (element instanceof FtlUnaryExpression) {
                    FtlUnaryExpression expression = (FtlUnaryExpression) element;
                    FtlExpression operand = expression.getOperand();
                    if (operand == null) return;
                    FtlType type = operand.getType();
                    if (type == null) return;
                    FtlTokenType operation = expression.getOperation();
                    // Logical negation needs an operand assignable to boolean. If the operand is
                    // not PSI-backed, the message shows the text "null" instead of a type name.
                    if (operation == FtlElementTypes.EXCLAM) {
                        FtlPsiType fpType = type.asInstanceOf(FtlPsiType.class);
                        if (fpType == null || !PsiType.BOOLEAN.isAssignableFrom(fpType.getPsiType())) {
                            holder.registerProblem(
                                    operand,
                                    FreeMarkerBundle.message("expression.should.have.boolean.type", fpType == null ? "null" : fpType.getPresentableText())
                            );
                        }
                    } else if (operation != FtlElementTypes.EXCLAM) {
                        // Any unary operator other than negation is treated as arithmetic and
                        // needs a numeric operand.
                        checkNumericType(operand, holder, type);
                    }
                }
                if (element instanceof FtlListDirective) {
                    FtlListDirective directive = (FtlListDirective) element;
                    FtlExpression expression = directive.getListExpression();
                    if (expression == null) return;
                    FtlType type = expression.getType();
                    if (type == null) return;
                    // The list expression is accepted only when FtlListDirective.isCollectionType
                    // accepts its type.
                    if (!FtlListDirective.isCollectionType(type)) {
                        holder.registerProblem(
                                expression,
                                FreeMarkerBundle.message("expression.should.have.array.or.collection.type", type.getPresentableText())
                        );
                    }
                }
                if (element instanceof FtlAssignDirective) {
                    // checkTypeClass ignores a null expression, so an assign directive with no
                    // namespace part passes.
                    checkTypeClass(((FtlAssignDirective) element).getNamespaceExpression(), holder, FtlNamespaceType.class, "expression.should.have.namespace.type");
                }
                if (element instanceof FtlVisitDirective) {
                    FtlVisitDirective directive = (FtlVisitDirective) element;
                    // Both operands of a visit directive are checked on their own, so one
                    // directive can get two problems.
                    checkTypeClass(directive.getNodeExpression(), holder, FtlNodeType.class, "expression.should.have.node.type");
                    checkTypeClass(directive.getNamespaceExpression(), holder, FtlNamespaceType.class, "expression.should.have.namespace.type");
                }
                if (element instanceof FtlMacro) {
                    FtlExpression[] references = ((FtlMacro) element).getAllMacroReferences();
                    // Each macro reference is checked separately. It must resolve to a callable
                    // type that is a macro, so a callable that is not a macro is also reported.
                    for (FtlExpression reference : references) {
                        FtlType type = reference.getType();
                        if (type != null) {
                            FtlCallableType callableType = FtlPsiUtil.asInstanceOf(type, FtlCallableType.class);
                            if (callableType == null || !callableType.isMacro()) {
                                holder.registerProblem(
                                        reference,
                                        FreeMarkerBundle.message("expression.should.have.macro.type", type.getPresentableText())
                                );
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true only when a problem was registered, which lets the product check stop after the
     * left operand. A null type counts as acceptable and returns false.
     */
    private static boolean checkNumericType(@NotNull PsiElement element, ProblemsHolder holder, FtlType type) {
        if (type != null && !FtlPsiUtil.isNumeric(type)) {
            holder.registerProblem(
                    element,
                    FreeMarkerBundle.message("expression.should.have.numeric.type", type.getPresentableText())
            );
            return true;
        }
        return false;
    }

    /**
     * Reports the expression when its type cannot be viewed as aClass through asInstanceOf. The
     * message key gets the type's presentable text as its only argument, and a null expression or
     * type is skipped silently.
     */
    private static void checkTypeClass(FtlExpression expression,
                                       ProblemsHolder holder,
                                       Class<? extends FtlType> aClass,
                                       @PropertyKey(resourceBundle = "messages.FreeMarkerBundle") String key) {
        if (expression == null) return;
        FtlType type = expression.getType();
        if (type == null) return;
        if (type.asInstanceOf(aClass) == null) {
            holder.registerProblem(
                    expression,
                    FreeMarkerBundle.message(key, type.getPresentableText())
            );
        }
    }

    @Nls
    @NotNull
    public String getGroupDisplayName() {
        return FreeMarkerBundle.message("freemarker.inspections.group");
    }

    /**
     * Type mismatches are reported as warnings, while the well-formedness inspection reports at
     * error level.
     */
    @NotNull
    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.WARNING;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    @Nls
    @NotNull
    public String getDisplayName() {
        return FreeMarkerBundle.message("ftl.types.inspection");
    }

    @NonNls
    @NotNull
    public String getShortName() {
        // Returns the fixed identifier of this inspection, which stays separate from the localized
        // display name.
        return "FtlTypesInspection";
    }
}
