/*
 * Reports errors on FreeMarker template elements by running four independent checks on each
 * element. The first checks built-in names: the name must be known, must fit the qualifier's type,
 * and its arguments must be present or absent and match one of its Java signatures. The second
 * checks variable-declaration comments: the declared Java type must resolve and the referenced
 * path must lead to an FTL file. The third checks that FTL root comments give a relative path to
 * an existing directory, and the fourth checks the format specifiers of numeric interpolations. A
 * return inside one check ends annotate, so later checks do not run for that element.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FtlAnnotator implements Annotator {

    /**
     * An optional 'm' plus digits followed by an optional 'M' plus digits, in that order: "m2M4",
     * "m1" and "M3" match, but "M3m1" does not.
     */
    private static final Pattern FORMAT_STRING_PATTERN = Pattern.compile("(m[0-9]+)?(M[0-9]+)?");

    @Override
    public void annotate(PsiElement element, AnnotationHolder holder) {
        // Only the identifier token under a built-in is handled, so every annotation in this block
        // covers the name and not the '?' before it.
        if (element.getParent() instanceof FtlBuiltIn && element.getNode().getElementType() == FtlElementTypes.IDENTIFIER) {
            // An info annotation with no message, used only to force dark text on the built-in
            // name.
            holder.createInfoAnnotation(element, null).setEnforcedTextAttributes(SimpleTextAttributes.DARK_TEXT.toTextAttributes());
            final FtlBuiltIn builtIn = (FtlBuiltIn)element.getParent();
            final FtlType qualifierType = builtIn.getQualifierType();
            if (qualifierType != null) {
                final String name = builtIn.getBuiltInName();
                // A null built-in type means the name could not be typed against this qualifier. A
                // lookup with a null qualifier type tells the two errors apart: an empty result is
                // reported as an unknown name, otherwise as a name that does not apply to this
                // qualifier type.
                if (name != null && builtIn.getType() == null) {
                    if (FtlBuiltIns.getBuiltIns(null, name).isEmpty()) {
                        holder.createErrorAnnotation(element, FreeMarkerBundle.message("unknown.builtin", name));
                    } else {
                        holder.createErrorAnnotation(element, FreeMarkerBundle.message("builtin.not.applicable", name, qualifierType.getPresentableText()));
                    }
                    return;
                }
                // When the built-in is the callee of a call expression, its arguments are checked.
                // Otherwise it is only checked for needing arguments.
                final PsiElement parent = builtIn.getParent();
                if (parent instanceof FtlMethodCallExpression) {
                    final FtlMethodCallExpression expression = (FtlMethodCallExpression)parent;
                    // No callable candidates means the built-in takes no parameters, so any
                    // argument list on it is an error.
                    if (builtIn.getCallableCandidates().length == 0) {
                        holder.createErrorAnnotation(expression.getArgumentList(), FreeMarkerBundle.message("builtin.should.not.have.params", name));
                        return;
                    }
                    final PsiType[] types = expression.getParameterTypes();
                    // If any argument type is unresolved, no check is made, which avoids reporting
                    // a mismatch that cannot be proven.
                    if (Arrays.asList(types).contains(null)) { //TODO maybe create `unresolved method` error?
                        return;
                    }
                    // The call is accepted as soon as one candidate signature fits, and is
                    // reported only when none fits.
                    for (FtlCallableType callableType : builtIn.getCallableCandidates()) {
                        if (isApplicable(types, callableType.getParameters())) {
                            return;
                        }
                    }
                    holder.createErrorAnnotation(expression.getArgumentList(), FreeMarkerBundle.message("wrong.builtin.parameter.types"));
                } else {
                    if (builtIn.isCallableOnly()) {
                        holder.createErrorAnnotation(element, FreeMarkerBundle.message("builtin.should.have.params", name));
                    }
                }
            }
        }
        // Group 2 of the declaration pattern is the declared type text of the comment.
        if (element instanceof PsiComment && FtlReferenceContributor.FTL_COMMENT.accepts(element)) {
            final String text = element.getText();
            final Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(text);
            if (matcher.matches()) {
                if (isInvalidType(FtlImplicitVariable.getDeclaredType(matcher.group(2), element.getProject()))) {
                    // The type offsets are relative to the comment text, and a negative value
                    // means the type was not found, so nothing is reported. The range is then
                    // shifted by the comment's start to give file coordinates.
                    final int start = FtlReferenceContributor.getTypeStartOffset(text);
                    if (start < 0) {
                        return;
                    }
                    final int end = FtlReferenceContributor.getTypeEndOffset(text);
                    if (end < 0) {
                        return;
                    }
                    final TextRange range = new TextRange(start, end);
                    holder.createErrorAnnotation(range.shiftRight(element.getTextRange().getStartOffset()), FreeMarkerBundle.message("invalid.java.type"));
                    return;
                }
                // Walks the path segments in order and stops at the first segment that does not
                // resolve. If any resolved segment is an FtlFile, there is no error. For
                // "dir/x.ftl", x.ftl resolving to an FtlFile passes, but an unresolved "dir" falls
                // through to the error over the whole path.
                final FileReference[] references = FtlReferenceContributor.getFileReferences(element);
                if (references.length > 0) {
                    for (FileReference reference : references) {
                        final PsiFileSystemItem item = reference.resolve();
                        if (item == null) {
                            break;
                        }
                        if (item instanceof FtlFile) {
                            return;
                        }
                    }
                    final FileReferenceSet set = references[0].getFileReferenceSet();
                    // The range starts at the reference set's offset inside the comment plus the
                    // comment's start offset, and spans the full path string length.
                    final TextRange range = TextRange.from(set.getStartInElement() + element.getTextRange().getStartOffset(), set.getPathString().length());
                    holder.createErrorAnnotation(range, FreeMarkerBundle.message("invalid.ftl.file"));
                }
            }
        }
        if (FtlReferenceContributor.FTL_ROOT_COMMENT.accepts(element)) {
            final String text = element.getText();
            final Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
            // Group 1 is the root path written in the comment.
            if (matcher.matches()) {
                final String relativePath = matcher.group(1);
                if (relativePath.startsWith("/")) {
                    createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("absolute.refs.not.allowed"));
                    return;
                }
                // The path is resolved against the containing file's virtual file. A null result
                // and a non-directory result give different messages.
                final VirtualFile root = FtlFileReferenceDirective.getFtlRoot(relativePath, element.getContainingFile().getVirtualFile());
                if (root == null) {
                    createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("invalid.relative.path"));
                } else if (!root.isDirectory()) {
                    createFtlRootError(element, holder, matcher, FreeMarkerBundle.message("directory.expected"));
                }
            }
        }
        if (element instanceof FtlInterpolation) {
            final FtlInterpolation interpolation = (FtlInterpolation)element;
            if (interpolation.isNumeric()) {
                final PsiElement specifier = interpolation.getFormatSpecifier();
                // The specifier is trimmed before matching, so surrounding whitespace does not
                // cause an error.
                if (specifier != null && !FORMAT_STRING_PATTERN.matcher(specifier.getText().trim()).matches()) {
                    holder.createErrorAnnotation(specifier, FreeMarkerBundle.message("error.format.string.syntax"));
                }
            }
        }
    }

    /**
     * Highlights exactly group 1 of the match. For example, an element starting at 100 with group
     * 1 at 10..15 gives a range at offset 110 with length 5.
     */
    private static void createFtlRootError(PsiElement element, AnnotationHolder holder, Matcher matcher, String message) {
        final int start = matcher.start(1);
        final int end = matcher.end(1);
        final TextRange range = TextRange.from(element.getTextRange().getStartOffset() + start, end - start);
        holder.createErrorAnnotation(range, message);
    }

    /**
     * The argument count must equal the number of formal parameters exactly. A formal parameter
     * with no Java PSI type accepts the whole candidate at once, and any later parameters are not
     * checked. An argument that is not assignable passes only when String is expected and the
     * argument's type is an enum.
     */
    private static boolean isApplicable(final PsiType[] types, final FtlVariable[] formalParams) {
        if (types.length != formalParams.length) {
            return false;
        }
        for (int i = 0; i < formalParams.length; i++) {
            final FtlPsiType type = FtlPsiUtil.asInstanceOf(formalParams[i].getType(), FtlPsiType.class);
            if (type == null) {
                return true;
            }
            final PsiType expected = type.getPsiType();
            final PsiType actual = types[i];
            if (!expected.isAssignableFrom(actual)) {
                // enum values may be passed where a string is expected
                if (!expected.equalsToText("java.lang.String") || !InheritanceUtil.isInheritor(actual, "java.lang.Enum")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null type counts as invalid, a Java PSI type defers to the PsiType check, and every other
     * FtlType kind counts as valid.
     */
    private static boolean isInvalidType(FtlType type) {
        if (type == null) {
            return true;
        }
        if (type instanceof FtlPsiType) {
            return isInvalidType(((FtlPsiType)type).getPsiType());
        }
        return false;
    }

    /**
     * Primitives are valid, and arrays are unwrapped to their component type recursively, so
     * int[][] is valid. Any other type is invalid when no class can be resolved from it.
     */
    private static boolean isInvalidType(PsiType type) {
        if (type instanceof PsiPrimitiveType) {
            return false;
        }
        if (type instanceof PsiArrayType) {
            return isInvalidType(((PsiArrayType)type).getComponentType());
        }
        return PsiUtil.resolveClassInType(type) == null;
    }
}
