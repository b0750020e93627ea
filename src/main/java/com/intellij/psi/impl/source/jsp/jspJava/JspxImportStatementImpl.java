/*
 * Represents one entry of a JSPX import list attribute as a lightweight import statement with no
 * AST node. Its text is a slice of the attribute's value, picked out by a stored range. The
 * qualified name and the on-demand flag are derived lazily from that slice and cached until
 * clearCaches. Resolution tries a class first and then, for wildcard entries only, a package, and
 * wraps the result in a light reference whose parent is this statement. Edits go through the list
 * attribute by this entry's index, and adding children is rejected.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.light.LightClassReference;
import com.intellij.psi.impl.light.LightPackageReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxImportStatementImpl extends PsiElementBase implements JspxImportStatement{
  private final JspxImportList myImportList;
  private final JspxImportListAttribute myListAttribute;
  /**
   * Offsets are relative to the attribute's unquoted value, not to the file: getText slices the
   * value with this range, and getTextRange shifts it to file offsets.
   */
  private final TextRange myTextRange;
  /**
   * Caches derived from getText, where null means not yet computed; replace resets both through
   * clearCaches so they never outlive a text change.
   */
  private String myFqn = null;
  private Boolean myOnDemand = null;

  public JspxImportStatementImpl(@NotNull JspxImportList importList, @NotNull JspxImportListAttribute listAttribute, @NotNull TextRange textRange){
      myImportList = importList;
      myListAttribute = listAttribute;
      myTextRange = textRange;
  }

  @NotNull
  public String getQualifiedName() {
    if (myFqn == null) {
      String text = getText();
      // Only a trailing ".*" is removed, e.g. "java.util.*" gives "java.util", while
      // "java.util.List" stays unchanged.
      myFqn = StringUtil.trimEnd(text, ".*");
    }
    return myFqn;
  }

  public boolean isOnDemand() {
    if (myOnDemand != null) return myOnDemand.booleanValue();
    String text = getText();
    // Checks only the last character, so "java.util.*" is on demand and "java.util.List" is not.
    myOnDemand = StringUtil.endsWithChar(text, '*');

    return myOnDemand.booleanValue();
  }

  public final PsiJavaCodeReferenceElement getImportReference() {
    // If resolve yields neither a package nor a class, a light class reference built from the raw
    // text is returned instead, so this method never returns null.
    PsiElement element = resolve();
    PsiJavaCodeReferenceElement ref = getResolvingReference(element);
    if (ref != null) return ref;
    return new LightClassReference(getManager(), getText(), getQualifiedName(), getResolveScope()){
      public PsiElement getParent() {
        return JspxImportStatementImpl.this;
      }
    };

  }

  @Nullable
  protected PsiJavaCodeReferenceElement getResolvingReference(PsiElement element) {
    // Each anonymous reference overrides getParent to return this statement, so navigating up from
    // the reference leads back to the import.
    if (element instanceof PsiPackage){
      return new LightPackageReference(getManager(), (PsiPackage) element){
        public PsiElement getParent() {
          return JspxImportStatementImpl.this;
        }
      };
    }
    else if (element instanceof PsiClass){
      return new LightClassReference(getManager(), getQualifiedName(), (PsiClass)element){
        public PsiElement getParent() {
          return JspxImportStatementImpl.this;
        }
      };
    } else{
      return null;
    }
  }

  public PsiElement resolve() {
    PsiManager manager = getManager();

    String qName = getQualifiedName();

    // A class wins over a package of the same name, and the package lookup happens only for
    // wildcard imports, e.g. "java.util.*" resolves to package java.util when no class java.util
    // exists.
    PsiClass aClass = JavaPsiFacade.getInstance(manager.getProject()).findClass(qName, getResolveScope());
    if (aClass != null) return  aClass;
    if (isOnDemand()){
      return JavaPsiFacade.getInstance(manager.getProject()).findPackage(qName);
    }
    else{
      return null;
    }
  }
  @NotNull
  public Language getLanguage() {
    return StdFileTypes.JSPX.getLanguage();
  }

  public PsiManager getManager(){
    return myImportList.getManager();
  }

  @NotNull
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  public PsiElement getParent(){
    return myImportList;
  }

  public PsiFile getContainingFile() {
    return myImportList.getContainingFile();
  }

  public TextRange getTextRange(){
    myListAttribute.getImportStatements(); // to ensure ranges initialized
    final XmlAttributeValue attributeValue = myListAttribute.getAttribute().getValueElement();
    // With no value element there is nothing to slice, so an empty range at the attribute's end
    // offset is returned.
    if(attributeValue == null){
      final int endOffset = myListAttribute.getAttribute().getTextRange().getEndOffset();
      return new TextRange(endOffset, endOffset);
    }
    // The +1 skips the value element's first character, the opening quote, e.g. a value element
    // starting at 40 and a stored range (0,9) give (41,50).
    return myTextRange.shiftRight(attributeValue.getTextRange().getStartOffset() + 1);
  }

  /**
   * There is no AST parent to measure an offset from, so -1 is returned.
   */
  public int getStartOffsetInParent() {
    return -1;
  }

  public int getTextLength() {
    myListAttribute.getImportStatements(); // to ensure ranges initialized
    return myTextRange.getLength();
  }

  public PsiElement findElementAt(int offset) {
    return this;
  }

  public int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  public String getText() {
    // getValue gives the unquoted value, which matches the coordinates of myTextRange.
    return myTextRange.substring(myListAttribute.getAttribute().getValue());
  }

  @NotNull
  public char[] textToCharArray() {
    return getText().toCharArray();
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return text.toString().equals(getText());
  }

  public boolean textMatches(@NotNull PsiElement element) {
    return element.getText().equals(getText());
  }

  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitImportStatement(this);
    } else{
      visitor.visitElement(this);
    }
  }

  public PsiElement copy() {
    return null;
  }

  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Not supported");
  }

  public void delete() throws IncorrectOperationException {
    // The attribute owns the text, so deletion removes this entry by its index there.
    myListAttribute.delete(myListAttribute.getIndex(this));
  }

  public void checkDelete() throws IncorrectOperationException {
    CheckUtil.checkWritable(this);
  }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    if (!(newElement instanceof PsiImportStatement)){
      throw new IncorrectOperationException("Can't replace import statement with " + newElement);
    }

    PsiImportStatement psiImportStatement = (PsiImportStatement) newElement;
    // Rebuilds the entry text from the other statement's name, appending ".*" when it is on
    // demand, e.g. "java.io.*".
    String importText = psiImportStatement.getQualifiedName();
    if(psiImportStatement.isOnDemand())
      importText = importText + ".*";

    myListAttribute.replace(myListAttribute.getIndex(this), importText);

    // The cached name and flag would be stale once the attribute text changes.
    clearCaches();
    return this;
  }
  public void clearCaches(){
    myFqn = null;
    myOnDemand = null;
  }

  public boolean isValid(){
    // Becomes invalid once the attribute no longer holds a range for this statement, e.g. after it
    // is deleted.
    return myImportList.isValid() && myListAttribute.getImportStatementRange(this) != null;
  }

  public boolean isWritable(){
    return myImportList.isWritable();
  }

  public boolean isPhysical() {
    return myImportList.isPhysical();
  }

  public String toString(){
      return "Jspx import " + getQualifiedName();
  }

  /**
   * Uses only the qualified name, which stays consistent with equals because equals also compares
   * that name.
   */
  public int hashCode() {
    return getQualifiedName().hashCode();
  }

  public boolean equals(Object object) {
    if (!(object instanceof JspxImportStatement)) return false;
    JspxImportStatement other = (JspxImportStatement)object;
    PsiFile otherFile = other.getContainingFile();
    PsiFile file = getContainingFile();

    // Containing files are compared by identity, so equal imports in different files are not
    // equal.
    return file == otherFile &&
           isOnDemand() == other.isOnDemand() &&
           Comparing.strEqual(getQualifiedName(), other.getQualifiedName());
  }

  public ASTNode getNode() {
    return null;
  }

  public boolean isForeignFileImport() {
    PsiFile declarationFile = myListAttribute.getAttribute().getContainingFile();
    // Compares view providers, giving true when the attribute that declares this import lives
    // under a different view provider than the import list's file.
    return declarationFile.getViewProvider() != getContainingFile().getViewProvider();
  }

  public PsiFile getDeclarationFile() {
    return myListAttribute.getAttribute().getContainingFile();
  }
}
