// Stand-in for the host IDE (not rebuilt): com.intellij.lang.impl.PsiBuilderImpl.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A small tree builder: lexes the whole text up front, records start/done events of markers and
 * builds a tree of {@link Node}s (seen through {@link ASTNode}) when asked.
 */
public class PsiBuilderImpl {
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Integer> myEnds = new ArrayList<>();
  private final List<Event> myEvents = new ArrayList<>();
  private int myIndex;
  private ITokenTypeRemapper myRemapper;
  private Node myRoot;
  private ASTNode myChameleon;

  private PsiBuilderImpl(Lexer lexer, TokenSet whitespaces, TokenSet comments, CharSequence text) {
    myText = text;
    myWhitespaces = whitespaces;
    myComments = comments;
    lexer.start(text);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      myEnds.add(lexer.getTokenEnd());
      lexer.advance();
    }
  }

  public static PsiBuilder create(Lexer lexer, TokenSet whitespaces, TokenSet comments, CharSequence text) {
    return proxy(PsiBuilder.class, new PsiBuilderImpl(lexer, whitespaces, comments, text));
  }

  /** A builder over the chameleon's text: the nodes it builds at the top are the chameleon's children. */
  public static PsiBuilder create(ASTNode chameleon, Lexer lexer, TokenSet whitespaces, TokenSet comments, CharSequence text) {
    PsiBuilderImpl impl = new PsiBuilderImpl(lexer, whitespaces, comments, text);
    impl.myChameleon = chameleon;
    return proxy(PsiBuilder.class, impl);
  }

  /** Exposes {@code target} through {@code api}: calls go to its public method of the same signature. */
  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> api, Object target) {
    return (T)Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, (p, m, args) -> {
      if (m.getName().equals("equals") && args != null && args.length == 1) {
        return Proxy.isProxyClass(args[0].getClass()) && Proxy.getInvocationHandler(args[0]) == Proxy.getInvocationHandler(p);
      }
      if (m.getName().equals("hashCode") && args == null) return System.identityHashCode(target);
      try {
        Method own = target.getClass().getMethod(m.getName(), m.getParameterTypes());
        own.setAccessible(true);
        return own.invoke(target, args);
      }
      catch (NoSuchMethodException e) {
        if (m.isDefault()) return java.lang.invoke.MethodHandles.privateLookupIn(api, java.lang.invoke.MethodHandles.lookup())
          .unreflectSpecial(m, api).bindTo(p).invokeWithArguments(args == null ? new Object[0] : args);
        // A method that the proxied object lacks and the interface gives no body for, such as
        // getLightTree, yields false, zero or null here, while the host's builder implements it.
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class || r == long.class || r == short.class || r == byte.class || r == char.class) return 0;
        return null;
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
    });
  }

  private boolean isSkipped(int index) {
    IElementType type = remapped(index);
    return myWhitespaces.contains(type) || myComments.contains(type);
  }

  private IElementType remapped(int index) {
    IElementType type = myTypes.get(index);
    if (myRemapper != null) {
      type = myRemapper.filter(type, myStarts.get(index), myEnds.get(index), myText);
      myTypes.set(index, type);
    }
    return type;
  }

  private void skipWhitespace() {
    while (myIndex < myTypes.size() && isSkipped(myIndex)) myIndex++;
  }

  public IElementType getTokenType() {
    skipWhitespace();
    return myIndex < myTypes.size() ? remapped(myIndex) : null;
  }

  public String getTokenText() {
    skipWhitespace();
    return myIndex < myTypes.size() ? myText.subSequence(myStarts.get(myIndex), myEnds.get(myIndex)).toString() : null;
  }

  public int getCurrentOffset() {
    skipWhitespace();
    return myIndex < myTypes.size() ? myStarts.get(myIndex) : myText.length();
  }

  public void advanceLexer() {
    skipWhitespace();
    if (myIndex < myTypes.size()) myIndex++;
  }

  public boolean eof() {
    return getTokenType() == null;
  }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserDataUnprotected(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserDataUnprotected(com.intellij.openapi.util.Key<T> key, T value) {
    myUserData.put(key, value);
  }

  public void remapCurrentToken(IElementType type) {
    if (myIndex < myTypes.size()) myTypes.set(myIndex, type);
  }

  public void setTokenTypeRemapper(ITokenTypeRemapper remapper) {
    myRemapper = remapper;
  }

  public PsiBuilder.Marker mark() {
    // the first marker (the root) starts at the text's start, before its white space and comments
    if (!myEvents.isEmpty()) skipWhitespace();
    Event start = new Event(myIndex, null);
    myEvents.add(start);
    return proxy(PsiBuilder.Marker.class, new MarkerImpl(start));
  }

  public void error(String messageText) {
    PsiBuilder.Marker marker = mark();
    marker.error(messageText);
  }

  public class MarkerImpl {
    private final Event myStart;

    MarkerImpl(Event start) {
      myStart = start;
    }

    public PsiBuilder.Marker precede() {
      Event start = new Event(myStart.index, null);
      myEvents.add(myEvents.indexOf(myStart), start);
      return proxy(PsiBuilder.Marker.class, new MarkerImpl(start));
    }

    public void drop() {
      myEvents.remove(myStart);
    }

    public void rollbackTo() {
      int at = myEvents.indexOf(myStart);
      while (myEvents.size() > at) myEvents.remove(myEvents.size() - 1);
      myIndex = myStart.index;
    }

    public void done(IElementType type) {
      myStart.type = type;
      int end = myIndex;
      while (end > myStart.index && isSkipped(end - 1)) end--;
      if (end == myStart.index) {
        // an empty node binds to the token before it, not after the white space that follows that token
        while (end > 0 && isSkipped(end - 1) && (myEvents.indexOf(myStart) == 0 || myEvents.get(myEvents.indexOf(myStart) - 1).index < end)) end--;
        myStart.index = end;
      }
      Event done = new Event(end, null);
      done.start = myStart;
      myEvents.add(done);
    }

    /** Makes the marked tokens one node; a lazy type makes that node from their text, and its children come from that text when asked. */
    public void collapse(IElementType type) {
      // For a type that is not lazy this is only done(type), so the tokens stay separate children;
      // the host's collapse makes them a single leaf of the type.
      done(type);
      if (!(type instanceof com.intellij.psi.tree.ILazyParseableElementType)) return;
      myStart.end = myEvents.get(myEvents.size() - 1).index;
      CharSequence text = myStart.end == myStart.index ? "" : myText.subSequence(myStarts.get(myStart.index), myEnds.get(myStart.end - 1));
      myStart.lazy = ((com.intellij.psi.tree.ILazyParseableElementType)type).createNode(text);
    }

    /** The left binder chooses where among the white space and comments before the node it starts; the right edge stays at its last token. */
    public void setCustomEdgeTokenBinders(com.intellij.lang.WhitespacesAndCommentsBinder left, com.intellij.lang.WhitespacesAndCommentsBinder right) {
      final int at = myEvents.indexOf(myStart);
      if (left == null || at < 0) return;
      int first = myStart.index;
      while (first > 0 && isSkipped(first - 1) && (at == 0 || myEvents.get(at - 1).index < first)) first--;
      final int from = first;
      final List<IElementType> tokens = new ArrayList<>(myTypes.subList(from, myStart.index));
      myStart.index = from + left.getEdgePosition(tokens, from == 0, i -> myText.subSequence(myStarts.get(from + i), myEnds.get(from + i)));
    }

    public void error(String message) {
      myStart.message = message;
      done(TokenType.ERROR_ELEMENT);
    }
  }

  private static class Event {
    int index;
    IElementType type;
    String message;
    Event start;
    int end;
    ASTNode lazy;

    Event(int index, IElementType type) {
      this.index = index;
      this.type = type;
    }
  }

  /** Parses the text as the file's content with the definition's lexer and parser; the root node's PSI is the file. */
  public static ASTNode parseFile(com.intellij.psi.PsiFile file, com.intellij.lang.ParserDefinition definition, CharSequence text) {
    PsiBuilderImpl impl = new PsiBuilderImpl(definition.createLexer(null), definition.getWhitespaceTokens(), definition.getCommentTokens(), text);
    PsiBuilder builder = proxy(PsiBuilder.class, impl);
    // the parser sees the file's user data through the builder, as the host's does
    PsiBuilder withFileData = (PsiBuilder)Proxy.newProxyInstance(PsiBuilder.class.getClassLoader(),
      new Class[]{PsiBuilder.class, com.intellij.openapi.util.UserDataHolder.class},
      (p, m, args) -> m.getDeclaringClass() == com.intellij.openapi.util.UserDataHolder.class ? m.invoke(file, args) : m.invoke(builder, args));
    ASTNode root = definition.createParser(null).parse(definition.getFileNodeType(), withFileData);
    if (impl.myRoot != null) impl.myRoot.myPsi = file;
    return root;
  }

  public ASTNode getTreeBuilt() {
    Node root = null;
    List<Node> stack = new ArrayList<>();
    int lex = 0;
    for (Event event : myEvents) {
      if (event.start == null && event.type == null) continue; // never finished
      if (!stack.isEmpty()) {
        for (; lex < event.index; lex++) stack.get(stack.size() - 1).add(leaf(lex));
      }
      if (event.start == null) {
        Node node = new Node(event.type, event.message, myText);
        if (stack.isEmpty()) {
          if (root == null) root = node;
          for (; lex < myTypes.size() && lex < event.index; lex++) root.add(leaf(lex));
        }
        else {
          stack.get(stack.size() - 1).add(node);
        }
        if (event.lazy == null) stack.add(node);
        else {
          // the lazy node stands in the tree in place of its tokens
          node.myLeafEnd = event.lazy.getTextLength();
          node.myNode = event.lazy;
          ((com.intellij.psi.impl.source.tree.LazyParseablePsiElement)event.lazy).setPlace(proxy(TreeElement.class, node));
          lex = event.end;
        }
      }
      else if (event.start.lazy == null && !stack.isEmpty()) {
        stack.remove(stack.size() - 1);
      }
    }
    if (root == null) return null;
    // Tokens the parser never advanced over are appended to the root here, whereas the host's
    // builder reports them as not inserted into the tree.
    for (; lex < myTypes.size(); lex++) root.add(leaf(lex));
    root.fixRanges(0);
    myRoot = root;
    ASTNode built = root.getNode();
    if (myChameleon != null) {
      root.myNode = myChameleon;
      root.myBase = myChameleon.getStartOffset();
    }
    return built;
  }

  /** A token's node; a leaf type makes the leaf itself, which stands in the tree in the node's place. */
  private Node leaf(int index) {
    IElementType type = myTypes.get(index);
    ASTNode made = type instanceof com.intellij.psi.tree.ILeafElementType
      ? ((com.intellij.psi.tree.ILeafElementType)type).createLeafNode(myText.subSequence(myStarts.get(index), myEnds.get(index))) : null;
    Node node = new Node(made == null ? type : made.getElementType(), null, myText);
    node.myLeafEnd = myEnds.get(index) - myStarts.get(index);
    if (made != null) ((com.intellij.psi.impl.source.tree.LeafPsiElement)(node.myNode = made)).setPlace(proxy(TreeElement.class, node));
    return node;
  }

  /** A tree element of the built tree. */
  public static class Node {
    private final IElementType myType;
    private final String myErrorMessage;
    private final CharSequence myText;
    private final List<Node> myChildren = new ArrayList<>();
    private Node myParent;
    private int myStart;
    private int myLeafEnd = -1;
    private int myEnd;
    private int myBase;
    private ASTNode myNode;
    private com.intellij.psi.PsiElement myPsi;

    Node(IElementType type, String errorMessage, CharSequence text) {
      myType = type;
      myErrorMessage = errorMessage;
      myText = text;
    }

    void add(Node child) {
      child.myParent = this;
      myChildren.add(child);
    }

    int fixRanges(int start) {
      myStart = start;
      if (myLeafEnd >= 0) return myEnd = start + myLeafEnd;
      int offset = start;
      for (Node child : myChildren) offset = child.fixRanges(offset);
      return myEnd = offset;
    }

    public ASTNode getNode() {
      if (myNode == null) myNode = proxy(TreeElement.class, this);
      return myNode;
    }

    public IElementType getElementType() { return myType; }

    public String getErrorMessage() { return myErrorMessage; }

    public String getText() { return myText.subSequence(myStart, myEnd).toString(); }

    public CharSequence getChars() { return myText.subSequence(myStart, myEnd); }

    /** Offsets are in the whole text: the nodes of a chameleon's tree count from where the chameleon starts. */
    public int getStartOffset() {
      Node root = this;
      while (root.myParent != null) root = root.myParent;
      return root.myBase + myStart;
    }

    public int getTextLength() { return myEnd - myStart; }

    public com.intellij.openapi.util.TextRange getTextRange() { return com.intellij.openapi.util.TextRange.from(getStartOffset(), getTextLength()); }

    /** The node's PSI: made by its language's parser definition for a composite, a plain wrapper for a token (and for a file node built without its file). */
    public com.intellij.psi.PsiElement getPsi() {
      if (myPsi == null) {
        com.intellij.lang.ParserDefinition definition = myLeafEnd >= 0 || myType.getLanguage() == null || myType instanceof com.intellij.psi.tree.IFileElementType ? null
          : com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(myType.getLanguage());
        // A plain token gets an ASTWrapperPsiElement here, whereas in the host each such token
        // node is its own LeafPsiElement.
        myPsi = definition == null ? new com.intellij.extapi.psi.ASTWrapperPsiElement(getNode()) : definition.createElement(getNode());
      }
      return myPsi;
    }

    public ASTNode getTreeParent() { return myParent == null ? null : myParent.getNode(); }

    public ASTNode getFirstChildNode() { return myChildren.isEmpty() ? null : myChildren.get(0).getNode(); }

    public ASTNode getLastChildNode() { return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1).getNode(); }

    public ASTNode getTreeNext() { return sibling(1); }

    public ASTNode getTreePrev() { return sibling(-1); }

    private ASTNode sibling(int delta) {
      if (myParent == null) return null;
      int i = myParent.myChildren.indexOf(this) + delta;
      return i >= 0 && i < myParent.myChildren.size() ? myParent.myChildren.get(i).getNode() : null;
    }

    public ASTNode[] getChildren(TokenSet filter) {
      List<ASTNode> result = new ArrayList<>();
      for (Node child : myChildren) {
        if (filter == null || filter.contains(child.myType)) result.add(child.getNode());
      }
      return result.toArray(new ASTNode[0]);
    }

    public ASTNode findChildByType(IElementType type) {
      for (Node child : myChildren) if (child.myType == type) return child.getNode();
      return null;
    }

    public ASTNode findChildByType(TokenSet types) {
      for (Node child : myChildren) if (types.contains(child.myType)) return child.getNode();
      return null;
    }

    public String toString() { return String.valueOf(myType); }
  }
}
