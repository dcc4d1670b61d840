/*
 * Restyles markdown as Markwon renders it: the plugin sets the thematic-break color and height,
 * then replaces the visitors for lists, inline styles, code blocks, images, headings, links,
 * paragraphs and soft breaks. Most visitors record the builder length, visit or append content,
 * and then set a span from that start to the current end. The mutable listDepth is the one piece
 * of state that the visitors share. List visitors raise it around their children, and list items
 * read it when they create their spans. The imagesEnabled flag decides whether images become spans
 * or are dropped.
 */
package com.calvinor.android.markdown.render

import android.content.Context
import android.text.style.TextAppearanceSpan
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.markdown.list.BulletListSpan
import com.calvinor.android.markdown.list.LinkSpan
import com.calvinor.android.markdown.list.OrderedListSpan
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.ImageProps
import org.commonmark.node.ThematicBreak
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.StrongEmphasis

/**
 * Markwon plugin applying the app's typography and colors:
 * - list nesting depth tracking
 * - theme colors/dimensions
 * - custom rendering for code/em/strong/heading/break/list/paragraph
 */
class MarkdownStylePlugin(
    val context: Context,
    private val imagesEnabled: Boolean
) : AbstractMarkwonPlugin() {

    /**
     * Nesting depth of the list being visited. It is -1 outside any list, 0 for the items of a
     * top-level list and 1 for a list nested inside one. Each list visitor raises and lowers it
     * symmetrically, so it returns to -1 after the outermost list.
     */
    private var listDepth = -1

    /**
     * Only the thematic break is themed here; every other theme value keeps what the builder
     * already had.
     */
    override fun configureTheme(builder: MarkwonTheme.Builder) {
        val resources = context.resources
        builder.thematicBreakColor(ContextCompat.getColor(context, R.color.la_text_secondary_normal))
        builder.thematicBreakHeight(resources.getDimensionPixelSize(R.dimen.markdown_separator_height))
    }

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(
            BulletList::class.java,
            object : MarkwonVisitor.NodeVisitor<BulletList> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    bulletList: BulletList
                ) {
                    // The depth is raised before the children are visited, so each ListItem
                    // visitor under this list sees it. For example, items of an outer list get 0
                    // and items of a list inside them get 1.
                    listDepth += 1
                    visitor.visitChildren(bulletList)
                    listDepth -= 1

                    // Only the outermost list, whose depth is back at -1, adds the extra line;
                    // nested lists end without one.
                    if (isOutsideList()) {
                        visitor.forceNewLine()
                    }
                }
            }
        )

        builder.on(
            Code::class.java,
            object : MarkwonVisitor.NodeVisitor<Code> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    code: Code
                ) {
                    // Inline code has no child nodes, so its literal is appended directly and the
                    // span covers exactly that text.
                    val length = visitor.length()
                    visitor.builder().append(code.literal)
                    visitor.setSpans(
                        length,
                        TextAppearanceSpan(
                            context,
                            R.style.TextAppearance_Markdown_Code
                        )
                    )
                }
            }
        )

        builder.on(
            Emphasis::class.java,
            object : MarkwonVisitor.NodeVisitor<Emphasis> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    emphasis: Emphasis
                ) {
                    // The start is taken before the children are visited, so the italic span
                    // covers all child text, including any nested bold or code.
                    val length = visitor.length()
                    visitor.visitChildren(emphasis)
                    visitor.setSpans(
                        length,
                        TextAppearanceSpan(
                            context,
                            R.style.TextAppearance_Markdown_Italic
                        )
                    )
                }
            }
        )

        builder.on(
            FencedCodeBlock::class.java,
            object : MarkwonVisitor.NodeVisitor<FencedCodeBlock> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    fencedCodeBlock: FencedCodeBlock
                ) {
                    // The fenced block's info string is ignored; only its literal text is laid
                    // out, in the code style.
                    renderInlineCode(
                        visitor = visitor,
                        text = fencedCodeBlock.literal
                    )
                }
            }
        )

        builder.on(
            IndentedCodeBlock::class.java,
            object : MarkwonVisitor.NodeVisitor<IndentedCodeBlock> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    indentedCodeBlock: IndentedCodeBlock
                ) {
                    renderInlineCode(
                        visitor = visitor,
                        text = indentedCodeBlock.literal
                    )
                }
            }
        )

        // The two branches register different Image visitors: one that builds an image span and
        // one that only ends the current line.
        if (imagesEnabled) {
            builder.on(
                Image::class.java,
                object : MarkwonVisitor.NodeVisitor<Image> {
                    override fun visit(
                        visitor: MarkwonVisitor,
                        image: Image
                    ) {
                        // The calls on both sides put the image on a line of its own.
                        visitor.ensureNewLine()
                        renderImage(
                            visitor = visitor,
                            image = image
                        )
                        visitor.ensureNewLine()
                    }
                }
            )
        } else {
            // With images disabled, an image adds no text of its own, not even its alt text.
            builder.on(
                Image::class.java,
                ImageSkipRenderer
            )
        }

        builder.on(ThematicBreak::class.java, ThematicBreakRenderer)

        builder.on(
            Heading::class.java,
            object : MarkwonVisitor.NodeVisitor<Heading> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    heading: Heading
                ) {
                    // A heading always starts on a fresh line.
                    visitor.ensureNewLine()

                    // render heading on it's line
                    val length = visitor.length()
                    // The heading's text appearance depends on its level; see
                    // headingStyleForLevel.
                    visitor.visitChildren(heading)
                    visitor.setSpans(
                        length,
                        TextAppearanceSpan(
                            context,
                            headingStyleForLevel(heading.level)
                        )
                    )

                    // The heading ends its line, and forceNewLine then adds a blank line after it.
                    visitor.ensureNewLine()
                    visitor.forceNewLine()
                }
            }
        )

        builder.on(Link::class.java, LinkRenderer)

        builder.on(
            ListItem::class.java,
            object : MarkwonVisitor.NodeVisitor<ListItem> {

                override fun visit(
                    visitor: MarkwonVisitor,
                    listItem: ListItem
                ) {
                    // The parent decides the marker: items under an OrderedList are numbered, and
                    // any other parent gets a bullet.
                    val parent = listItem.parent

                    if (parent is OrderedList) {
                        // The count is kept on the parsed OrderedList node, so each item reads the
                        // number that the previous item left there. A list starting at 3 gives 3,
                        // 4, 5.
                        val itemNumber = parent.startNumber
                        renderOrderedListItem(
                            visitor = visitor,
                            listItem = listItem,
                            listDepth = listDepth,
                            itemNumber = itemNumber
                        )
                        // The next item's number is advanced only after this item's children have
                        // been rendered.
                        parent.startNumber = parent.startNumber + 1
                    } else {
                        // listDepth is read here, after the enclosing list visitor has already
                        // raised it.
                        addBulletSpan(
                            visitor = visitor,
                            listItem = listItem,
                            listDepth = listDepth
                        )
                    }
                }
            }
        )

        builder.on(
            OrderedList::class.java,
            object : MarkwonVisitor.NodeVisitor<OrderedList> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    orderedList: OrderedList
                ) {
                    // Same depth bookkeeping as for bullet lists, so numbered and bullet lists can
                    // nest inside each other.
                    listDepth += 1
                    visitor.visitChildren(orderedList)
                    listDepth -= 1

                    // As for bullet lists, only the outermost list adds a blank line after itself.
                    if (isOutsideList()) {
                        visitor.forceNewLine()
                    }
                }
            }
        )

        builder.on(
            Paragraph::class.java,
            object : MarkwonVisitor.NodeVisitor<Paragraph> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    paragraph: Paragraph
                ) {
                    // A paragraph always begins on a new line.
                    visitor.ensureNewLine()
                    visitor.visitChildren(paragraph)

                    // The first paragraph of a document has no previous sibling, and neither do
                    // its ancestors, so it gets no blank line. A later paragraph, or one inside a
                    // second list item, gets a blank line after it.
                    val hasGrandParent = hasPrecedingSiblingInAncestors(paragraph)
                    if (hasGrandParent) {
                        visitor.ensureNewLine()
                        visitor.forceNewLine()
                    }
                }
            }
        )

        builder.on(SoftLineBreak::class.java, SoftBreakRenderer)

        builder.on(
            StrongEmphasis::class.java,
            object : MarkwonVisitor.NodeVisitor<StrongEmphasis> {
                override fun visit(
                    visitor: MarkwonVisitor,
                    strongEmphasis: StrongEmphasis
                ) {
                    val length = visitor.length()
                    visitor.visitChildren(strongEmphasis)
                    visitor.setSpans(
                        length,
                        TextAppearanceSpan(
                            context,
                            R.style.TextAppearance_Markdown_Bold
                        )
                    )
                }
            }
        )
    }

    private fun renderImage(
        visitor: MarkwonVisitor,
        image: Image
    ) {
        // The span comes from the Image factory in the configuration. Without one, the method
        // returns before visiting children, so neither alt text nor an image is added.
        val originalImageRenderer = visitor.configuration().spansFactory().get(
            Image::class.java
        ) ?: return

        val visitorLength = visitor.length()

        // The children are the alt text. When there is none, the builder length is unchanged.
        visitor.visitChildren(image)
        // keep a placeholder character so the image span has something to cover
        if (visitorLength == visitor.length()) {
            // U+FFFC is the object replacement character; it gives the image span a range one
            // character long.
            visitor.builder().append('\uFFFC')
        }

        val theme = visitor.configuration()
        // An image directly inside a link marks its replacement text as a link.
        val isInsideLink = image.parent is Link

        // The destination goes through the configuration's processor before it is stored in the
        // props.
        val imageProps = theme.imageDestinationProcessor()
        // The processed destination is what ends up in the props.
        val url = imageProps.process(image.destination)

        // The render props are written before getSpans is called, because the span factory reads
        // the destination, link flag and size from them.
        val spanConfig = visitor.renderProps()
        ImageProps.DESTINATION.set(spanConfig, url)
        ImageProps.REPLACEMENT_TEXT_IS_LINK.set(spanConfig, isInsideLink)
        // A null size means the markdown gives the image no explicit dimensions.
        ImageProps.IMAGE_SIZE.set(spanConfig, null)

        // The span covers the alt text, or the placeholder character.
        visitor.setSpans(
            visitorLength,
            originalImageRenderer.getSpans(
                theme,
                spanConfig
            )
        )
    }

    /**
     * Used when images are disabled. It only ends the current line and never visits the children,
     * so the alt text is dropped as well.
     */
    private object ImageSkipRenderer : MarkwonVisitor.NodeVisitor<Image> {
        override fun visit(
            visitor: MarkwonVisitor,
            image: Image
        ) {
            visitor.ensureNewLine()
        }
    }

    /**
     * The prefix is formatted from a string resource with the item number. The span covers all of
     * the item's rendered children.
     */
    private fun renderOrderedListItem(
        visitor: MarkwonVisitor,
        listItem: ListItem,
        listDepth: Int,
        itemNumber: Int
    ) {
        // The start is recorded before the children are visited, so nested paragraphs and lists
        // fall inside this item's span.
        val visitorLength = visitor.length()
        visitor.visitChildren(listItem)
        val itemPrefix = context.getString(R.string.ui_markdown_orderedListItemPrefix, itemNumber)
        visitor.setSpans(visitorLength, OrderedListSpan(context, listDepth, itemPrefix))
    }

    /**
     * Same span layout as numbered items, with a bullet span instead of a prefix.
     */
    private fun addBulletSpan(
        visitor: MarkwonVisitor,
        listItem: ListItem,
        listDepth: Int
    ) {
        val visitorLength = visitor.length()
        visitor.visitChildren(listItem)
        visitor.setSpans(visitorLength, BulletListSpan(context, listDepth))
    }

    /**
     * Used for fenced and indented code blocks. It lays the text out as a block: it starts on a
     * new line and ends with a blank line after it.
     */
    private fun renderInlineCode(
        visitor: MarkwonVisitor,
        text: String
    ) {
        visitor.ensureNewLine()

        // append needed for TextAppearanceSpan
        val length = visitor.length()
        visitor.builder().append(text)
        visitor.setSpans(
            length,
            TextAppearanceSpan(
                context,
                R.style.TextAppearance_Markdown_Code
            )
        )

        visitor.ensureNewLine()
        visitor.forceNewLine()
    }

    /**
     * Wraps the link's child text in a LinkSpan that carries the raw destination.
     */
    private object LinkRenderer : MarkwonVisitor.NodeVisitor<Link> {
        override fun visit(
            visitor: MarkwonVisitor,
            link: Link
        ) {
            val length = visitor.length()
            visitor.visitChildren(link)
            visitor.setSpans(length, LinkSpan(link.destination))

            // Append a space when no node follows the link
            if (!visitor.hasNext(link)) {
                visitor.builder().append(' ')
            }
        }
    }

    /**
     * A soft break inside a paragraph starts a new line. ensureNewLine appends one only if the
     * builder is not already at the start of a line.
     */
    private object SoftBreakRenderer : MarkwonVisitor.NodeVisitor<SoftLineBreak> {
        override fun visit(
            visitor: MarkwonVisitor,
            softBreak: SoftLineBreak
        ) {
            visitor.ensureNewLine()
        }
    }

    /**
     * Forces a line break, appends a non-breaking space as a one-character anchor, and applies
     * whatever span factory is registered for ThematicBreak to that character.
     */
    private object ThematicBreakRenderer : MarkwonVisitor.NodeVisitor<ThematicBreak> {
        override fun visit(
            visitor: MarkwonVisitor,
            thematicBreak: ThematicBreak
        ) {
            visitor.forceNewLine()
            val length = visitor.length()
            visitor.builder().append('\u00a0')
            visitor.setSpansForNodeOptional(thematicBreak, length)
            visitor.ensureNewLine()
        }
    }

    /**
     * @return text appearance style for the heading level
     */
    private fun headingStyleForLevel(level: Int): Int {
        // CommonMark heading levels run from 1 to 6. Level 1 has its own style, levels 2 to 6
        // share one style, and any other value falls back to the base appearance.
        return when (level) {
            1 -> R.style.TextAppearance_Markdown_Header_One
            2, 3, 4, 5, 6 -> R.style.TextAppearance_Markdown_Header
            else -> R.style.TextAppearance
        }
    }

    /**
     * Whether the node or one of its ancestors has a preceding sibling.
     */
    private fun hasPrecedingSiblingInAncestors(node: Node?): Boolean {
        // The recursion climbs through the parents until it finds a previous sibling or passes the
        // root. The root Document has neither, so the result is false.
        if (node == null) return false
        if (node.previous != null) return true
        return hasPrecedingSiblingInAncestors(node.parent)
    }

    /**
     * True only when no list visitor is currently between its increment and decrement.
     */
    private fun isOutsideList() = listDepth == -1
}
