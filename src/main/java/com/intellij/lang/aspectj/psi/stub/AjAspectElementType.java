/*
 * Stub element type for aspect declarations, which builds, writes, reads and indexes aspect stubs.
 * createStub scans the node's direct children for a doc comment, a modifier list and an
 * identifier. It derives a qualified name from the enclosing file's package or from the enclosing
 * class stub, and packs both deprecation markers into one flag byte. indexStub registers the
 * aspect under the Java class short-name key and the FQN-hash key, so class lookups through those
 * keys find it.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.impl.PsiAspectImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiAspectStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.AspectElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.java.stubs.PsiClassStub;
import com.intellij.psi.impl.java.stubs.PsiJavaFileStub;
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

public class AjAspectElementType extends AjStubElementType<PsiAspectStub, PsiAspect>
{
    public AjAspectElementType()
    {
        super("ASPECT");
    }

    @Override
    @NotNull
    public ASTNode createCompositeNode()
    {
        return new AspectElement();
    }

    @Override
    public PsiAspect createPsi(@NotNull final PsiAspectStub stub)
    {
        return new PsiAspectImpl(stub);
    }

    @Override
    public PsiAspect createPsi(final ASTNode node)
    {
        return new PsiAspectImpl(node);
    }

    @Override
    public PsiAspectStub createStub(final LighterAST tree, final LighterASTNode node, final StubElement parentStub)
    {
        // Both deprecation sources start false, so an aspect without a doc comment or modifier
        // list is not deprecated.
        boolean deprecated = false;
        boolean anotherDeprecation = false;
        String classNameValue = null;
        String classNameName = null;

        for (LighterASTNode child : tree.getChildren(node))
        {
            final IElementType cType = child.getTokenType();
            if (cType == JavaDocElementType.DOC_COMMENT)
            {
                deprecated = RecordUtil.isDeprecatedByDocComment(tree, child);
            }
            else if (cType == JavaElementType.MODIFIER_LIST)
            {
                anotherDeprecation = RecordUtil.isDeprecatedByAnnotation(tree, child);
            }
            else if (cType == JavaTokenType.IDENTIFIER)
            {
                // If several identifier children occur, the last one wins, because each one
                // overwrites classNameName.
                classNameName = RecordUtil.intern(tree.getCharTable(), child);
            }
        }

        if (classNameName != null)
        {
            if (parentStub instanceof PsiJavaFileStub)
            {
                String packageName = ((PsiJavaFileStub) parentStub).getPackageName();
                // The default package yields the bare name; for example, package a.b and name Log
                // give a.b.Log, and an empty package gives Log.
                classNameValue = packageName.length() > 0 ? packageName + '.' + classNameName : classNameName;
            }
            else if (parentStub instanceof PsiClassStub)
            {
                final String parentStubClassName = ((PsiClassStub) parentStub).getQualifiedName();
                // For a nested aspect, the outer class's qualified name is prefixed; if the outer
                // class has none, the result stays null.
                classNameValue = parentStubClassName != null ? parentStubClassName + '.' + classNameName : null;
            }
        }

        // Both deprecation markers go into one byte, which serialize writes as a single value.
        final byte flags = StubBaseWithFlags.pack(deprecated, anotherDeprecation);
        return new PsiAspectStubImpl(parentStub, classNameName, classNameValue, flags);
    }

    @Override
    public void serialize(final PsiAspectStub stub, final StubOutputStream dataStream) throws IOException
    {
        // Field order is name, qualified name, then flags, and deserialize reads in the same
        // order, so a change to one must be mirrored in the other.
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getQualifiedName());
        // The cast relies on this type only producing PsiAspectStubImpl stubs, as createStub and
        // deserialize do.
        dataStream.writeByte(((PsiAspectStubImpl) stub).getFlags());
    }

    @Override
    public PsiAspectStub deserialize(final StubInputStream dataStream, final StubElement parentStub) throws IOException
    {
        final StringRef classNameName = dataStream.readName();
        final StringRef classNameValue = dataStream.readName();
        final byte flags = dataStream.readByte();
        return new PsiAspectStubImpl(parentStub, StringRef.toString(classNameName),
                                     StringRef.toString(classNameValue), flags);
    }

    @Override
    public void indexStub(final PsiAspectStub stub, final IndexSink sink)
    {
        final String name = stub.getName();
        if (name != null)
        {
            sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
        }

        final String qualifiedName = stub.getQualifiedName();
        if (qualifiedName != null)
        {
            // The FQN key is indexed by the qualified name's hash code, not by the string itself.
            sink.occurrence(JavaStubIndexKeys.CLASS_FQN, qualifiedName.hashCode());
        }
    }

    /**
     * The stub id prefers the aspect's short name and falls back to the base type's id when the
     * name is null.
     */
    public String getId(PsiAspectStub stub)
    {
        final String name = stub.getName();
        if (name != null)
        {
            return name;
        }
        return super.getId(stub);
    }
}
