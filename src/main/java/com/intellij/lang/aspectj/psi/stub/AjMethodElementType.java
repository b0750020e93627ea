/*
 * Builds, stores and indexes the stubs for inter-type methods and constructors. createStub reads
 * the light tree once and collects four values into a PsiInterTypeMethodStubImpl: the target class
 * name, the method name and the two deprecation flags. serialize and deserialize write and read
 * those values in a fixed order. indexStub files each stub under its method name and under its
 * target class name. PSI is made either from such a stub or from a parsed node, and parsed nodes
 * are created as InterTypeMethodElement.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeMethodIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeMethodImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeMethodStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeMethodElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type for inter-type methods and constructors ("Target.new(..)", named "new"). The stub stores the
 * target class name, the method name and the deprecation flags.
 */
public class AjMethodElementType extends AjStubElementType<PsiInterTypeMethodStub, PsiInterTypeMethod> {
  public AjMethodElementType() {
    // The debug name, which AjStubElementType.toString shows with an "AJ:" prefix.
    super("INTER_TYPE_METHOD");
  }

  @NotNull
  public ASTNode createCompositeNode() {
    // Parsed nodes of this type are InterTypeMethodElement, typed INTER_TYPE_METHOD, which is the
    // same element type the stubs carry.
    return new InterTypeMethodElement();
  }

  public PsiInterTypeMethod createPsi(@NotNull final PsiInterTypeMethodStub stub) {
    // PSI backed by a stub, so the method can be seen without its tree node.
    return new PsiInterTypeMethodImpl(stub);
  }

  public PsiInterTypeMethod createPsi(final ASTNode node) {
    // PSI over a parsed node; AjStubElementType requires this overload for each of its element
    // types.
    return new PsiInterTypeMethodImpl(node);
  }

  public PsiInterTypeMethodStub createStub(final LighterAST tree, final LighterASTNode node, final StubElement parentStub) {
    boolean deprecated = false;
    boolean anotherDeprecation = false;
    String className = null;
    String name = null;
    // Only direct children are examined, so "public void Target.run()" yields className "Target"
    // and name "run", and "Target.new(int)" yields name "new"; when a kind of child is absent, its
    // value stays null or false.
    for (LighterASTNode child : tree.getChildren(node)) {
      final IElementType type = child.getTokenType();
      // A @deprecated doc tag sets bit 0 of the flags, and a @Deprecated annotation in the
      // modifier list sets bit 1.
      if (type == JavaDocElementType.DOC_COMMENT) deprecated = RecordUtil.isDeprecatedByDocComment(tree, child);
      else if (type == JavaElementType.MODIFIER_LIST) anotherDeprecation = RecordUtil.isDeprecatedByAnnotation(tree, child);
      else if (type == AspectJElementType.INTER_TYPE_REFERENCE) className = getReferencedClassName(tree, child);
      else if (type == JavaTokenType.IDENTIFIER || type == JavaTokenType.NEW_KEYWORD) name = RecordUtil.intern(tree.getCharTable(), child);
    }
    // Both flags set pack to 0x03, and neither set packs to 0.
    return new PsiInterTypeMethodStubImpl(parentStub, className, name, StubBaseWithFlags.pack(deprecated, anotherDeprecation));
  }

  public void serialize(final PsiInterTypeMethodStub stub, final StubOutputStream dataStream) throws IOException {
    // Fields are written in the order class name, name, flag byte, and deserialize must read them
    // in the same order or every later stub in the stream is misread.
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    // The cast holds because createStub and deserialize create only PsiInterTypeMethodStubImpl.
    dataStream.writeByte(((PsiInterTypeMethodStubImpl)stub).getFlags());
  }

  public PsiInterTypeMethodStub deserialize(final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    final StringRef className = dataStream.readName();
    final StringRef name = dataStream.readName();
    final byte flags = dataStream.readByte();
    // The stub is rebuilt with the same flag byte, so isDeprecated and hasDeprecatedAnnotation
    // answer as they did before saving.
    return new PsiInterTypeMethodStubImpl(parentStub, StringRef.toString(className), StringRef.toString(name), flags);
  }

  public void indexStub(final PsiInterTypeMethodStub stub, final IndexSink sink) {
    final String name = stub.getName();
    // Listing the name under the Java method index lets method-name lookups find inter-type
    // methods, and constructors are listed under "new".
    if (name != null) sink.occurrence(JavaStubIndexKeys.METHODS, name);
    final String className = stub.getClassName();
    // keyed by the target class name, as the inter-type fields and classes are
    if (className != null) sink.occurrence(AspectJInterTypeMethodIndex.KEY, className);
  }
}
