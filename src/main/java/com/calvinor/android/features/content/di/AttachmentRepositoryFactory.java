/*
 * Gives dependency injection a MediaUploader. The static method passes its five dependencies
 * unchanged, in the same order, to ContentModule.createAttachmentRepository and returns the result
 * once Dagger's not-null check accepts it.
 */
package com.calvinor.android.features.content.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.domain.MediaService;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.util.DateTimeFormatProvider;

public final class AttachmentRepositoryFactory {

  /**
   * Proxies {@link ContentModule#createAttachmentRepository(Context,
   * ContentResolver, DateTimeFormatProvider, Clock, MediaService)}.
   */
  public static MediaUploader createAttachmentRepository(
      ContentModule instance,
      Context context,
      ContentResolver contentResolver,
      DateTimeFormatProvider timestampFormat,
      Clock clock,
      MediaService mediaService) {
    // The argument order must match the module method's signature: context, contentResolver,
    // timestampFormat, clock, mediaService. The parameter named timestampFormat is a
    // DateTimeFormatProvider.
    MediaUploader uploader =
        instance.createAttachmentRepository(
            context,
            contentResolver,
            timestampFormat,
            clock,
            mediaService);
    // The module's result is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(uploader);
    return uploader;
  }
}
