/*
 * Builds the formatter block for one text node of a JSP file by borrowing blocks from another
 * language's formatter tree that covers the same text. A recursive walk keeps whole blocks that
 * fit inside the node, wraps the parts of blocks that only overlap it in synthetic blocks, and
 * fills covered gaps with read-only whitespace. While walking, it records where a CDATA section
 * opens and closes, adjusts spacing at those blocks, and later uses the recorded ranges to decide
 * which blocks are read-only. Spacing and child attributes are handed to the borrowed root block.
 */
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.formatter.ReadOnlyBlockInformationProvider;
import com.intellij.psi.formatter.java.ReadonlyWhitespaceBlock;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block's own indent is always none; the indent passed in goes to the synthetic children
 * instead.
 */
public class JspTextBlock extends AbstractXmlBlock implements ReadOnlyBlockInformationProvider
{
	/**
	 * Root block of the other language's tree, looked up by the policy; null when the policy has
	 * none, and then the block has no children.
	 */
	@Nullable
	private final Block myBaseLanguageBlock;
	private final Indent myParentIndent;
	private final Language myLanguage;
	/**
	 * Set during extraction when a sub-block begins before the extracted range and ends inside it.
	 */
	private boolean myHeadIncomplete = false;
	/**
	 * Set during extraction when a sub-block begins inside the extracted range and ends after it.
	 */
	private boolean myTailIncomplete = false;
	/**
	 * Range of the innermost block found containing the CDATA opening marker; set only once.
	 */
	private TextRange cdataStartRange;
	private TextRange cdataEndRange;
	private TextRange cdataRange;
	private boolean hasNewLinesInCdata;
	private boolean hasNewLinesInCdataSet;
	/**
	 * Node text and range, cached on the first getText call and used to turn absolute offsets into
	 * indices into the text.
	 */
	private String myNodeText;
	private TextRange myNodeRange;

	public JspTextBlock(ASTNode node, XmlFormattingPolicy xmlFormattingPolicy, final Pair<PsiElement, Language> rootBlockInfo, Indent indent)
	{
		super(node, null, null, xmlFormattingPolicy);
		myParentIndent = indent;
		myLanguage = rootBlockInfo.getSecond();
		myBaseLanguageBlock = xmlFormattingPolicy.getOrCreateBlockFor(rootBlockInfo);
	}

	@Override
	public boolean insertLineBreakBeforeTag()
	{
		return false;
	}

	@Override
	public boolean removeLineBreakBeforeTag()
	{
		return false;
	}

	@Override
	public boolean isTextElement()
	{
		return true;
	}

	@Override
	protected List<Block> buildChildren()
	{
		// Without a borrowed tree there is nothing to cut from, so the block has no children.
		if(myBaseLanguageBlock == null)
		{
			return new ArrayList<Block>();
		}
		ArrayList<Block> result = new ArrayList<Block>();
		extractBlocks(myBaseLanguageBlock, myNode.getTextRange(), result);
		// Synthetic children take the indent given by the parent, overriding whatever extraction
		// gave them.
		for(Block block : result)
		{
			if(block instanceof JspTextSyntheticBlock)
			{
				((JspTextSyntheticBlock) block).setIndent(myParentIndent);
			}
		}
		return result;
	}

	/**
	 * Returns false when the range is empty or the block lies wholly before or after it; otherwise
	 * adds something to result and returns true. Example: for range [10,30) and sub-blocks [0,15),
	 * [15,40), [40,50), the first sets head-incomplete and recurses on [10,15), the second sets
	 * tail-incomplete and recurses on [15,30), and the third gets the empty range [40,30) and adds
	 * nothing.
	 */
	private boolean extractBlocks(Block parentBlock, TextRange textRange, ArrayList<Block> result)
	{
		if(textRange.getStartOffset() >= textRange.getEndOffset())
		{
			return false;
		}
		TextRange blockRange = parentBlock.getTextRange();
		// A block fully inside the range is kept as it is, without descending into it.
		if(blockRange.getStartOffset() >= textRange.getStartOffset() && blockRange.getEndOffset() <= textRange.getEndOffset())
		{
			result.add(parentBlock);
			findCdataStart(parentBlock);
			return true;
		}

		if(blockRange.getEndOffset() < textRange.getStartOffset())
		{
			return false;
		}

		if(blockRange.getStartOffset() >= textRange.getEndOffset())
		{
			return false;
		}
		List<Block> subBlocks = parentBlock.getSubBlocks();
		ArrayList<Block> localResult = new ArrayList<Block>()
		{
			@Override
			public boolean add(Block block)
			{
				return super.add(block);
			}
		};
		// Index of the first sub-block whose recursion added anything; it stays -1 when none did.
		int fromIndex = -1;
		for(int i = 0; i < subBlocks.size(); i++)
		{
			Block block = subBlocks.get(i);
			TextRange subRange = block.getTextRange();

			if(subRange.getStartOffset() < textRange.getStartOffset() && subRange.getEndOffset() > textRange.getStartOffset() && subRange.getEndOffset() <= textRange.getEndOffset())
			{
				myHeadIncomplete = true;
			}
			if(subRange.getStartOffset() >= textRange.getStartOffset() && subRange.getStartOffset() < textRange.getEndOffset() && subRange.getEndOffset() > textRange.getEndOffset())
			{
				myTailIncomplete = true;
			}
			// Each sub-block is searched only within its overlap with the current range.
			boolean added = extractBlocks(block, new TextRange(Math.max(textRange.getStartOffset(), subRange.getStartOffset()), Math.min(textRange.getEndOffset(), subRange.getEndOffset())), localResult);
			if(fromIndex == -1 && added)
			{
				fromIndex = i;
			}
		}
		if(!localResult.isEmpty())
		{
			int firstBlockStartOffset = localResult.get(0).getTextRange().getStartOffset();
			int lastBlockEndOffset = localResult.get(localResult.size() - 1).getTextRange().getEndOffset();

			Indent parentIndent;
			// extracted blocks lying strictly inside the parent get no indent of their own
			if(firstBlockStartOffset > blockRange.getStartOffset() && lastBlockEndOffset < blockRange.getEndOffset())
			{
				parentIndent = Indent.getNoneIndent();
			}
			else
			{
				parentIndent = parentBlock.getIndent();
			}
			// In HTML, JSP, XML and XHTML, a lone synthetic child loses its own indent, since the
			// wrapper built next already carries one.
			if(shoouldResetOwnIndent() && localResult.size() == 1)
			{
				if(localResult.get(0) instanceof JspTextSyntheticBlock)
				{
					((JspTextSyntheticBlock) localResult.get(0)).setIndent(Indent.getNoneIndent());
				}
			}
			JspTextSyntheticBlock syntheticBlock = new JspTextSyntheticBlock(parentBlock, fromIndex, parentIndent, localResult);
			result.add(syntheticBlock);
			findCdataStart(syntheticBlock);
			// The wrapper starting where the CDATA opening was found gets the CDATA spacing.
			if(cdataStartRange != null && cdataStartRange.getStartOffset() == syntheticBlock.getTextRange().getStartOffset())
			{
				syntheticBlock.setSpacing(createCdataSpacing());
			}
			// The first wrapper whose text contains the closing marker becomes the CDATA end and
			// gets the same spacing.
			if(cdataEndRange == null)
			{
				String cdataEnd = "]]>";
				if(containsCdata(syntheticBlock, cdataEnd))
				{
					cdataEndRange = syntheticBlock.getTextRange();
					syntheticBlock.setSpacing(createCdataSpacing());
				}
			}
			return true;
		}
		else
		{
			// When no sub-block yielded anything, the overlap is kept as a read-only whitespace
			// block so the text is still covered.
			TextRange intersection = blockRange.intersection(textRange);
			if(intersection != null)
			{
				result.add(new ReadonlyWhitespaceBlock(intersection, null, null, Indent.getNoneIndent()));
			}
			return true;
		}
	}

	private static Spacing createCdataSpacing()
	{
		return Spacing.createSpacing(-1, -1, 0, true, 2);
	}

	private void findCdataStart(Block parentBlock)
	{
		if(cdataStartRange == null)
		{
			String cdataStart = "<![CDATA[";
			if(containsCdata(parentBlock, cdataStart))
			{
				// The opening is recorded at the deepest block containing the marker, or at the
				// block itself when none of its children does.
				Block block = findInnerMostBlockWithCData(parentBlock, cdataStart);
				if(block == null)
				{
					block = parentBlock;
				}
				cdataStartRange = block.getTextRange();
			}
		}
	}

	/**
	 * Follows the first child containing the marker at each level and returns the deepest one;
	 * null when no child contains it.
	 */
	private Block findInnerMostBlockWithCData(Block parentBlock, String marker)
	{
		for(Block b : parentBlock.getSubBlocks())
		{
			if(containsCdata(b, marker))
			{
				Block subBlock = findInnerMostBlockWithCData(b, marker);
				return subBlock != null ? subBlock : b;
			}
		}
		return null;
	}

	private boolean containsCdata(Block b, String marker)
	{
		return getText(b).indexOf(marker) != -1;
	}

	/**
	 * Requires the block's range to lie within this node's range, since it slices the cached node
	 * text by relative offsets.
	 */
	final private String getText(Block b)
	{
		if(myNodeText == null)
		{
			myNodeText = myNode.getText();
			myNodeRange = myNode.getTextRange();
		}
		TextRange syntheticRange = b.getTextRange();
		int start = syntheticRange.getStartOffset() - myNodeRange.getStartOffset();
		return myNodeText.substring(start, start + syntheticRange.getLength());
	}


	private boolean shoouldResetOwnIndent()
	{
		return myLanguage == StdLanguages.HTML
				|| myLanguage == StdLanguages.JSP
				|| myLanguage == StdLanguages.XML
				|| myLanguage == StdLanguages.XHTML;
	}

	@Override
	protected XmlTag findXmlTagAt(ASTNode child, int startOffset)
	{
		return findJspTag(child, startOffset);
	}

	/**
	 * Only JSP files are searched. The tree the child belongs to is skipped, so the tag comes from
	 * another tree at the same offset. The first two roots in the array, the JSP tree and then the
	 * base-language tree, are searched in order, and the first tag found is returned.
	 */
	@Nullable
	static XmlTag findJspTag(final ASTNode child, final int startOffset)
	{
		FileViewProvider viewProvider = child.getPsi().getContainingFile().getViewProvider();
		PsiFile file = viewProvider.getPsi(viewProvider.getBaseLanguage());
		if(file.getLanguage() != StdLanguages.JSP)
		{
			return null;
		}
		ASTNode rootToIgnore = getRootFor(child);

		JspFile jspFile = (JspFile) file;
		JspxFileViewProvider provider = (JspxFileViewProvider) jspFile.getViewProvider();
		final PsiFile[] psiRoots = new PsiFile[]{
				provider.getPsi(NewJspLanguage.INSTANCE), jspFile.getBaseLanguageRoot(), provider.getPsi(JspWithOtherWorldIntegrationService.getJavaLanguage())
		};

		for(int i = 0; i < 2; i++)
		{
			PsiElement jspRoot = psiRoots[i];
			XmlTag result = findTagInRoot(jspRoot, rootToIgnore, startOffset);
			if(result != null)
			{
				return result;
			}
		}

		return null;
	}

	/**
	 * Takes the leaf at the offset and climbs to a tag that starts at the same offset; null unless
	 * that node is an XmlTag.
	 */
	private static XmlTag findTagInRoot(PsiElement jspRoot, ASTNode rootToIgnore, int startOffset)
	{
		if(jspRoot.getNode() == rootToIgnore)
		{
			return null;
		}
		ASTNode found = jspRoot.getNode().findLeafElementAt(startOffset);
		if(found != null)
		{
			ASTNode foundTag = findTagParentWithTheSameOffset(found);

			if(foundTag == null)
			{
				return null;
			}

			PsiElement foundPsiElement = foundTag.getPsi();

			if(foundPsiElement instanceof XmlTag)
			{
				return (XmlTag) foundTag.getPsi();
			}
		}
		return null;
	}

	/**
	 * Picks which tree to borrow blocks from: the JSP tree, paired with XML, when the leaf at the
	 * child's start is not text, a scriptlet or Java code; otherwise the Java file root when Java
	 * is requested and present; else null.
	 */
	@Nullable
	public static Pair<PsiElement, Language> findPsiRootAt(final ASTNode child, final boolean processJavaTree)
	{
		FileViewProvider viewProvider = child.getPsi().getContainingFile().getViewProvider();
		PsiFile file = viewProvider.getPsi(viewProvider.getBaseLanguage());

		if(!(file instanceof JspFile))
		{
			return null;
		}

		int startOffset = child.getTextRange().getStartOffset();
		ASTNode rootToIgnore = getRootFor(child);

		if(file.getLanguage() == StdLanguages.JSP)
		{
			PsiElement jspRoot = file.getViewProvider().getPsi(NewJspLanguage.INSTANCE);
			// The tree that holds the child itself is never chosen.
			if(jspRoot.getNode() != rootToIgnore)
			{
				ASTNode found = jspRoot.getNode().findLeafElementAt(startOffset);
				if(found != null &&
						!(found.getPsi() instanceof XmlText) &&
						!(found.getPsi() instanceof JspScriptlet) &&
						found.getElementType() != JspTokenType.JAVA_CODE)
				{
					return new Pair<PsiElement, Language>(jspRoot, StdLanguages.XML);
				}
			}
		}
		if(processJavaTree && viewProvider.getLanguages().contains(StdLanguages.JAVA))
		{
			PsiElement declElement = viewProvider.findElementAt(startOffset, StdLanguages.JAVA);
			// No Java element at that offset means no Java root to borrow.
			if(declElement == null)
			{
				return null;
			}
			return Pair.<PsiElement, Language>create(TreeUtil.getFileElement((TreeElement) declElement.getNode()).getPsi(), StdLanguages.JAVA);
		}
		else
		{
			return null;
		}
	}

	private static ASTNode getRootFor(ASTNode child)
	{
		return TreeUtil.getFileElement((TreeElement) child);
	}

	@Override
	public Spacing getSpacing(Block child1, Block child2)
	{
		if(myBaseLanguageBlock != null)
		{
			return myBaseLanguageBlock.getSpacing(child1, child2);
		}
		else
		{
			return null;
		}
	}

	@Override
	public Indent getIndent()
	{
		return Indent.getNoneIndent();
	}

	@Override
	@NotNull
	public ChildAttributes getChildAttributes(final int newChildIndex)
	{

		ChildAttributes childAttributes;
		// A new child next to a synthetic block takes its attributes from that neighbour, the
		// previous one first.
		if(newChildIndex > 0 && getSubBlocks().get(newChildIndex - 1) instanceof JspTextSyntheticBlock)
		{
			childAttributes = ChildAttributes.DELEGATE_TO_PREV_CHILD;
			if(childAttributes != null)
			{
				return childAttributes;
			}
		}
		else if(newChildIndex == 0 && !getSubBlocks().isEmpty() && getSubBlocks().get(0) instanceof JspTextSyntheticBlock)
		{
			childAttributes = ChildAttributes.DELEGATE_TO_NEXT_CHILD;
			if(childAttributes != null)
			{
				return childAttributes;
			}
		}
		else if(myBaseLanguageBlock != null)
		{
			childAttributes = myBaseLanguageBlock.getChildAttributes(newChildIndex);
			if(childAttributes != null)
			{
				return childAttributes;
			}
		}
		else
		{
			childAttributes = new ChildAttributes(null, null);
			if(childAttributes != null)
			{
				return childAttributes;
			}
		}
		throw new IllegalStateException("@NotNull method com/intellij/psi/formatter/xml/JspTextBlock.getChildAttributes must not return null");
	}

	@Override
	public String toString()
	{
		return myNode.getText();
	}

	/**
	 * Climbs while each parent starts at the node's own offset and returns the first XmlTag among
	 * them; if none is a tag, returns the topmost such ancestor, or the node itself, so callers
	 * must check the type.
	 */
	protected static ASTNode findTagParentWithTheSameOffset(final ASTNode correspondingNode)
	{
		final int offset = correspondingNode.getTextRange().getStartOffset();
		ASTNode result = correspondingNode;
		while(result.getTreeParent() != null && result.getTreeParent().getTextRange().getStartOffset() == offset)
		{
			if(result.getTreeParent().getPsi() instanceof XmlTag)
			{
				return result.getTreeParent();
			}
			result = result.getTreeParent();
		}
		return result;
	}

	public boolean isHeadIncomplete()
	{
		return myHeadIncomplete;
	}

	public boolean isTailIncomplete()
	{
		return myTailIncomplete;
	}

	/**
	 * The CDATA check runs once, on the first call, using the ranges recorded during extraction. A
	 * myNodeText set by getText is implied whenever a start range exists. If either end is missing
	 * or the CDATA body has a newline, nothing is read-only; otherwise only blocks inside the
	 * CDATA with more than one sub-block are.
	 */
	@Override
	public boolean isReadOnly(final Block block)
	{
		if(!hasNewLinesInCdataSet)
		{
			if(cdataStartRange != null && cdataEndRange != null)
			{
				cdataRange = new TextRange(cdataStartRange.getStartOffset(), cdataEndRange.getEndOffset());
				// Only the text between the end of the opening block and the start of the closing
				// block is scanned for a line break.
				for(int i = cdataStartRange.getEndOffset(); i < cdataEndRange.getStartOffset(); i++)
				{
					if(myNodeText.charAt(i - myNodeRange.getStartOffset()) == '\n')
					{
						hasNewLinesInCdata = true;
						break;
					}
				}
			}
			else
			{
				hasNewLinesInCdata = true;
			}
			hasNewLinesInCdataSet = true;
		}
		if(hasNewLinesInCdata)
		{
			return false;
		}
		return cdataRange.contains(block.getTextRange()) && block.getSubBlocks().size() > 1;
	}
}
