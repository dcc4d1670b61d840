package com.calvinor.android.features.content.di;

import android.content.ContentResolver;

import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.MediaService;

/**
 * Static entry point that delegates to ContentModule.createAttachmentResolver.
 */
public final class AttachmentResolverFactory implements k.a.a {

  /**
   * Proxies {@link ContentModule#createAttachmentResolver(ContentResolver,
   * MediaService)}.
   */
  public static DocumentUploader createAttachmentResolver(
      ContentModule instance,
      ContentResolver context,
      MediaService mediaService) {
    DocumentUploader attachmentResolver =
        instance.createAttachmentResolver(
            context, mediaService);
    // The module's result is passed to h.b.e_2.d before it is returned.
    h.b.e_2.d(attachmentResolver);
    return attachmentResolver;
  }
}
