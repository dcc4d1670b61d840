/*
 * Gives dependency injection a LinkResolver by calling ContentModule.createAttachmentCache with
 * the given module and RestApiService, then returning that result after Dagger's not-null check.
 */
package com.calvinor.android.features.content.di;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.attachment.domain.LinkResolver;

public final class AttachmentCacheFactory {

  /**
   * Proxies {@link ContentModule#createAttachmentCache(RestApiService)}.
   */
  public static LinkResolver createAttachmentCache(
      ContentModule instance,
      RestApiService service) {
    // The module builds the resolver. This class holds no state and keeps no reference to what it
    // returns.
    LinkResolver urlInfoCache =
        instance.createAttachmentCache(service);
    // The result is passed to dagger.internal.Preconditions.checkNotNullFromProvides before being returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(urlInfoCache);
    return urlInfoCache;
  }
}
