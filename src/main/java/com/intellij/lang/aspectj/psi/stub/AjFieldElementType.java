/*
 * Stub element type for inter-type field declarations, whose stubs also record the field's
 * declared type. createStub collects the deprecation markers, the target class from the inter-type
 * reference and the field name from the identifier, then builds a TypeInfo for the node. serialize
 * writes class name, name, type and flags, and deserialize reads them in that same order.
 * indexStub registers the field name under the Java field key and the target class under the
 * inter-type field index.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeFieldIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeFieldImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeFieldStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeFieldElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.cache.TypeInfo;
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

public class AjFieldElementType extends AjStubElementType<PsiInterTypeFieldStub, PsiInterTypeField>
{
   public AjFieldElementType()
   {
      super("INTER_TYPE_FIELD");
   }

   @NotNull
   public ASTNode createCompositeNode()
   {
      return new InterTypeFieldElement();
   }

   @Override
   public PsiInterTypeField createPsi(@NotNull final PsiInterTypeFieldStub stub)
   {
      return new PsiInterTypeFieldImpl(stub);
   }

   public PsiInterTypeField createPsi(final ASTNode node)
   {
      return new PsiInterTypeFieldImpl(node);
   }

   public PsiInterTypeFieldStub createStub(final LighterAST tree, final LighterASTNode node, final StubElement parentStub)
   {
      boolean deprecated = false;
      boolean anotherDeprecation = false;
      // classNameValue holds the target type from the inter-type reference and stays null when
      // there is none.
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
            classNameValue = getReferencedClassName(tree, child);
         }
         else if (cType == JavaTokenType.IDENTIFIER)
         {
            // The last identifier child seen becomes the field name.
            classNameName = RecordUtil.intern(tree.getCharTable(), child);
         }
      }

      // The type is derived after the child loop, from the whole declaration node and its parent
      // stub, independent of the values gathered in the loop.
      final TypeInfo type = TypeInfo.create(tree, node, parentStub);
      final byte flags = StubBaseWithFlags.pack(deprecated, anotherDeprecation);
      // Constructor argument order is target class, field name, type, then flags.
      return new PsiInterTypeFieldStubImpl(parentStub, classNameValue, classNameName, type, flags);
   }

   public void serialize(final PsiInterTypeFieldStub stub, final StubOutputStream dataStream) throws IOException
   {
      dataStream.writeName(stub.getClassName());
      dataStream.writeName(stub.getName());
      // writeTYPE here and readTYPE in deserialize must stay paired at the same position in the
      // stream.
      TypeInfo.writeTYPE(dataStream, stub.getType(false));
      dataStream.writeByte(((PsiInterTypeFieldStubImpl) stub).getFlags());
   }

   public PsiInterTypeFieldStub deserialize(final StubInputStream dataStream, final StubElement parentStub)
         throws IOException
   {
      final StringRef classNameValue = dataStream.readName();
      final StringRef classNameName = dataStream.readName();
      // The type is read between the names and the flags byte, matching serialize; readTYPE also
      // receives the parent stub.
      final TypeInfo type = TypeInfo.readTYPE(dataStream, parentStub);
      final byte flags = dataStream.readByte();
      return new PsiInterTypeFieldStubImpl(parentStub, StringRef.toString(classNameValue),
                                           StringRef.toString(classNameName), type, flags);
   }

   public void indexStub(final PsiInterTypeFieldStub stub, final IndexSink sink)
   {
      final String name = stub.getName();
      if (name != null)
      {
         // Inter-type fields join the ordinary Java field-name key, so lookups through that key
         // see them alongside Java fields.
         sink.occurrence(JavaStubIndexKeys.FIELDS, name);
      }

      final String className = stub.getClassName();
      if (className != null)
      {
         // The target class name keys the inter-type field index.
         sink.occurrence(AspectJInterTypeFieldIndex.KEY, className);
      }
   }
}
