/*
 * Holds the construction logic behind the four factory classes in this package. Each
 * package-private method creates a new concrete object on every call: ContentRepository for
 * ContentDataSource, LocalDocumentUploader for DocumentUploader, ExifImageRotator for
 * MediaUploader and UrlInfoLoader for LinkResolver. The factories call these methods with a module
 * instance, so this class holds no state of its own.
 */
package com.calvinor.android.features.content.di;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaService;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.attachment.mapper.ExifImageRotator;
import com.calvinor.android.features.attachment.mapper.LocalDocumentUploader;
import com.calvinor.android.features.attachment.mapper.UrlInfoLoader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;

public final class ContentModule {

    /**
     * Returns a fresh ContentRepository that receives all eleven arguments.
     */
    ContentDataSource createContentDataSource(
            final Context context,
            final AuthenticationRepository authenticationRepository,
            final RestApiService service,
            final ContentResolver contentResolver,
            final ResponseCache responseCache,
            final DocumentUploader attachmentResolver,
            final MediaUploader uploader,
            final LanguageProvider languageProvider,
            final LinkResolver urlInfoCache,
            final RequestEventListener listener,
            final Clock clock) {
        // The constructor order differs from this method's parameters. authenticationRepository
        // comes first and context moves to fourth place, after contentResolver. Keep this order in
        // step with the constructor.
        return new ContentRepository(
            authenticationRepository,
            service,
            contentResolver,
            context,
            responseCache,
            attachmentResolver,
            uploader,
            languageProvider,
            urlInfoCache,
            listener,
            clock
        );
    }

    /**
     * Both arguments go straight into a new LocalDocumentUploader.
     */
    DocumentUploader createAttachmentResolver(
        final ContentResolver contentResolver,
        final MediaService mediaService
    ) {
        return new LocalDocumentUploader(contentResolver, mediaService);
    }

    /**
     * Passes all five dependencies, in this method's own order, to a new ExifImageRotator.
     */
    MediaUploader createAttachmentRepository(
        final Context context,
        final ContentResolver contentResolver,
        final DateTimeFormatProvider timestampFormat,
        final Clock clock,
        final MediaService mediaService
    ) {
        return new ExifImageRotator(context, contentResolver, timestampFormat, clock, mediaService);
    }

    /**
     * The resolver depends only on the RestApiService.
     */
    LinkResolver createAttachmentCache(
        final RestApiService service
    ) {
        return new UrlInfoLoader(service);
    }
}
