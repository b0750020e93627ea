/*
 * Models the synthetic Java class behind a JSP or JSPX page as a PSI class. Its text, range and
 * validity come from the page's JSP root file, and its supertype comes from the extends attribute
 * of a page directive. Its members are not direct children: they are collected by walking the
 * holder method's subtree for class-level declaration statements. New members are inserted into
 * such a statement, which is built from a parsed template when none exists. Three volatile lazy
 * caches (children, extends list, members) are filled on first use and reset together by
 * clearCaches. Name lookup goes through processDeclarations, which offers the page's own members,
 * then the supertypes, then the members of included pages.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.InheritanceImplUtil;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.impl.PsiSuperMethodImplUtil;
import com.intellij.psi.impl.light.LightEmptyImplementsList;
import com.intellij.psi.impl.source.PsiElementArrayConstructor;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.tree.ChangeUtil;
import com.intellij.psi.impl.source.tree.ChildRole;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspClassImpl extends CompositePsiElement implements JspClass {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspClass");
  /**
   * Cached result of getChildren: the containing Java file's import list (when there is one)
   * followed by the PSI of every AST child. Null until first use and after clearCaches.
   */
  private volatile PsiElement[] myChildrenArray;
  /**
   * Lazily built by getExtendsList from the page directives. Readers copy it into a local first,
   * so a concurrent clearCaches between the null check and the return cannot make them return
   * null.
   */
  private volatile JspExtendsList myExtendsList = null;
  /**
   * Cached result of calcMembers, whose first entry is the holder method. Null until first use and
   * after clearCaches.
   */
  private volatile List<PsiMember> myMembers = null;

  public JspClassImpl() {
    super(JspElementType.JSP_CLASS);
  }

  public void clearCaches() {
    // All three caches are derived from the current tree, so they must be dropped together
    // whenever the tree changes, or stale members, children or supertypes would be served.
    super.clearCaches();
    myExtendsList = null;
    myChildrenArray = null;
    myMembers = null;
  }

  public JspHolderMethodImpl getHolderMethod() {
    // calcMembers, getAllDeclarationStatementsUntil, findOrCreateDeclStatement and
    // processDeclarations all start from this node, so they depend on the holder method being a
    // child of this class.
    return (JspHolderMethodImpl) findChildByType(JspElementType.HOLDER_METHOD);
  }

  public TextRange getTextRange() {
    // Reports the range of the whole JSP file rather than this node's own text, so the class
    // claims to span the entire page; textMatches and textToCharArray below also use the page.
    return getJspxFile().getTextRange();
  }

  public JspFile getJspxFile() {
    // The base-language PSI of the view provider is the JSP or JSPX root, not the Java view this
    // node lives in. Returns null when there is no containing file.
    final PsiFile psiFile = getContainingFile();
    if (psiFile != null) {
      final FileViewProvider viewProvider = psiFile.getViewProvider();
      return JspPsiUtil.getJspFile(viewProvider.getPsi(viewProvider.getBaseLanguage()));
    }
    return null;
  }

  public PsiFile getContainingFile() {
    return SharedImplUtil.getContainingFile(this);
  }

  public String toString() {
    final JspFile jspxFile = getJspxFile();
    return jspxFile != null ? "Jsp class for " + jspxFile.getName() + "." : "Invalid JSP class";
  }

  public void accept(@NotNull PsiElementVisitor visitor){
    // Java visitors see this element as a class through visitClass; any other visitor gets only
    // the generic visitElement callback.
    if(visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitClass(this);
    }
    else{
      visitor.visitElement(this);
    }
  }

  public ASTNode copyElement(){
    // The whole page is copied, and the node returned is the Java class of that copied file, so
    // the copy stays attached to a page of its own.
    final JspFileImpl javaFileCopy = (JspFileImpl)getJspxFile().copy();
    return javaFileCopy.getJavaClass().getNode();
  }

  public String getQualifiedName(){
    // No qualified name is reported; getName returns the fixed synthetic name instead.
    return null;
  }

  public boolean isInterface(){
    return false;
  }

  public boolean isAnnotationType(){
    return false;
  }

  public boolean isEnum(){
    return false;
  }

  @NotNull
  public PsiReferenceList getExtendsList(){
    // Local copy of the volatile field, so the check and the return see the same value.
    JspExtendsList extendsList = myExtendsList;
    if (extendsList == null) {
      // Page directives are scanned in the order given; the first one carrying an extends
      // attribute decides the supertype and is cached.
      for(XmlTag directiveTag : getJspxFile().getDirectiveTagsInContext(JspDirectiveKind.PAGE)) {
        final XmlAttribute extendsAttr = directiveTag.getAttribute("extends", null);
        if (extendsAttr != null) {
          extendsList = new JspExtendsList(extendsAttr);
          myExtendsList = extendsList;
          return extendsList;
        }
      }
      // With no extends attribute on any page directive, a default list is built, and it differs
      // according to whether the page is a tag page.
      extendsList = new JspExtendsList(getManager(), getJspxFile().isTagPage());
      myExtendsList = extendsList;
      return extendsList;
    }
    else if(extendsList != null) return extendsList;
    // Never reached, since each branch above returns; the assertion marks that.
    LOG.assertTrue(false);
    return null;
  }

  public PsiReferenceList getImplementsList(){
    // A new empty list is made on each call; the class never reports interfaces.
    return new LightEmptyImplementsList(getManager());
  }

  @NotNull public PsiClassType[] getExtendsListTypes(){
    return getExtendsList().getReferencedTypes();
  }

  @NotNull public PsiClassType[] getImplementsListTypes(){
    return PsiClassType.EMPTY_ARRAY;
  }

  public PsiClass getSuperClass(){
    // Index 0 requires the extends list to hold at least one type. The resolved class may be null
    // when the type cannot be found, in which case getSupers returns an empty array.
    return getExtendsList().getReferencedTypes()[0].resolve();
  }

  public PsiClass[] getInterfaces(){
    return PsiClass.EMPTY_ARRAY;
  }

  @NotNull
  public PsiClass[] getSupers(){
    final PsiClass superClass = getSuperClass();
    return superClass != null ? new PsiClass[]{superClass} : PsiClass.EMPTY_ARRAY;
  }

  @NotNull
  public PsiClassType[] getSuperTypes(){
    return getExtendsListTypes();
  }

  @NotNull
  public PsiField[] getFields(){
    // Filters the cached member list by type, so the order follows calcMembers. The four getters
    // below work the same way, and each call builds a new array.
    final ArrayList<PsiField> out = new ArrayList<PsiField>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiField) out.add((PsiField) member);
    }
    return out.toArray(new PsiField[out.size()]);
  }

  @NotNull
  public PsiMethod[] getMethods(){
    // Includes the holder method, because calcMembers always puts it first.
    ArrayList<PsiMethod> out = new ArrayList<PsiMethod>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiMethod) out.add((PsiMethod) member);
    }
    return out.toArray(new PsiMethod[out.size()]);
  }

  @NotNull
  public PsiMethod[] getConstructors(){
    // No constructors are ever reported for the page class.
    return PsiMethod.EMPTY_ARRAY;
  }

  @NotNull
  public PsiClass[] getInnerClasses(){
    List<PsiClass> out = new ArrayList<PsiClass>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiClass) out.add((PsiClass) member);
    }
    return out.toArray(new PsiClass[out.size()]);
  }

  @NotNull public PsiClassInitializer[] getInitializers(){
    List<PsiClassInitializer> out = new ArrayList<PsiClassInitializer>();
    for (PsiMember member : calcMembers()) {
      if (member instanceof PsiClassInitializer) out.add((PsiClassInitializer) member);
    }
    return out.toArray(new PsiClassInitializer[out.size()]);
  }

  @NotNull
  public PsiTypeParameter[] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  @NotNull
  public PsiField[] getAllFields(){
    // Only members declared in this page are returned; inherited members are not added here or in
    // the two methods below.
    return getFields();
  }

  @NotNull
  public PsiMethod[] getAllMethods(){
    return getMethods();
  }

  @NotNull public PsiClass[] getAllInnerClasses(){
    return getInnerClasses();
  }

  public PsiField findFieldByName(String name,boolean checkBases){
    // A linear scan that returns the first field whose name matches; checkBases is not consulted.
    // A null name throws, because equals is called on it.
    final PsiField[] fields = getFields();
    for (PsiField field : fields) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  public PsiMethod findMethodBySignature(PsiMethod patternMethod,boolean checkBases){
    // The shared utility compares signatures using this class's methods and its supers from
    // getSupers.
    return PsiClassImplUtil.findMethodBySignature(this, patternMethod, checkBases);
  }

  @NotNull
  public PsiMethod[] findMethodsBySignature(PsiMethod patternMethod, boolean checkBases) {
    return PsiClassImplUtil.findMethodsBySignature(this, patternMethod, checkBases);
  }

  @NotNull
  public PsiMethod[] findMethodsByName(String name,boolean checkBases){
    // Returns every overload with the given name, in member order; checkBases is not consulted and
    // inherited methods are not searched.
    final PsiMethod[] allmethods = getMethods();
    ArrayList<PsiMethod> methods = new ArrayList<PsiMethod>();
    for (PsiMethod child : allmethods) {
      if (name.equals(child.getName())) methods.add(child);
    }
    return methods.toArray(new PsiMethod[methods.size()]);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(String name, boolean checkBases) {
    return PsiClassImplUtil.findMethodsAndTheirSubstitutorsByName(this, name, checkBases);
  }

  @NotNull
  public List<Pair<PsiMethod, PsiSubstitutor>> getAllMethodsAndTheirSubstitutors() {
    return PsiClassImplUtil.getAllWithSubstitutorsByMap(this, PsiMethod.class);
  }

  public PsiClass findInnerClassByName(String name,boolean checkBases){
    // The first inner class with a matching name wins; a null name throws.
    final PsiClass[] classes = getInnerClasses();
    for (PsiClass aClass : classes) {
      if (name.equals(aClass.getName())) return aClass;
    }
    return null;
  }

  public PsiJavaToken getLBrace(){
    return null;
  }

  public PsiJavaToken getRBrace(){
    return null;
  }

  public PsiIdentifier getNameIdentifier(){
    return null;
  }

  public PsiElement getScope(){
    // Declarations of this class are scoped to the JSP page file.
    return getJspxFile();
  }

  public boolean isInheritorDeep(PsiClass baseClass,PsiClass classToByPass){
    return InheritanceImplUtil.isInheritorDeep(this, baseClass, classToByPass);
  }

  public boolean isInheritor(@NotNull PsiClass baseClass,boolean checkDeep){
    // The checkDeep argument is not forwarded; the inheritance check is always deep.
    return InheritanceImplUtil.isInheritor(this, baseClass, true);
  }

  public String getName(){
    return JSPCLASS_SYNTHETIC_NAME;
  }

  public PsiElement setName(@NotNull String name) throws IncorrectOperationException{
    // Renaming is refused, because the name is the fixed synthetic constant.
    throw new IncorrectOperationException("There is no way to set up jsp class name");
  }

  public PsiClass getContainingClass(){
    return null;
  }

  @NotNull
  public Collection<HierarchicalMethodSignature> getVisibleSignatures() {
    return PsiSuperMethodImplUtil.getVisibleSignatures(this);
  }

  public PsiTypeParameterList getTypeParameterList() {
    return null;
  }

  public boolean hasTypeParameters() {
    return false;
  }

  public PsiDocComment getDocComment(){
    return null;
  }

  public boolean isDeprecated(){
    return false;
  }

  public PsiModifierList getModifierList(){
    return null;
  }

  public boolean hasModifierProperty(@NonNls @NotNull String name){
    return false;
  }

  /**
   * Each node from first up to and including last is encoded before the move. The walk also
   * stops where the sibling chain ends. decodeInformation restores the encoded data after
   * insertion.
   */
  public TreeElement addInternal(TreeElement first, ASTNode last, ASTNode anchor, Boolean before){
    TreeElement cur = first;
    while (cur != null) {
      ChangeUtil.encodeInformation(cur);
      if (cur == last) break;
      cur = cur.getTreeNext();
    }

    // The target statement depends on the anchor's position in the holder method's subtree; when
    // none is found, a new one is created and inserted.
    JspClassLevelDeclarationStatementImpl st = findOrCreateDeclStatement(anchor, before);
    // The nodes go after the statement's first child node, so they start the statement's body
    // rather than being appended after any existing declarations.
    TreeElement treeElement = st.addInternal(first, last, st.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(treeElement);
  }

  /**
   * Reuses a declaration statement met in the walk done by getAllDeclarationStatementsUntil, or
   * builds a new one and places it in the holder method's body. The before flag matters only when
   * a new JSP statement must be placed.
   */
  private JspClassLevelDeclarationStatementImpl findOrCreateDeclStatement(ASTNode anchor, Boolean before) {
    JspClassLevelDeclarationStatementImpl st;
    List<JspClassLevelDeclarationStatementImpl> all = getAllDeclarationStatementsUntil(anchor);
    if (all.isEmpty()) {
      // JSPX pages need an XML jsp:declaration element, while plain JSP pages need the scriptlet
      // form.
      boolean xml = getContainingFile().getViewProvider().getBaseLanguage() == StdLanguages.JSPX;
      st = xml ? createJspxTemplateDeclarationStatement() : createJspTemplateDeclarationStatement();
      if (xml){
        PsiCodeBlock body = getHolderMethod().getBody();
        // addChild inserts before stElement, the node after the body's first element, so the new
        // statement lands directly after that first element; the following leaf is then marked for
        // reformatting.
        ASTNode stElement = body.getFirstBodyElement().getNode().getTreeNext();
        CodeEditUtil.addChild((CompositeElement)body, st, stElement);
        CodeEditUtil.markToReformatBefore(TreeUtil.findFirstLeaf(stElement), false);
      }else{
        // For JSP, the new statement goes just before the nearest template statement, searched
        // first in the requested direction and then in the opposite one.
        JspTemplateStatementImpl statement = findNearsetTemplateStatement((TreeElement)anchor, before);
        if (statement != null) {
          CodeEditUtil.addChild((CompositeElement)statement.getParent(), st, statement);
        }else{
          // No template statement was found either way, so the statement is added to the holder
          // body with a null anchor.
          CodeEditUtil.addChild((CompositeElement)getHolderMethod().getBody(), st, null);
        }
      }
    } else {
      // With a null anchor, the walk stops at the first statement, so the list has exactly one
      // entry. Otherwise the last entry is the statement met most recently before the anchor was
      // reached.
      st = anchor != null ? all.get(all.size()-1) : all.get(0); 
    }
    return st;
  }

  private JspClassLevelDeclarationStatementImpl createJspTemplateDeclarationStatement() {
    // The template is an empty declaration of six characters, so its last leaf sits at offset 5
    // and its first at offset 0.
    String templateText = "<%!\n%>";
    PsiFile templateFromText = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject()))
      .createFileFromText("foo.jsp", StdFileTypes.JSP, StdLanguages.JSP, StdLanguages.JAVA, templateText, -1L, false, true);
    // The opening and closing leaves are flagged with copyable user data, so the flag travels with
    // the nodes when they are copied into the real page.
    templateFromText.getNode().findLeafElementAt(0).putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    // The first leaf's parent is a JspJavaComment whose PSI parent is the declaration statement;
    // both casts depend on the parser building that shape for this template.
    JspJavaComment first = (JspJavaComment)templateFromText.getNode().findLeafElementAt(0).getTreeParent();
    templateFromText.getNode().findLeafElementAt(templateFromText.getNode().getTextLength() - 1).putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    return (JspClassLevelDeclarationStatementImpl) first.getParent();
  }

  private JspClassLevelDeclarationStatementImpl createJspxTemplateDeclarationStatement() {
    String templateText = "<root><jsp:declaration>\n</jsp:declaration></root>";
    PsiFile templateFromText = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(getProject()))
      .createFileFromText("foo.jspx", StdFileTypes.JSPX, StdFileTypes.JSPX.getLanguage(), StdLanguages.JAVA, templateText, -1L, false, true);
    // Offset 6 (the length of the root tag) lands on the first leaf of the jsp:declaration
    // element. The search upward includes that leaf itself (strict is false).
    final int i = "<root>".length();
    PsiElement text = templateFromText.getNode().findLeafElementAt(i).getPsi();
    JspClassLevelDeclarationStatementImpl st = PsiTreeUtil.getParentOfType(text, JspClassLevelDeclarationStatementImpl.class, false);
    assert st != null;
    ASTNode node = st.getNode();
    // Here the first and last leaves of the statement node are flagged, not those of the whole
    // file, because the root wrapper lies outside the statement.
    node.findLeafElementAt(0).putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    node.findLeafElementAt(node.getTextLength()-1).putCopyableUserData(CodeEditUtil.OUTER_OK, Boolean.TRUE);
    return st;
  }

  private JspTemplateStatementImpl findNearsetTemplateStatement(TreeElement anchor, Boolean before) {
    // Looks in the requested direction first and falls back to the other one. before must be
    // non-null, because it is unboxed.
    JspTemplateStatementImpl st =  doFindNearestTemplateStatement(anchor, before);
    if (st != null) return st;
    return doFindNearestTemplateStatement(anchor, !before);  
  }
  
  /**
   * Walks leaf by leaf from the anchor, or from the holder method's last or first leaf when there
   * is no anchor, until a leaf is an outer-language element whose parent is a template statement.
   * The starting leaf itself is never tested, since the walk steps before checking, and a null
   * leaf ends the loop.
   */
  private JspTemplateStatementImpl doFindNearestTemplateStatement(TreeElement anchor, Boolean before){
    ASTNode leaf = anchor;
    if (before){
      leaf = leaf != null ? leaf:TreeUtil.findLastLeaf(getHolderMethod());
      do {
        leaf = TreeUtil.prevLeaf(leaf);
        if (leaf instanceof OuterLanguageElement && leaf.getTreeParent() instanceof JspTemplateStatement) {
          return (JspTemplateStatementImpl)leaf.getTreeParent();
        }
      } while (leaf != null);
    }else{
      leaf = leaf != null ? leaf:TreeUtil.findFirstLeaf(getHolderMethod());
      do {
        leaf = TreeUtil.nextLeaf(leaf);
        if (leaf instanceof OuterLanguageElement && leaf.getTreeParent() instanceof JspTemplateStatement) {
          return (JspTemplateStatementImpl)leaf.getTreeParent();
        }
      } while (leaf != null);
    }
    return null;
  }

  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException{
    // Unlike addInternal, no encodeInformation loop runs here; the copy from copyToElement goes
    // straight in.
    TreeElement first = ChangeUtil.copyToElement(element);
    // With no anchor, the element joins the first statement met in the walk, or a newly created
    // statement searched for in the forward direction.
    JspClassLevelDeclarationStatementImpl st = findOrCreateDeclStatement(null, Boolean.FALSE);
    first = st.addInternal(first, first, st.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(first).getPsi();
  }

  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException{
    TreeElement first = ChangeUtil.copyToElement(element);
    // The anchor must be non-null. before=TRUE only changes where a newly created statement is
    // placed; in every case the element lands at the start of the chosen statement.
    JspClassLevelDeclarationStatementImpl st = findOrCreateDeclStatement(anchor.getNode(), Boolean.TRUE);
    first = st.addInternal(first, first, st.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(first).getPsi();
  }

  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException{
    TreeElement first = ChangeUtil.copyToElement(element);
    // Same as addBefore except that a new statement is placed after the anchor's nearest template
    // statement.
    JspClassLevelDeclarationStatementImpl st = findOrCreateDeclStatement(anchor.getNode(), Boolean.FALSE);
    first = st.addInternal(first, first, st.getFirstChildNode(), Boolean.FALSE);
    return ChangeUtil.decodeInformation(first).getPsi();
  }

  @NotNull
  public PsiElement[] getChildren(){
    PsiElement[] children = myChildrenArray;
    if (children == null) {
      List<PsiElement> array = new ArrayList<PsiElement>();
      PsiFile psiJavaFile = getContainingFile();
      // The import list is put first, so callers walking the children see the page's imports
      // alongside the class members.
      if (psiJavaFile instanceof PsiJavaFile) {
        array.add(((PsiJavaFile) psiJavaFile).getImportList());
      }
      ASTNode[] childList = getChildren(null);
      for (ASTNode astNode : childList) {
        PsiElement psiElement = astNode.getPsi();
        array.add(psiElement);
      }
      // The cached array is shared between callers, so it must not be changed in place.
      children = array.toArray(PsiElementArrayConstructor.PSI_ELEMENT_ARRAY_CONSTRUCTOR.newPsiElementArray(array.size()));
      myChildrenArray = children;
    }

    return children;
  }

  public boolean isValid(){
    // Validity follows the page file; getJspxFile must not return null here.
    return getJspxFile().isValid();
  }

  public boolean isWritable(){
    // Always reports read-only, whatever the state of the page file.
    return false;
  }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException{
    // Does nothing and returns null; the class cannot be swapped for another element.
    return null;
  }

  public boolean textMatches(@NotNull CharSequence text){
    return getJspxFile().textMatches(text);
  }

  public boolean textMatches(@NotNull PsiElement element){
    return getJspxFile().textMatches(element);
  }

  @NotNull
  public char[] textToCharArray(){
    return getJspxFile().textToCharArray();
  }

  public int getChildRole(ASTNode child){
    // Roles are defined only for direct children. Annotation methods count as METHOD, and any
    // unlisted type gets NONE.
    LOG.assertTrue(child.getTreeParent() == this);
    IElementType i = child.getElementType();
    if(i == JavaElementType.CLASS)
      return ChildRole.CLASS;
    else if(i == JavaElementType.FIELD)
      return ChildRole.FIELD;
    else if(i == JavaElementType.METHOD || i == JavaElementType.ANNOTATION_METHOD)
      return ChildRole.METHOD;
    else if(i == JavaElementType.CLASS_INITIALIZER)
      return ChildRole.CLASS_INITIALIZER;
    else
      return ChildRole.NONE;
  }

  /**
   * The fixed name returned by getName for every page class.
   */
  @NonNls private static final String JSPCLASS_SYNTHETIC_NAME = "JspClass";

  /**
   * Members are the holder method plus the direct PsiMember children of each class-level
   * declaration statement found under it; statements are not searched further. Because the stack
   * pops the last pushed child first, later siblings are visited first. For example, a holder body
   * holding statement A and then statement B yields B's members before A's. The result is cached
   * until clearCaches.
   */
  private List<PsiMember> calcMembers() {
    List<PsiMember> members = myMembers;
    if (members != null) return members;
    members = new ArrayList<PsiMember>();
    JspHolderMethodImpl editableHolderMethod = getHolderMethod();
    members.add(editableHolderMethod);
    Stack<PsiElement> stack = new Stack<PsiElement>();
    stack.add(editableHolderMethod);
    while(!stack.isEmpty()) {
      PsiElement element = stack.pop();
      if (element instanceof JspClassLevelDeclarationStatement) {
        for (PsiElement elem : element.getChildren()) {
          if (elem instanceof PsiMember) {
            members.add((PsiMember)elem); 
          }
        }
      }else{
        ContainerUtil.addAll(stack, element.getChildren());
      }
    } 
   
    myMembers = members;
    return members;
  }
  
  
  /**
   * Same walk order as calcMembers, but children of declaration statements are pushed too, so
   * nested statements are also collected. The walk stops on reaching the given element, which is
   * not included. When that element is never met, every statement in the subtree is returned.
   */
  private List<JspClassLevelDeclarationStatementImpl> getAllDeclarationStatementsUntil(ASTNode element) {
    List<JspClassLevelDeclarationStatementImpl> declarationStatements = new ArrayList<JspClassLevelDeclarationStatementImpl>();
    Stack<PsiElement> stack = new Stack<PsiElement>();
    JspHolderMethodImpl method = getHolderMethod();
    stack.add(method);
    // Passing the holder method itself is treated like passing null, which would otherwise end the
    // walk at once with an empty list.
    if (element == method) element = null;
    
    while(!stack.isEmpty()) {
      PsiElement elem = stack.pop();
      if (elem == element) break;
      if (elem instanceof JspClassLevelDeclarationStatementImpl) {
        declarationStatements.add((JspClassLevelDeclarationStatementImpl)elem);
        // With no target element, only the first statement met is wanted.
        if (element == null) return declarationStatements; 
      }       
      ContainerUtil.addAll(stack, elem.getChildren());
    }
    return declarationStatements;
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    final List<PsiMember> members = calcMembers();
    final JspHolderMethod oldHolderMethod = getHolderMethod();

    for (PsiMember member : members) {
      // The holder method is skipped for this page, but included pages below offer all their
      // members, their holder methods included.
      if (member != oldHolderMethod) {
        if (!processor.execute(member, state)) return false;
      }
    }

    // Supertype declarations are searched only after every own member has been offered, and the
    // first false from any processor ends the search.
    for (PsiClass aSuper : getSupers()) {
      if (!aSuper.processDeclarations(processor, state, lastParent, place)) return false;
    }

    // The stop flag records an early stop, so further included files are skipped and the final
    // result can report it.
    class IncludesVisitor implements Processor<JspFile> {
      boolean stop = false;
      public boolean process(JspFile file) {
        if (stop) return false;
        // The cast requires every included page's Java class to be this implementation.
        List<PsiMember> members = ((JspClassImpl) file.getJavaClass()).calcMembers();
        for (PsiMember member : members) {
          stop = !processor.execute(member, state);
          if (stop) return false;
        }
        return true;
      }
    }
    final IncludesVisitor processor1 = new IncludesVisitor();
    JspUtil.visitAllIncludedFilesRecursively(getJspxFile(), processor1, true);
    // False when any member of an included page made the processor stop.
    return !processor1.stop;
  }

  @NotNull
  public Language getLanguage() {
    // The class reports the Java language even though its node sits in a JSP page.
    return JavaLanguage.INSTANCE;
  }

  public Icon getElementIcon(final int flags) {
    // The JSP icon is the base image, with class decorations applied according to flags.
    return PsiClassImplUtil.getClassIcon(flags, this, PlatformIcons.JSP_ICON);
  }

  public boolean isEquivalentTo(final PsiElement another) {
    if( another instanceof JspClassImpl ) {
      final JspClassImpl aClass = ( JspClassImpl ) another;
      final PsiElement otherParent = aClass.getParent();
      PsiElement parent = this.getParent();
      // When both classes sit in JSP Java files and this one's file is a copy (its original file
      // differs from it), equivalence is decided only by whether the original file equals the
      // other class's file.
      if (parent instanceof JspJavaFileImpl && otherParent instanceof JspJavaFileImpl) {
        final PsiFile originalFile = ((JspJavaFileImpl)parent).getOriginalFile();
        if (originalFile != parent) return originalFile.equals(otherParent);
      }
    }

    // In every other case, including when this class's file is itself the original, the generic
    // class check decides.
    return PsiClassImplUtil.isClassEquivalentTo(this, another);
  }

  @NotNull
  public SearchScope getUseScope() {
    // The use scope comes from the shared utility for classes.
    return PsiClassImplUtil.getClassUseScope(this);
  }

}
