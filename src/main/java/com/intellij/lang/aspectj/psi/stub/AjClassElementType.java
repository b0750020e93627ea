/*
 * Stub element type for inter-type class declarations, whose stubs hold the target class
 * reference, the declared name and the deprecation flags. createStub reads the direct children: a
 * doc comment and a modifier list give deprecation, an inter-type reference gives the target class
 * name through getReferencedClassName, and an identifier gives the name. serialize writes class
 * name, name and flags, and deserialize reads them back in that order. indexStub makes the
 * declaration findable by short name in both the Java and AspectJ short-name indexes, and by
 * target class in the inter-type class index.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjShortClassNameIndex;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeClassIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeClassImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeClassStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeClassElement;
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

public class AjClassElementType extends AjStubElementType<PsiInterTypeClassStub, PsiInterTypeClass>
{
   public AjClassElementType()
   {
      super("INTER_TYPE_CLASS");
   }

   @NotNull
   public ASTNode createCompositeNode()
   {
      return new InterTypeClassElement();
   }

   @Override
   public PsiInterTypeClass createPsi(@NotNull final PsiInterTypeClassStub stub)
   {
      return new PsiInterTypeClassImpl(stub);
   }

   public PsiInterTypeClass createPsi(final ASTNode node)
   {
      return new PsiInterTypeClassImpl(node);
   }

   public PsiInterTypeClassStub createStub(final LighterAST tree, final LighterASTNode node, final StubElement parentStub)
   {
      boolean deprecated = false;
      boolean anotherDeprecation = false;
      // Unlike the aspect type, no qualified name is built from the parent stub; classNameValue
      // here is the target type named by the inter-type reference.
      String classNameValue = null;
      String classNameName = null;

      for (LighterASTNode child : tree.getChildren(node))
      {
         IElementType cType = child.getTokenType();
         if (cType == JavaDocElementType.DOC_COMMENT)
         {
            deprecated = RecordUtil.isDeprecatedByDocComment(tree, child);
         }
         else if (cType == JavaElementType.MODIFIER_LIST)
         {
            anotherDeprecation = RecordUtil.isDeprecatedByAnnotation(tree, child);
         }
         else if (cType == AspectJElementType.INTER_TYPE_REFERENCE)
         {
            // The value stays null when the declaration has no inter-type reference child, and
            // indexStub then skips the class index.
            classNameValue = getReferencedClassName(tree, child);
         }
         else if (cType == JavaTokenType.IDENTIFIER)
         {
            classNameName = RecordUtil.intern(tree.getCharTable(), child);
         }
      }

      final byte flags = StubBaseWithFlags.pack(deprecated, anotherDeprecation);
      // The constructor takes the class name before the short name, the same order serialize uses.
      return new PsiInterTypeClassStubImpl(parentStub, classNameValue, classNameName, flags);
   }

   public void serialize(final PsiInterTypeClassStub stub, final StubOutputStream dataStream) throws IOException
   {
      dataStream.writeName(stub.getClassName());
      dataStream.writeName(stub.getName());
      // The cast relies on this type only building PsiInterTypeClassStubImpl stubs.
      dataStream.writeByte(((PsiInterTypeClassStubImpl) stub).getFlags());
   }

   public PsiInterTypeClassStub deserialize(final StubInputStream dataStream, final StubElement parentStub)
         throws IOException
   {
      // Read order mirrors serialize: class name, short name, then flags.
      final StringRef classNameValue = dataStream.readName();
      final StringRef classNameName = dataStream.readName();
      final byte flags = dataStream.readByte();
      return new PsiInterTypeClassStubImpl(parentStub, StringRef.toString(classNameValue),
                                           StringRef.toString(classNameName), flags);
   }

   public void indexStub(final PsiInterTypeClassStub stub, final IndexSink sink)
   {
      final String name = stub.getName();
      if (name != null)
      {
         sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
         sink.occurrence(AjShortClassNameIndex.KEY, name);
      }

      final String className = stub.getClassName();
      if (className != null)
      {
         // Keyed by target class name, so all inter-type classes introduced into one class can be
         // looked up together.
         sink.occurrence(AspectJInterTypeClassIndex.KEY, className);
      }
   }

   /**
    * The id is the short name when present, otherwise the base type's id.
    */
   public String getId(PsiInterTypeClassStub stub)
   {
      final String name = stub.getName();
      if (name != null)
      {
         return name;
      }
      return super.getId(stub);
   }
}
