/*
 * Reports FreeMarker string literals whose file-path references cannot be resolved. The visitor
 * collects the FileReference objects of each literal. It accepts the literal when a custom file
 * reference resolves, or when the last FileReference resolves only to template files in one
 * directory. Otherwise it flags the first path reference that resolves to nothing. The other
 * methods supply the group, display name and short name, and make the inspection enabled by
 * default at error level.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileReferencesInspection extends XmlSuppressableInspectionTool {

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    PsiElementVisitor visitor = new PsiElementVisitor() {
      public void visitElement(PsiElement element) {
        // Only string literals are examined, and the code treats the last FileReference it
        // collects as the one naming the file itself.
        if (element instanceof FtlStringLiteral) {
          List<FileReference> fileRefs = new ArrayList<FileReference>();
          for (PsiReference reference : element.getReferences()) {
            // A custom file reference that resolves settles the whole literal at once, so no
            // FileReference is checked and nothing is reported.
            if (reference instanceof FtlFileReferenceDirective.FtlCustomFileReference && reference.resolve() != null) return;
            if (reference instanceof FileReference) {
              fileRefs.add((FileReference)reference);
            }
          }
          if (!fileRefs.isEmpty()) {
            boolean resolvesCorrectly = true;
            PsiDirectory parent = null;
            // The last reference may resolve to several targets. The literal passes only if every
            // target is a template file and all of them share one directory. For example, two hits
            // in templates/ pass, while one in templates/ and one in other/ fall through to the
            // per-reference check.
            for (ResolveResult result : fileRefs.get(fileRefs.size() - 1).multiResolve(false)) {
              PsiElement psiElement = result.getElement();
              if (psiElement instanceof FtlFile) {
                PsiDirectory currentParent = ((PsiFile)psiElement).getContainingDirectory();
                if (parent == null) parent = currentParent;
                else if (!parent.equals(currentParent)) {
                  resolvesCorrectly = false;
                  break;
                }
              }
              else {
                resolvesCorrectly = false;
                break;
              }
            }
            // parent stays null when multiResolve returns no results, so an empty result also
            // falls through to the loop below.
            if (resolvesCorrectly && parent != null) return;
            // Only the first reference that resolves to nothing is reported, and the loop stops
            // there. So in 'missing/util.ftl' only 'missing' is flagged. If every reference
            // resolves on its own, nothing is reported even though the check above failed.
            for (FileReference reference : fileRefs) {
              if (reference.resolve() == null) {
                // The reference's unresolved-message pattern is filled with its canonical text
                // through MessageFormat.
                holder.registerProblem(reference,
                                       MessageFormat.format(reference.getUnresolvedMessagePattern(), reference.getCanonicalText()),
                                       ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
                return;
              }
            }
          }
        }
      }
    };
    return visitor;
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    String message = FreeMarkerBundle.message("freemarker.inspections.group");
    return message;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    HighlightDisplayLevel level = HighlightDisplayLevel.ERROR;
    return level;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    String message = FreeMarkerBundle.message("ftl.file.references.inspection");
    return message;
  }

  @NonNls
  @NotNull
  public String getShortName() {
    String message = "FtlFileReferencesInspection";
    return message;
  }
}
