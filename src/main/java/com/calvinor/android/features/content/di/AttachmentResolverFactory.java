/*
 * Gives dependency injection a DocumentUploader by passing a ContentResolver and a MediaService to
 * ContentModule.createAttachmentResolver, then returning its result after Dagger's not-null check.
 */
package com.calvinor.android.features.content.di;

import android.content.ContentResolver;

import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.MediaService;

public final class AttachmentResolverFactory {

  /**
   * Proxies {@link ContentModule#createAttachmentResolver(ContentResolver,
   * MediaService)}.
   */
  public static DocumentUploader createAttachmentResolver(
      ContentModule instance,
      ContentResolver context,
      MediaService mediaService) {
    // The parameter named context is a ContentResolver, not a Context. It fills the module
    // method's contentResolver slot.
    DocumentUploader attachmentResolver =
        instance.createAttachmentResolver(
            context, mediaService);
    // The module's result is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(attachmentResolver);
    return attachmentResolver;
  }
}
