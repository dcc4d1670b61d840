package com.calvinor.android.markdown.render;

import n.a.c.b0;
import n.a.c.h_2;
import n.a.c.i_2;
import n.a.c.j_2;
import n.a.c.n_2;
import n.a.c.r;
import n.a.c.s;
import n.a.c.u;
import n.a.c.v;

public final class SpannableRenderer extends org.commonmark.renderer.text.CoreTextContentNodeRenderer {
    protected final org.commonmark.renderer.text.TextContentNodeRendererContext options;
    private final org.commonmark.renderer.text.TextContentWriter output;
    private org.commonmark.internal.renderer.text.ListHolder pendingNode;

    public SpannableRenderer(org.commonmark.renderer.text.TextContentNodeRendererContext spannableRendererOptions) {
        super(spannableRendererOptions);
        this.options = spannableRendererOptions;
        this.output = spannableRendererOptions.b();
    }

    private void endBlock() {
        if (this.options.c()) {
            this.output.e();
        } else {
            this.output.d();
        }
    }

    private void appendDelimiter(s node, Character delimiter) {
        if (this.options.c()) {
            if (delimiter != null) {
                this.output.f(delimiter);
            }
            if (node.f() != null) {
                this.output.e();
            }
            return;
        }
        if (node.f() != null) {
            this.output.d();
        }
    }

    private void appendNewline() {
        if (this.options.c()) {
            this.output.e();
        } else {
            this.output.f('\n');
        }
    }

    // Walks up through the parents until one of them has a value for f().
    private boolean hasText(n.a.c.b node) {
        if (node.f() != null) {
            return true;
        }
        n.a.c.b parent = node.g();
        if (parent != null) {
            return hasText(parent);
        }
        return false;
    }

    @Override
    public void l(h_2 node) {
        super.l(node);
        if (!this.options.c()) {
            appendNewline();
        }
    }

    @Override
    public void w(b0 node) {
        super.w(node);
        appendNewline();
    }

    @Override
    public void d(n.a.c.c node) {
        super.d(node);
        appendNewline();
    }

    @Override
    public void D(v node) {
        super.D(node);
        if (hasText(node)) {
            appendNewline();
        }
    }

    @Override
    public void h(j_2 node) {
        super.h(node);
        appendNewline();
    }

    @Override
    public void B(n_2 node) {
        super.B(node);
        if (!this.options.c()) {
            appendNewline();
        }
    }

    @Override
    public void E(i_2 node) {
        super.E(node);
        appendNewline();
    }

    @Override
    public void H(r node) {
        String prefix;
        org.commonmark.internal.renderer.text.ListHolder holder = this.pendingNode;
        if (holder instanceof org.commonmark.internal.renderer.text.BulletListHolder) {
            org.commonmark.internal.renderer.text.BulletListHolder listItemMarkerNode = (org.commonmark.internal.renderer.text.BulletListHolder) holder;
            if (this.options.c()) {
                prefix = "";
            } else {
                prefix = listItemMarkerNode.a();
            }
            this.output.g(prefix + listItemMarkerNode.c() + listItemMarkerNode.d() + " ");
            g(node);
            appendDelimiter(node, null);
            listItemMarkerNode.e();
        } else if (holder instanceof org.commonmark.internal.renderer.text.OrderedListHolder) {
            org.commonmark.internal.renderer.text.OrderedListHolder listItemOrderedMarkerNode = (org.commonmark.internal.renderer.text.OrderedListHolder) holder;
            if (!this.options.c()) {
                this.output.g(listItemOrderedMarkerNode.a() + listItemOrderedMarkerNode.c() + " ");
            }
            g(node);
            appendDelimiter(node, null);
        }
    }

    @Override
    public void p(n.a.c.d_2 node) {
        if (this.pendingNode != null) {
            endBlock();
        }
        org.commonmark.internal.renderer.text.ListHolder listBlock = this.pendingNode;
        org.commonmark.internal.renderer.text.ListHolder holder = new org.commonmark.internal.renderer.text.OrderedListHolder(listBlock, node);
        this.pendingNode = holder;
        g(node);
        appendDelimiter(node, null);
        org.commonmark.internal.renderer.text.ListHolder previousListBlock = this.pendingNode.b();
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

    @Override
    public void x(u node) {
        if (this.pendingNode != null) {
            endBlock();
        }
        org.commonmark.internal.renderer.text.ListHolder listBlock = this.pendingNode;
        org.commonmark.internal.renderer.text.ListHolder holder = new org.commonmark.internal.renderer.text.BulletListHolder(listBlock, node);
        this.pendingNode = holder;
        g(node);
        appendDelimiter(node, null);
        org.commonmark.internal.renderer.text.ListHolder previousListBlock = this.pendingNode.b();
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
