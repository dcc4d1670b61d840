package com.calvinor.android.provider;

import android.content.Context;
import android.text.TextUtils;

import com.calvinor.android.content.Clock;
import com.calvinor.android.text.relative.RelativeDateFormats;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.date.Instant;

import java.io.File;

public final class MediaFiles extends ProviderUris {

    /**
     * Authority for media files, built from the shared prefix followed by "media".
     */
    public static final String mediaAuthority = authorityOf("media");

    /**
     * @return A file in the "media" folder of the app's files directory.<br>
     * An existing file with the same name is deleted first.
     */
    public static File getMediaFile(final Context context, String fileName) {
        return mediaFileAt(context.getFilesDir(), fileName);
    }

    /**
     * Deleting an existing file guarantees the caller starts from an empty file, so any earlier
     * content at that name is lost. Return values of delete and mkdirs are ignored, so a failure
     * only shows up when the file is written.
     */
    private static File mediaFileAt(final File baseDirectory, String fileName) {
        File mediaPath = new File(baseDirectory, "media");
        File mediaFile = new File(mediaPath, fileName);
        if (mediaFile.exists()) {
            // If the file already exists drop it.
            mediaFile.delete();
        } else {
            // Otherwise create any folders it may need.
            File parent = mediaFile.getParentFile();
            // getParentFile is never null here because the file is built with a parent, but the
            // check costs nothing.
            if (parent != null) {
                parent.mkdirs();
            }
        }
        return mediaFile;
    }

    public static File getImageFile(final Context context, DateTimeFormatProvider dateTimeFormatProvider, Clock calendar) {
        return getImageFileWithSuffix(context, dateTimeFormatProvider, calendar, null);
    }

    public static File getImageFileWithSuffix(final Context context, DateTimeFormatProvider dateTimeFormatProvider,
                                              Clock clock, final String suffix) {
        return imageFileIn(context.getFilesDir(), dateTimeFormatProvider, clock, suffix);
    }

    private static File imageFileIn(final File baseDirectory, DateTimeFormatProvider dateTimeFormatProvider,
                                    Clock clock, final String suffix) {
        // The name comes from the time to the second (the timestamp format), so only two images
        // in one second with the same suffix share a name, and the second deletes the first.
        Instant fileDate = Instant.ofEpochMillis(clock.currentTimeMillis());
        String dateTime = RelativeDateFormats.formatDateOnly(dateTimeFormatProvider, fileDate);
        // Slashes and spaces from the localized date are replaced so the result is a single safe
        // file name, e.g. "12/05/2020" becomes "12-05-2020".
        dateTime = dateTime.replace('/', '-');
        dateTime = dateTime.replace(' ', '_');
        StringBuilder sb = new StringBuilder("IMG_").append(dateTime);
        // A null or empty suffix adds nothing, which gives names like "IMG_2020-05-12_10-30-00.jpeg".
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        sb.append(".jpeg");
        return mediaFileAt(baseDirectory, sb.toString());
    }

    public static File getImageCacheFile(final Context context, DateTimeFormatProvider dateTimeFormatProvider,
                                         Clock clock, final String suffix) {
        // Same naming rule as getImageFileWithSuffix, but under the cache directory, which the
        // system may clear.
        return imageFileIn(context.getCacheDir(), dateTimeFormatProvider, clock, suffix);
    }

    public static File getVideoFile(final Context context, DateTimeFormatProvider dateTimeFormatProvider, Clock calendar) {
        return getVideoFileWithSuffix(context, dateTimeFormatProvider, calendar, null);
    }

    public static File getVideoFileWithSuffix(final Context context, DateTimeFormatProvider dateTimeFormatProvider, Clock clock, String suffix) {
        Instant fileDate = Instant.ofEpochMillis(clock.currentTimeMillis());
        // Same character replacement as for images, giving names like "MOV_2020-05-12_10-30-00.mp4"
        // in the files directory.
        String dateTime = RelativeDateFormats.formatDateOnly(dateTimeFormatProvider, fileDate).replace("/", "-").replace(' ', '_');
        StringBuilder sb = new StringBuilder("MOV_").append(dateTime);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        sb.append(".mp4");
        return getMediaFile(context, sb.toString());
    }

    /**
     * @return A file in the "media" folder of the app's cache directory.<br>
     * An existing file with the same name is deleted first.
     */
    public static File getCacheMediaFile(final Context context, String fileName) {
        return mediaFileAt(context.getCacheDir(), fileName);
    }

}
