/*
 * Extends the commonmark plain-text renderer to decide what follows each block and how list
 * markers are written. Block visits let the parent write the content, then add a newline, or a
 * single whitespace when the options ask to strip newlines. Lists keep a stack of list holders in
 * pendingNode. A list visit pushes a holder linked to the enclosing one, each item reads the top
 * holder to write its number or bullet, and the list pops back when done.
 */
package com.calvinor.android.markdown.render;

import org.commonmark.node.HtmlBlock;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.ThematicBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;

public final class SpannableRenderer extends org.commonmark.renderer.text.CoreTextContentNodeRenderer {
    protected final org.commonmark.renderer.text.TextContentNodeRendererContext options;
    private final org.commonmark.renderer.text.TextContentWriter output;
    /**
     * Innermost list being rendered; null outside any list.
     */
    private org.commonmark.internal.renderer.text.ListHolder pendingNode;

    public SpannableRenderer(org.commonmark.renderer.text.TextContentNodeRendererContext spannableRendererOptions) {
        super(spannableRendererOptions);
        this.options = spannableRendererOptions;
        this.output = spannableRendererOptions.getWriter();
    }

    /**
     * Called when a list starts while another is open, so nested items begin on their own line, or
     * after a space when stripping.
     */
    private void endBlock() {
        if (this.options.stripNewlines()) {
            this.output.whitespace();
        } else {
            this.output.line();
        }
    }

    /**
     * Separates a node from a following sibling; nothing is written after the last one. The
     * delimiter character is written only when stripping newlines and only when it is non-null.
     */
    private void appendDelimiter(Node node, Character delimiter) {
        if (this.options.stripNewlines()) {
            if (delimiter != null) {
                this.output.write(delimiter);
            }
            if (node.getNext() != null) {
                this.output.whitespace();
            }
            return;
        }
        if (node.getNext() != null) {
            this.output.line();
        }
    }

    private void appendNewline() {
        if (this.options.stripNewlines()) {
            this.output.whitespace();
        } else {
            this.output.write('\n');
        }
    }

    // Walks up through the parents until one of them has a value for getNext().
    private boolean hasText(Node node) {
        // The result is false only when the node and every ancestor are last among their siblings,
        // so the final paragraph of the document gets no trailing newline.
        if (node.getNext() != null) {
            return true;
        }
        Node parent = node.getParent();
        if (parent != null) {
            return hasText(parent);
        }
        return false;
    }

    @Override
    public void visit(FencedCodeBlock node) {
        super.visit(node);
        // When stripping, appendNewline would write a space; this check leaves code blocks without
        // one.
        if (!this.options.stripNewlines()) {
            appendNewline();
        }
    }

    @Override
    public void visit(HtmlBlock node) {
        super.visit(node);
        appendNewline();
    }

    @Override
    public void visit(org.commonmark.node.BlockQuote node) {
        super.visit(node);
        appendNewline();
    }

    @Override
    public void visit(Paragraph node) {
        super.visit(node);
        if (hasText(node)) {
            appendNewline();
        }
    }

    @Override
    public void visit(Heading node) {
        super.visit(node);
        appendNewline();
    }

    @Override
    public void visit(IndentedCodeBlock node) {
        super.visit(node);
        if (!this.options.stripNewlines()) {
            appendNewline();
        }
    }

    @Override
    public void visit(ThematicBreak node) {
        super.visit(node);
        appendNewline();
    }

    @Override
    public void visit(ListItem node) {
        String prefix;
        // With no enclosing list holder, or a holder of another type, the item writes nothing and
        // its children are skipped.
        org.commonmark.internal.renderer.text.ListHolder holder = this.pendingNode;
        if (holder instanceof org.commonmark.internal.renderer.text.OrderedListHolder) {
            org.commonmark.internal.renderer.text.OrderedListHolder listItemMarkerNode = (org.commonmark.internal.renderer.text.OrderedListHolder) holder;
            if (this.options.stripNewlines()) {
                // When stripping, the number is written without indentation, e.g. "3. " instead of
                // the nested indent plus "3. ".
                prefix = "";
            } else {
                prefix = listItemMarkerNode.getIndent();
            }
            this.output.write(prefix + listItemMarkerNode.getCounter() + listItemMarkerNode.getDelimiter() + " ");
            visitChildren(node);
            appendDelimiter(node, null);
            // Incremented after the item so the next sibling gets the following number.
            listItemMarkerNode.increaseCounter();
        } else if (holder instanceof org.commonmark.internal.renderer.text.BulletListHolder) {
            org.commonmark.internal.renderer.text.BulletListHolder listItemOrderedMarkerNode = (org.commonmark.internal.renderer.text.BulletListHolder) holder;
            // Bullet markers are dropped entirely when stripping, unlike ordered numbers.
            if (!this.options.stripNewlines()) {
                this.output.write(listItemOrderedMarkerNode.getIndent() + listItemOrderedMarkerNode.getMarker() + " ");
            }
            visitChildren(node);
            appendDelimiter(node, null);
        }
    }

    @Override
    public void visit(org.commonmark.node.BulletList node) {
        if (this.pendingNode != null) {
            endBlock();
        }
        org.commonmark.internal.renderer.text.ListHolder listBlock = this.pendingNode;
        org.commonmark.internal.renderer.text.ListHolder holder = new org.commonmark.internal.renderer.text.BulletListHolder(listBlock, node);
        this.pendingNode = holder;
        visitChildren(node);
        appendDelimiter(node, null);
        // Pops back to the enclosing list's holder, or to null at top level.
        org.commonmark.internal.renderer.text.ListHolder previousListBlock = this.pendingNode.getParent();
        if (previousListBlock != null) {
            this.pendingNode = previousListBlock;
        } else {
            this.pendingNode = null;
        }
        org.commonmark.internal.renderer.text.ListHolder parentHolder = this.pendingNode;
        // Only the outermost list ends with a newline; nested lists rely on their item separators.
        if (parentHolder == null) {
            appendNewline();
        }
    }

    @Override
    public void visit(OrderedList node) {
        // Same push, visit and pop sequence as for bullet lists, with an OrderedListHolder whose
        // counter numbers the items.
        if (this.pendingNode != null) {
            endBlock();
        }
        org.commonmark.internal.renderer.text.ListHolder listBlock = this.pendingNode;
        org.commonmark.internal.renderer.text.ListHolder holder = new org.commonmark.internal.renderer.text.OrderedListHolder(listBlock, node);
        this.pendingNode = holder;
        visitChildren(node);
        appendDelimiter(node, null);
        org.commonmark.internal.renderer.text.ListHolder previousListBlock = this.pendingNode.getParent();
        if (previousListBlock != null) {
            this.pendingNode = previousListBlock;
        } else {
            this.pendingNode = null;
        }
        org.commonmark.internal.renderer.text.ListHolder parentHolder = this.pendingNode;
        if (parentHolder == null) {
            appendNewline();
        }
    }
}
