/*
 * A Dagger provider for LocalizedMarkdownRenderer. It takes a MarkdownRenderer from its provider,
 * passes it to CommunityLocalModule.createMarkdownRenderer, and returns that same renderer object
 * typed as LocalizedMarkdownRenderer.
 */
package com.calvinor.android.features.community.di;

import com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer;
import com.calvinor.android.markdown.MarkdownRenderer;

public final class PostEditFactory implements javax.inject.Provider<LocalizedMarkdownRenderer> {
  private final CommunityLocalModule module;
  private final javax.inject.Provider<MarkdownRenderer> markdownRendererProvider;

  public PostEditFactory(CommunityLocalModule module, javax.inject.Provider<MarkdownRenderer> markdownRendererProvider) {
    this.module = module;
    this.markdownRendererProvider = markdownRendererProvider;
  }

  @Override
  public LocalizedMarkdownRenderer get() {
    // The renderer is read from its provider on every call; nothing is stored in this factory.
    return create(module, markdownRendererProvider.get());
  }


  public static LocalizedMarkdownRenderer create(CommunityLocalModule module, MarkdownRenderer markdownRenderer) {
    module.createMarkdownRenderer(markdownRenderer);
    dagger.internal.Preconditions.checkNotNullFromProvides(markdownRenderer);
    // This cast throws ClassCastException unless the renderer also implements LocalizedMarkdownRenderer.
    return (LocalizedMarkdownRenderer) markdownRenderer;
  }
}
