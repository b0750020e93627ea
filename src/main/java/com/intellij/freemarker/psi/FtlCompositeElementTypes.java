/*
 * Maps each composite node type the parser builds to the PSI class that wraps it, through
 * anonymous subclasses that override createPsiElement. Several types share one class, which then
 * tells them apart by the node's element type, so these constants and those checks must stay in
 * step. Types without an override are found by element type in the code that reads them. The types
 * from BUILT_IN_EXPRESSION on are FtlQualifierType rather than plain FtlCompositeElementType.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlMacroLoopVariableImpl;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.freemarker.psi.variables.FtlPsiType;

/**
 * Composite element types the parser builds, each with the PSI class it becomes.
 */
public interface FtlCompositeElementTypes {
    FtlCompositeElementType ROOT_TAG = new FtlCompositeElementType("ROOT_TAG") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlXmlRootTag(node);
        }
    };
    FtlCompositeElementType USER_DIRECTIVE = new FtlCompositeElementType("USER_DIRECTIVE") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMacro(node);
        }
    };
    FtlCompositeElementType MACRO_LOOP_VARIABLE = new FtlCompositeElementType("MACRO_LOOP_VARIABLE") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMacroLoopVariableImpl(node);
        }
    };
    /**
     * ATTRIBUTE_NAME, KEY_VALUE_PAIR and FORMAT_LITERAL do not override createPsiElement;
     * FtlHashLiteral finds KEY_VALUE_PAIR children and FtlInterpolation finds FORMAT_LITERAL
     * children by comparing element types.
     */
    FtlCompositeElementType ATTRIBUTE_NAME = new FtlCompositeElementType("ATTRIBUTE_NAME");
    FtlCompositeElementType NAME_VALUE_PAIR = new FtlCompositeElementType("NAME_VALUE_PAIR") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlNameValuePair(node);
        }
    };
    /**
     * FtlHashLiteral reads a pair of this type as its expression children in order: first the key,
     * then the value.
     */
    FtlCompositeElementType KEY_VALUE_PAIR = new FtlCompositeElementType("KEY_VALUE_PAIR");
    /** A user directive's arguments given by name: the name-value pairs, in place of an ARGUMENT_LIST. */
    FtlCompositeElementType NAMED_PARAMETER_LIST = new FtlCompositeElementType("NAMED_PARAMETER_LIST") {
        public PsiElement createPsiElement(ASTNode node) {
            // Shares FtlArgumentList with ARGUMENT_LIST; isPositional tells them apart only by
            // comparing the node's element type with this constant, so renaming or splitting
            // either type must keep that check in step.
            return new FtlArgumentList(node);
        }
    };
    FtlCompositeElementType PARAMETER_DECLARATION = new FtlCompositeElementType("PARAMETER_DECLARATION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlParameterDeclaration(node);
        }
    };
    FtlCompositeElementType ARGUMENT_LIST = new FtlCompositeElementType("ARGUMENT_LIST") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlArgumentList(node);
        }
    };
    FtlCompositeElementType ASSIGNMENT_NAMESPACE = new FtlCompositeElementType("ASSIGNMENT_NAMESPACE") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlAssignmentNamespace(node);
        }
    };
    /**
     * FtlInterpolation tells #{...} from ${...} by checking whether its first child node is
     * NUM_EL_START.
     */
    FtlCompositeElementType INTERPOLATION = new FtlCompositeElementType("INTERPOLATION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlInterpolation(node);
        }
    };
    FtlCompositeElementType FORMAT_LITERAL = new FtlCompositeElementType("FORMAT_LITERAL");

    FtlCompositeElementType BINARY_EXPRESSION = new FtlCompositeElementType("BINARY_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlBinaryExpression(node);
        }
    };
    FtlCompositeElementType UNARY_EXPRESSION = new FtlCompositeElementType("UNARY_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlUnaryExpression(node);
        }
    };
    FtlCompositeElementType RANGE_EXPRESSION = new FtlCompositeElementType("RANGE_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlRangeExpression(node);
        }
    };
    /** {@code x!default}: typed as its left operand. */
    FtlCompositeElementType DEFAULT_VALUE_EXPRESSION = new FtlCompositeElementType("DEFAULT_VALUE_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new AbstractFtlExpression(node) {
                public FtlType getType() {
                    // Index 0 is the operand left of '!', so in x!'none' the default's own type
                    // never affects the result.
                    return getExpressionType(0);
                }
            };
        }
    };
    /** {@code x??}: a boolean. */
    FtlCompositeElementType EXISTS_EXPRESSION = new FtlCompositeElementType("EXISTS_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new AbstractFtlExpression(node) {
                public FtlType getType() {
                    // The type is boolean whatever the operand is, built from the Java primitive
                    // the same way FtlLiteralExpression types true and false.
                    return FtlPsiType.wrap(PsiType.BOOLEAN);
                }
            };
        }
    };

    /**
     * FtlQualifierType marks expressions that may stand left of a qualifier; several of the
     * classes created here, such as FtlIndexExpression and FtlHashLiteral, implement
     * FtlReferenceQualifier.
     */
    FtlQualifierType BUILT_IN_EXPRESSION = new FtlQualifierType("BUILT_IN_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlBuiltIn(node);
        }
    };
    FtlQualifierType REFERENCE_EXPRESSION = new FtlQualifierType("REFERENCE_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlReferenceExpression(node);
        }
    };
    FtlQualifierType INDEX_EXPRESSION = new FtlQualifierType("INDEX_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlIndexExpression(node);
        }
    };
    FtlQualifierType METHOD_CALL_EXPRESSION = new FtlQualifierType("METHOD_CALL_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMethodCallExpression(node);
        }
    };
    /** {@code (x)}: typed as the expression inside. */
    FtlQualifierType PARENTHESIZED_EXPRESSION = new FtlQualifierType("PARENTHESIZED_EXPRESSION") {
        public PsiElement createPsiElement(ASTNode node) {
            return new AbstractFtlExpression(node) {
                public FtlType getType() {
                    return getExpressionType(0);
                }
            };
        }
    };
    FtlQualifierType SEQUENCE_LITERAL = new FtlQualifierType("SEQUENCE_LITERAL") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlSequenceLiteral(node);
        }
    };
    FtlQualifierType HASH_LITERAL = new FtlQualifierType("HASH_LITERAL") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlHashLiteral(node);
        }
    };
    /**
     * FtlStringLiteral extends FtlLiteralExpression but overrides both getType and
     * getConstantValue, so string text is never parsed as a number.
     */
    FtlQualifierType STRING_LITERAL = new FtlQualifierType("STRING_LITERAL") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlStringLiteral(node);
        }
    };
    /**
     * NUMBER_LITERAL and BOOLEAN_LITERAL share FtlLiteralExpression, which parses the text as a
     * Boolean only for BOOLEAN_LITERAL and otherwise as a number, so any further type mapped to
     * that class would be read as a number.
     */
    FtlQualifierType NUMBER_LITERAL = new FtlQualifierType("NUMBER_LITERAL") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlLiteralExpression(node);
        }
    };
    FtlQualifierType BOOLEAN_LITERAL = new FtlQualifierType("BOOLEAN_LITERAL") {
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlLiteralExpression(node);
        }
    };
}
