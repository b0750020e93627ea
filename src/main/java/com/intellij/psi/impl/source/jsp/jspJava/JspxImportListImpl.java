/*
 * Exposes the import attributes of a JSPX file's page directives as a Java import list, so Java
 * code can read and edit them as ordinary import statements. Reads go through a cached array of
 * JspxImportListAttribute objects built from the page directive tags of the JSP root. Each
 * attribute supplies its plain and static import statements. Edits rewrite directive tags in the
 * XML tree and then call clearCaches, so the next read rebuilds the attributes. The element has no
 * text or AST node of its own; its parent and containing file are the Java root passed to the
 * constructor.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiImportStatementBase;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bridge from the JSP import directives to the PSI import statements.
 */
public class JspxImportListImpl extends PsiElementBase implements JspxImportList {
  /**
   * The Java view of the page. Parent, containing file, manager, validity and writability all come
   * from it, and its view provider leads to the JSP root.
   */
  private final PsiFile myJavaRoot;
  /**
   * Holds the attributes found with includes followed. It is recomputed whenever the PSI
   * modification count changes, and clearCaches replaces it outright.
   */
  private CachedValue<JspxImportListAttribute[]> myImportAttributes;

  public JspxImportListImpl(final PsiFile container) {
    myJavaRoot = container;
    // The provider is only run on the first getValue call, not here.
    myImportAttributes = createImportAttributesCachedValue();
  }

  private CachedValue<JspxImportListAttribute[]>createImportAttributesCachedValue() {
    return CachedValuesManager.getManager(getProject()).createCachedValue(new CachedValueProvider<JspxImportListAttribute[]>() {
      public Result<JspxImportListAttribute[]> compute() {
        // Passing true also collects directives from included files. The dumb-mode path in
        // getImportAttributes passes false and bypasses this cache.
        JspxImportListAttribute[] attributes = computeAttributes(true);
        return new Result<JspxImportListAttribute[]>(attributes, PsiModificationTracker.MODIFICATION_COUNT);
      }
    }, false);
  }

  /**
   * Yields one entry per qualifying import attribute, in tag order and then attribute order. A tag
   * holding both an unprefixed and a JSP-namespaced import attribute gives two entries.
   */
  private JspxImportListAttribute[] computeAttributes(boolean checkIncludes) {
    final List<JspxImportListAttribute> listAttributes = new ArrayList<JspxImportListAttribute>();
    List<XmlTag> allImportDirectives = getAllImportDirectives(checkIncludes);
    for (XmlTag xmlTag : allImportDirectives) {
      final XmlAttribute[] attributes = xmlTag.getAttributes();
      for (XmlAttribute attribute : attributes) {
        if ("import".equals(attribute.getName())) {
          final String namespace = attribute.getNamespace();
          // Accepts an empty namespace or the JSP page namespace. getAllImportDirectives applies
          // the same test, so the two checks must be kept in step.
          if ((namespace.length() == 0 || "http://java.sun.com/JSP/Page".equals(namespace))) {
            listAttributes.add(new JspxImportListAttribute(attribute, this));
          }
        }
      }
    }
    return listAttributes.toArray(new JspxImportListAttribute[listAttributes.size()]);
  }

  /**
   * Returns each page directive tag that has at least one qualifying import attribute, in the
   * order getDirectiveTags gives them.
   */
  private List<XmlTag> getAllImportDirectives(boolean checkIncludes){
    List<XmlTag> importStatements = new ArrayList<XmlTag>();
    final JspFile jspFile = getJspRoot();
    final XmlTag[] directiveTags = jspFile.getDirectiveTags(JspDirectiveKind.PAGE, checkIncludes);
    for (XmlTag directiveTag : directiveTags) {
      XmlAttribute[] attributes = directiveTag.getAttributes();
      for (XmlAttribute attribute : attributes) {
        if ("import".equals(attribute.getName())) {
          final String namespace = attribute.getNamespace();
          if ((namespace.length() == 0 || "http://java.sun.com/JSP/Page".equals(namespace))) {
            importStatements.add(directiveTag);
            // Stops at the first qualifying attribute, so a tag is listed once even when it
            // carries several import attributes.
            break;
          }
        }
      }
    }
    return importStatements;
  }

  private JspFile getJspRoot(){
    FileViewProvider viewProvider = myJavaRoot.getViewProvider();
    // Casts the PSI of the provider's base language to JspFile; a file whose base PSI is not a
    // JspFile fails here with ClassCastException.
    return (JspFile)viewProvider.getPsi(viewProvider.getBaseLanguage());
  }

  @NotNull
  public PsiImportStatement[] getImportStatements() {
    JspxImportListAttribute[] importAttributes = getImportAttributes();
    List<JspxImportStatementImpl> importStatements = new ArrayList<JspxImportStatementImpl>(importAttributes.length);

    for (JspxImportListAttribute importAttribute : importAttributes) {
      // Statements are flattened attribute by attribute, so their order follows directive order in
      // the page.
      ContainerUtil.addAll(importStatements, importAttribute.getImportStatements());
    }

    final PsiImportStatement[] phisAr =
      importStatements.isEmpty() ? PsiImportStatement.EMPTY_ARRAY : importStatements.toArray(new PsiImportStatement[importStatements.size()]);

    if (phisAr == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.getImportStatements must not return null");
    }

    return phisAr;
  }

  private JspxImportListAttribute[] getImportAttributes() {
    // While indexing is running, the cache is skipped and attributes are computed without
    // following includes. Results in that mode omit imports from included files and are not
    // stored.
    if (DumbService.getInstance(getProject()).isDumb()) {
      return computeAttributes(false);
    }
    return myImportAttributes.getValue();
  }

  @NotNull
  public PsiImportStaticStatement[] getImportStaticStatements() {
    List<JspxStaticImportStatement> importStatements = new ArrayList<JspxStaticImportStatement>();

    JspxImportListAttribute[] importAttributes = getImportAttributes();
    for (JspxImportListAttribute importAttribute : importAttributes) {
      ContainerUtil.addAll(importStatements, importAttribute.getStaticImportStatements());
    }

    final PsiImportStaticStatement[] phisAr = importStatements.toArray(new PsiImportStaticStatement[importStatements.size()]);

    if (phisAr == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.getImportStaticStatements must not return null");
    }

    return phisAr;
  }

  @NotNull
  public PsiImportStatementBase[] getAllImportStatements() {
    // Plain imports come first, then static ones.
    final PsiImportStatementBase[] result =
      ArrayUtil.mergeArrays(getImportStatements(), getImportStaticStatements(), PsiImportStatementBase.ARRAY_FACTORY);

    if (result == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.getAllImportStatements must not return null");
    }

    return result;
  }

  public PsiImportStatement findSingleClassImportStatement(String qName) {
    return findImportStatement(qName);
  }

  /**
   * A linear scan over non-static imports that returns the first statement whose qualified name
   * equals the text, or null when none does.
   */
  @Nullable
  private PsiImportStatement findImportStatement(String text) {
    final PsiImportStatement[] statements = getImportStatements();
    for (PsiImportStatement statement : statements) {
      if (text.equals(statement.getQualifiedName())) {
        return statement;
      }
    }
    return null;
  }

  public PsiImportStatement findOnDemandImportStatement(String packageName) {
    // Builds the text to match by appending ".*", so "java.util" is looked up as "java.util.*".
    return findImportStatement(packageName + ".*");
  }

  /**
   * Only non-static imports are searched, because findImportStatement uses getImportStatements.
   */
  public PsiImportStatementBase findSingleImportStatement(String name) {
    return findImportStatement(name);
  }

  /**
   * Compares non-static imports by position, so the same names in a different order are not
   * equivalent. Static imports are ignored, and Comparing.strEqual treats two null names as equal.
   */
  public boolean isReplaceEquivalent(PsiImportList importList) {
    PsiImportStatement[] imports = getImportStatements();
    PsiImportStatement[] otherImports = importList.getImportStatements();
    if (imports.length != otherImports.length) return false;

    for (int i = 0; i < imports.length; i++) {
      PsiImportStatement importStatement = imports[i];
      PsiImportStatement otherImport = otherImports[i];

      if (!Comparing.strEqual(importStatement.getQualifiedName(), otherImport.getQualifiedName())) {
        return false;
      }
    }
    return true;
  }

  @NotNull
  public Language getLanguage() {
    final Language result = StdLanguages.JSPX;

    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.getLanguage must not return null");
    }

    return result;
  }

  public PsiManager getManager() {
    return myJavaRoot.getManager();
  }

  @NotNull
  public PsiElement[] getChildren() {
    // The children are the import statements themselves, rebuilt on each call rather than stored.
    final PsiImportStatement[] psiImportStatements = getImportStatements();

    if (psiImportStatements == null) {
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.getChildren must not return null");
    }

    return psiImportStatements;
  }

  public PsiElement getParent() {
    return myJavaRoot;
  }

  public PsiElement getNextSibling() {

    // Siblings are found by locating this element among the top-level nodes of the Java root,
    // because this element has no AST node of its own.
    ASTNode child = findThisElementInFileByTree();

    child = child != null ? child.getTreeNext() : null;

    return child != null ? child.getPsi():null;
  }

  public PsiElement getPrevSibling() {
    ASTNode child = findThisElementInFileByTree();

    child = child != null ? child.getTreePrev() : null;
    return child != null ? child.getPsi():null;
  }

  @Nullable
  private ASTNode findThisElementInFileByTree() {
    // Walks the root's top-level nodes and compares their PSI by identity; it returns null when
    // none of them is this element.
    ASTNode child = myJavaRoot.getNode().getFirstChildNode();
    while (child != null && child.getPsi() != this) child = child.getTreeNext();
    return child;
  }

  public PsiFile getContainingFile() {
    return myJavaRoot;
  }

  public TextRange getTextRange() {
    // The list has no text in the Java view, so its range, length, offsets and text are all empty
    // or zero.
    return TextRange.EMPTY_RANGE;
  }

  public int getStartOffsetInParent() {
    return 0;
  }

  public int getTextLength() {
    return 0;
  }

  public PsiElement findElementAt(int offset) {
    // Offset lookups find nothing, since the element covers no text.
    return null;
  }

  public PsiReference findReferenceAt(int offset) {
    return null;
  }

  public int getTextOffset() {
    return 0;
  }

  public String getText() {
    return "";
  }

  @NotNull
  public char[] textToCharArray() {
    final char[] result = ArrayUtil.EMPTY_CHAR_ARRAY;

    if (result == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.textToCharArray must not return null");
    }

    return result;
  }

  public boolean textMatches(@NotNull CharSequence text) {

    if (text == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.textMatches must not be null");
    }

    return false;
  }

  public boolean textMatches(@NotNull PsiElement element) {

    if (element == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.textMatches must not be null");
    }

    return false;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {

    if (visitor == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.accept must not be null");
    }

    // Java visitors see this element as an import list; any other visitor gets the generic
    // visitElement call.
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitImportList(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public PsiElement copy() {
    // The copy reads the same directives through the same root, so it is not detached from the
    // file.
    return new JspxImportListImpl(myJavaRoot);
  }

  /**
   * Writes the import into the JSP markup. With the comma-list setting on and an import directive
   * already present, the text is appended to that directive's import attribute: "java.util.List"
   * plus a static on-demand import of a.B becomes "java.util.List, static a.B.*". Otherwise a new
   * page directive is created and inserted.
   */
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {

    if (element == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.add must not be null");
    }

    if ( !(element instanceof PsiImportStatement) && !(element instanceof PsiImportStaticStatement)) {
      throw new IncorrectOperationException("Cannot add anything but import statements into JSP import list: " + element);
    }

    XmlTag root = getJspRoot().getRootTag();

    PsiImportStatementBase importStatement = (PsiImportStatementBase)element;
    final boolean isStatic = importStatement instanceof PsiImportStaticStatement;
    String ref;
    if (isStatic) {
      PsiJavaCodeReferenceElement reference = importStatement.getImportReference();
      // A static import must have a reference, since its canonical text becomes the imported name.
      assert reference != null;
      ref = reference.getCanonicalText();
    } else {
      ref = ((PsiImportStatement)importStatement).getQualifiedName();
    }
    XmlTag lastImportDirective = findLastImportDirective();
    CodeStyleSettings codeStyleSettings = CodeStyleSettingsManager.getInstance(getProject()).getCurrentSettings();
    // The comma style needs an existing directive to extend; without one, the code falls back to
    // creating a directive.
    if (codeStyleSettings.JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST && lastImportDirective != null) {
      XmlAttribute importAttribute = lastImportDirective.getAttribute("import");
      assert importAttribute != null;
      importAttribute.setValue(importAttribute.getValue() + ", " + (isStatic ? "static " : "") + ref + (importStatement.isOnDemand() ? ".*" : ""));
    }
    else {
      // Uses the last import directive as the insertion anchor, or else the end of the root tag's
      // start tag.
      ASTNode startTag = lastImportDirective != null ? lastImportDirective.getNode() : XmlChildRole.START_TAG_END_FINDER.findChild(root.getNode());
      ASTNode parentTag = startTag == null ? null : TreeUtil.findParent(startTag, XmlElementType.XML_TAG);
      // The directive is created for the XML tag that encloses the anchor, or for no tag when
      // there is no anchor.
      final XmlTag directive = getJspRoot().createDirective(parentTag != null ? (XmlTag)parentTag.getPsi() : null, JspDirectiveKind.PAGE);
      String importValue = ref + (importStatement.isOnDemand() ? ".*" : "");

      if (isStatic) importValue = "static " + importValue;
      directive.setAttribute("import", importValue);
      if (startTag != null) {
        PsiElement tagElementView =
        startTag.getTreeParent().getPsi();

        // Inserts the new directive into the anchor's tree parent, directly after the anchor.
        tagElementView.addAfter(directive,startTag.getPsi());
      }
      else {
        // With no anchor, the directive is appended to the root tag instead.
        root.add(directive);
      }
    }
    // The cache must be dropped before reading back, or the new import would not appear yet.
    clearCaches();
    final PsiImportStatementBase[] allStatements = isStatic ? getImportStaticStatements() : getImportStatements();
    // Returns the last statement of the matching kind, which is taken to be the one just written.
    return allStatements[allStatements.length-1];
  }

  public void clearCaches() {
    // Replaces the cached value so the next read recomputes, without waiting for the modification
    // count to change.
    myImportAttributes = createImportAttributesCachedValue();
  }

  @Nullable
  private XmlTag findLastImportDirective(){
    // Passes false so that only this file's own directives are considered; new imports therefore
    // land in this page and not in an included file.
    List<XmlTag> importDirectives = getAllImportDirectives(false);
    return importDirectives.isEmpty() ? null : importDirectives.get(importDirectives.size()-1);
  }

  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {

    if (element == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.addBefore must not be null");
    }

    // The call goes through addRangeBefore, which always throws IncorrectOperationException, so
    // anchored insertion is refused and only add can insert.
    return addRangeBefore(element, element, anchor);
  }

  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {

    if (element == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.addAfter must not be null");
    }

    // The call goes through addRangeAfter, which always throws, so this too is refused.
    return addRangeAfter(element, element, anchor);
  }

  /**
   * Accepts any non-null element; the import-only type check happens in add.
   */
  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {

    if (element == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.checkAdd must not be null");
    }
  }

  public PsiElement addRange(final PsiElement first, final PsiElement last) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) throws IncorrectOperationException {

    if (first == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.addRangeBefore must not be null");
    }

    if (last == null) {
      throw new IllegalArgumentException(
        "Argument 1 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.addRangeBefore must not be null");
    }

    throw new IncorrectOperationException();
  }

  public PsiElement addRangeAfter(final PsiElement first, final PsiElement last, final PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public void delete() throws IncorrectOperationException {
    // Deletes every statement, including ones from included files. The list object itself stays,
    // and the cache is cleared afterwards.
    PsiImportStatement[] statements = getImportStatements();

    for (PsiImportStatement statement : statements) {
      statement.delete();
    }

    clearCaches();
  }

  public void checkDelete() throws IncorrectOperationException {
    // Only writability of the containing file is checked before a delete.
    CheckUtil.checkWritable(this);
  }

  public void deleteChildRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  /**
   * Makes the page's own imports match the new list while leaving imports from included files
   * untouched. New imports whose reference text matches an included import are skipped. Each
   * remaining one overwrites an existing local statement in order, or is added when none is left,
   * and leftover local statements are deleted. For example, with local [A, B, C] and new [X, Y]
   * where X matches an included import, Y replaces A, and B and C are deleted.
   */
  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {

    if (newElement == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspxImportListImpl.replace must not be null");
    }

    if (!(newElement instanceof PsiImportList)) {
      throw new IncorrectOperationException("Can't replace import list with " + newElement);
    }

    PsiImportList newList = (PsiImportList)newElement;
    PsiImportStatement[] jspImports = getImportStatements();
    PsiImportStatement[] newImports = newList.getImportStatements();

    List<PsiImportStatement> moveFileImportsHere = new ArrayList<PsiImportStatement>(jspImports.length);
    List<PsiImportStatement> inclJspFileImports = new ArrayList<PsiImportStatement>(jspImports.length);

    for (PsiImportStatement jspImport : jspImports) {
      // Assumes every statement from getImportStatements is a JspxImportStatementImpl; any other
      // type fails the cast.
      JspxImportStatementImpl statementImpl = (JspxImportStatementImpl)jspImport;
      if (statementImpl.isForeignFileImport()) {
        inclJspFileImports.add(statementImpl);
      }
      else {
        moveFileImportsHere.add(statementImpl);
      }
    }

    Iterator<PsiImportStatement> recycleImports = moveFileImportsHere.iterator();
    impLoop:
    for (PsiImportStatement newImport : newImports) {
      PsiJavaCodeReferenceElement newImportReference = newImport.getImportReference();
      // New imports that have no reference are dropped without being written.
      if (newImportReference != null) {
        for (PsiImportStatement statement : inclJspFileImports) {
          PsiJavaCodeReferenceElement reference = statement.getImportReference();
          if (reference != null && reference.getText().equals(newImportReference.getText())) {
            continue impLoop;
          }
        }

        if (recycleImports.hasNext()) { // try to recycle import statement
          PsiImportStatement recycledImport = recycleImports.next();
          recycledImport.replace(newImport);
        }
        else { // add new one
          add(newImport);
        }
      }
    }

    while (recycleImports.hasNext()) {
      PsiImportStatement element = recycleImports.next();
      element.delete();
    }

    clearCaches();
    return this;
  }

  public boolean isValid() {
    // Validity, writability and physicality are all those of the Java root.
    return myJavaRoot.isValid();
  }

  public boolean isWritable() {
    return myJavaRoot.isWritable();
  }

  public boolean isPhysical() {
    return myJavaRoot.isPhysical();
  }

  @Nullable
  public ASTNode getNode() {
    // There is no AST node, which is why sibling lookups scan the root's children by PSI identity
    // instead.
    return null;
  }

  public String toString() {
    return "JspxImportList";
  }
}
