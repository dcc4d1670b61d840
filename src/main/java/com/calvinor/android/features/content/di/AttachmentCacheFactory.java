package com.calvinor.android.features.content.di;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.attachment.domain.LinkResolver;

/**
 * Static entry point that delegates to ContentModule.createAttachmentCache.
 */
public final class AttachmentCacheFactory
    implements k.a.a {

  /**
   * Proxies {@link ContentModule#createAttachmentCache(RestApiService)}.
   */
  public static LinkResolver createAttachmentCache(
      ContentModule instance,
      RestApiService service) {
    LinkResolver urlInfoCache =
        instance.createAttachmentCache(service);
    // The result is passed to h.b.e_2.d before being returned.
    h.b.e_2.d(urlInfoCache);
    return urlInfoCache;
  }
}
