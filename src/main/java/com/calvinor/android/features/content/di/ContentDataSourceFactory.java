/*
 * Gives dependency injection the ContentDataSource by forwarding eleven dependencies to
 * ContentModule.createContentDataSource and returning its result after Dagger's not-null check.
 * Its DocumentUploader, MediaUploader and LinkResolver parameters are the types that the other
 * three factories in this package return.
 */
package com.calvinor.android.features.content.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.util.LanguageProvider;

public final class ContentDataSourceFactory {

  /**
   * Proxies {@link ContentModule#createContentDataSource(Context,
   * AuthenticationRepository, RestApiService, ContentResolver, ResponseCache, DocumentUploader,
   * MediaUploader, LanguageProvider, LinkResolver, RequestEventListener, Clock)}.
   */
  public static ContentDataSource createContentDataSource(
      ContentModule instance,
      Context context,
      AuthenticationRepository authenticationRepository,
      RestApiService service,
      ContentResolver contentResolver,
      ResponseCache responseCache,
      DocumentUploader attachmentResolver,
      MediaUploader uploader,
      LanguageProvider languageProvider,
      LinkResolver urlInfoCache,
      RequestEventListener listener,
      Clock clock) {
    // Arguments pass through in the module method's declared order, starting with context. The
    // module then reorders them for the ContentRepository constructor. A change to either
    // signature must be mirrored here.
    ContentDataSource dataSource =
        instance.createContentDataSource(
            context,
            authenticationRepository,
            service,
            contentResolver,
            responseCache,
            attachmentResolver,
            uploader,
            languageProvider,
            urlInfoCache,
            listener,
            clock);
    // The module's result is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(dataSource);
    return dataSource;
  }
}
