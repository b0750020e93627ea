// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaElementVisitor.
package com.intellij.psi;

public abstract class JavaElementVisitor extends PsiElementVisitor {
  public void visitVariable(PsiVariable variable) { visitElement(variable); }
  public void visitLocalVariable(PsiLocalVariable variable) { visitVariable(variable); }
  public void visitImplicitVariable(ImplicitVariable variable) { visitLocalVariable(variable); }
  public void visitExpression(PsiExpression expression) { visitElement(expression); }
  public void visitMethodCallExpression(PsiMethodCallExpression expression) { visitExpression(expression); }
  public void visitReferenceExpression(PsiReferenceExpression expression) { visitExpression(expression); }
  public void visitStatement(PsiStatement statement) { visitElement(statement); }
  public void visitBlockStatement(PsiBlockStatement statement) { visitStatement(statement); }
  public void visitExpressionStatement(PsiExpressionStatement statement) { visitStatement(statement); }
  public void visitWhileStatement(PsiWhileStatement statement) { visitStatement(statement); }
  public void visitImportList(PsiImportList list) { visitElement(list); }
  public void visitImportStatement(PsiImportStatement statement) { visitElement(statement); }
  public void visitImportStaticStatement(PsiImportStaticStatement statement) { visitElement(statement); }
  public void visitCodeBlock(PsiCodeBlock block) { visitElement(block); }
  public void visitClass(PsiClass aClass) { visitElement(aClass); }
  public void visitMethod(PsiMethod method) { visitElement(method); }
  /**
   * Empty here, unlike the IDE, which passes a field on to visitVariable.
   */
  public void visitField(com.intellij.psi.PsiField field) { }
  /**
   * Empty here, unlike the IDE, which passes the literal on to visitExpression.
   */
  public void visitLiteralExpression(com.intellij.psi.PsiLiteralExpression expression) { }
  public void visitClassObjectAccessExpression(PsiClassObjectAccessExpression expression) { visitExpression(expression); }
}
