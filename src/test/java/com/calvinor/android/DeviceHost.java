package com.calvinor.android;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.work.impl.WorkManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.microsoft.identity.common.internal.net.HttpUrlConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device under Robolectric, the app's host here: what a device that the app targets has and Robolectric leaves out,
 * played once for every run (registered in src/test/resources/robolectric.properties). Before the Application's onCreate:
 * the app runs in its default process, on a validated network, its battery full (WorkManager runs the app's workers only
 * so), Google's sign-in activity answers as Play services would, and the manifest's FirebaseInitProvider is started
 * (Robolectric starts a provider only when it is first asked for; the last run's FirebaseApp is dropped: a sandbox keeps
 * its statics), and the manifest's broadcast receivers are registered; an unbind doesn't tell the connection that its
 * service disconnected. {@link Gallery}: the device's gallery and files answer a pick of a photo, a video or a document. {@link Camera}: its camera
 * takes a photo. {@link Token}: FCM's token.
 * {@link Jobs}: the system runs the jobs that the app enqueues with work. {@link ContentService}: a change notice reaches
 * the observers of the URIs below the notified one. {@link PlayServices}: Google Play services are installed.
 * {@link WebPages}: a web page that redirects hands the redirect to the web view's client, one that loads tells it it
 * started and finished. {@link SignedPackages}: an installed package carries its signing certificate.
 * {@link MicrosoftIdentity}: Microsoft's identity platform. {@link #frames}: the screen's frames after a touch.
 */
@Implements(Instrumentation.class)
public class DeviceHost extends ShadowInstrumentation {

    /**
     * The device's screen for [millis] after a touch: Robolectric draws no frame, so a view that moves as its window is
     * drawn (computeScroll, as a ViewDragHelper's slide does) stands still; here the window of [view] is drawn at each frame.
     */
    public static void frames(View view, long millis) {
        View window = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (long time = 0; time < millis; time += 16) {
            window.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The Google account on the device: a user of the backend stand-in (stubs/backend/seed.json). */
    public static final String GOOGLE_ACCOUNT = "carol@example.com";

    /** The token that FCM issues to this device through Play services (neither can be had here). */
    public static final String TOKEN = "fcm-token-of-this-device";

    /** The Microsoft account on the device (a work account of the backend stand-in's users), signed in at Microsoft's identity platform. */
    public static final String MICROSOFT_ACCOUNT = "alice@example.com";

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        realObject.addMonitor(new GoogleSignIn());
        realObject.addMonitor(new Gallery());
        realObject.addMonitor(new Camera(app));
        Robolectric.buildContentProvider(Gallery.Documents.class).create(Gallery.PHOTO.getAuthority());
        Robolectric.buildContentProvider(Gallery.Documents.class).create(Gallery.DOCUMENT.getAuthority());
        // a device calls a connection's onServiceDisconnected only when the bound service's process dies, not on an unbind
        setUnbindServiceCallsOnServiceDisconnected(false);
        // WorkManager is one a process, made for its Application: the last run's is dropped (a sandbox keeps its statics)
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        FirebaseApp.clearInstancesForTest();
        ProviderInfo firebase = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(firebase);
        registerManifestReceivers(app);
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
    }

    /**
     * The system hands a broadcast to the manifest's receivers that match it; Robolectric registers those only from a
     * legacy merged manifest. Each receiver that the package manager knows from the apk is registered with its filters'
     * actions (Robolectric matches a receiver by an intent's component or action).
     */
    private static void registerManifestReceivers(Application app) {
        try {
            for (ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                IntentFilter actions = new IntentFilter();
                for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, receiver.name))) {
                    filter.actionsIterator().forEachRemaining(actions::addAction);
                }
                app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance(), actions,
                        receiver.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Play services' side of Google's sign-in activity: the device's account picked, it answers RESULT_OK with the
     * account and its ID token (a JWT naming the account's e-mail; Play services signs it, this host can't).
     */
    static final class GoogleSignIn extends Instrumentation.ActivityMonitor {
        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            if (!"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction())) {
                return null;
            }
            try {
                String id = String.valueOf(GOOGLE_ACCOUNT.hashCode() & 0x7fffffff);
                JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("sub", id)
                        .put("email", GOOGLE_ACCOUNT).put("email_verified", true);
                String idToken = jwt(claims);
                JSONObject account = new JSONObject().put("id", id).put("tokenId", idToken).put("email", GOOGLE_ACCOUNT)
                        .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                        .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray(List.of("openid", "email", "profile")));
                return new Instrumentation.ActivityResult(Activity.RESULT_OK,
                        new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** An unsigned JWT of the claims. */
        static String jwt(JSONObject claims) throws JSONException {
            return part(new JSONObject().put("alg", "none").put("typ", "JWT")) + "." + part(claims) + ".";
        }

        static String part(JSONObject json) {
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }

    /**
     * The device's gallery and files: a photo (a PNG in its pictures folder), a video (an MP4 in its movies folder) and a
     * document (a PDF in its downloads), which its documents providers serve as content URIs ({@link #PHOTO},
     * {@link #VIDEO}, {@link #DOCUMENT}: their bytes, type and name); a pick (ACTION_OPEN_DOCUMENT, GET_CONTENT or PICK)
     * is answered with the first of the document, the video and the photo of a type asked for (the extra MIME types,
     * else the intent's type), as the user picking it there.
     */
    public static final class Gallery extends Instrumentation.ActivityMonitor {
        public static final Uri PHOTO = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        public static final Uri VIDEO = Uri.parse("content://com.android.providers.media.documents/document/video%3A2");
        public static final Uri DOCUMENT = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Freport.pdf");
        private static final Map<Uri, String> TYPES = Map.of(PHOTO, "image/png", VIDEO, "video/mp4", DOCUMENT, "application/pdf");

        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            List<String> types = Arrays.asList(Objects.requireNonNullElse(intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES), new String[] {intent.getType()}));
            if (!Arrays.asList(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK).contains(intent.getAction())) {
                return null;
            }
            return List.of(DOCUMENT, VIDEO, PHOTO).stream()
                    .filter(uri -> types.stream().anyMatch(type -> type != null && ClipDescription.compareMimeTypes(TYPES.get(uri), type)))
                    .findFirst().map(uri -> new Instrumentation.ActivityResult(Activity.RESULT_OK,
                            new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))).orElse(null);
        }

        /** The documents provider of the device's photos, videos and downloads. */
        public static class Documents extends ContentProvider {
            private final Map<Uri, File> files = new HashMap<>();

            @Override
            public boolean onCreate() {
                File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.png");
                File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
                File document = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
                files.putAll(Map.of(PHOTO, photo, VIDEO, video, DOCUMENT, document));
                try {
                    for (File file : files.values()) {
                        Files.createDirectories(file.getParentFile().toPath());
                    }
                    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
                    // an MP4's first box (ftyp), then a PDF's header and end
                    Files.write(video.toPath(), new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
                    Files.writeString(document.toPath(), "%PDF-1.4\n%%EOF\n");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                File file = files.get(uri);
                MatrixCursor row = new MatrixCursor(Objects.requireNonNullElse(projection, new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}));
                row.addRow(Arrays.stream(row.getColumnNames()).map(column -> column.equals(OpenableColumns.DISPLAY_NAME) ? file.getName()
                        : column.equals(OpenableColumns.SIZE) ? (Object) file.length() : null).toArray());
                return row;
            }

            @Override
            public String getType(Uri uri) {
                return TYPES.get(uri);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                throw new UnsupportedOperationException("The device's files are read only");
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                throw new UnsupportedOperationException("The device's files are read only");
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                throw new UnsupportedOperationException("The device's files are read only");
            }
        }
    }

    /**
     * The device's camera: a picture taken for the app (ACTION_IMAGE_CAPTURE) is a photo, a JPEG written to the URI that
     * the app hands it (EXTRA_OUTPUT, the app's FileProvider) through the content resolver, answered RESULT_OK.
     */
    public static final class Camera extends Instrumentation.ActivityMonitor {
        private final Context context;

        Camera(Context context) {
            this.context = context;
        }

        @Override
        public Instrumentation.ActivityResult onStartActivity(Intent intent) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || output == null) {
                return null;
            }
            BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            photo.createGraphics().fillRect(16, 12, 32, 24);
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                ImageIO.write(photo, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent());
        }
    }

    /** FirebaseInstanceId.getToken answers with the token that FCM issued to the device, {@link #TOKEN}. */
    @Implements(FirebaseInstanceId.class)
    public static class Token {
        @Implementation
        protected String getToken(String authorizedEntity, String scope) {
            return TOKEN;
        }
    }

    /**
     * The system runs a job that the app enqueues with a work item (JobIntentService does; Robolectric's scheduler keeps
     * it pending and runs nothing): it starts the job's service, binds it as a JobService, starts the job and hands it
     * its work items as the service asks for them (the service works on its own thread and posts its results); work
     * enqueued while the job runs joins it; with none left, the job ends and the service is destroyed.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        private final Map<Integer, Deque<JobWorkItem>> running = new HashMap<>();

        @Implementation
        @Override
        public synchronized int enqueue(JobInfo job, JobWorkItem work) {
            int result = super.enqueue(job, work);
            if (running.containsKey(job.getId())) {
                running.get(job.getId()).add(work);
            } else {
                running.put(job.getId(), new ArrayDeque<>(List.of(work)));
                new Handler(Looper.getMainLooper()).post(() -> start(job));
            }
            return result;
        }

        private void start(JobInfo job) {
            ServiceController<? extends Service> service;
            try {
                service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            IJobCallback system = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(), new Class<?>[] {IJobCallback.class},
                    (proxy, method, args) -> method.getName().equals("dequeueWork") ? next(job, service)
                            : method.getName().equals("completeWork") ? Boolean.TRUE : null);
            Binder callback = new Binder() {
                @Override
                public IInterface queryLocalInterface(String descriptor) {
                    return system;
                }
            };
            IBinder engine = service.get().onBind(new Intent().setComponent(job.getService()));
            try {
                IJobService.Stub.asInterface(engine).startJob(new JobParameters(callback, null, job.getId(), job.getExtras(),
                        job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        private synchronized JobWorkItem next(JobInfo job, ServiceController<?> service) {
            JobWorkItem work = running.get(job.getId()).poll();
            if (work == null) {
                running.remove(job.getId());
                cancel(job.getId());
                new Handler(Looper.getMainLooper()).post(service::destroy);
            }
            return work;
        }
    }

    /**
     * Android's content service walks its observer tree down from the notified URI: the observers registered below it
     * get the notice too (unless the notifier skips those that watch descendants). Robolectric's resolver notifies only
     * the URI and the ancestors that watch descendants; this adds the rest.
     */
    @Implements(ContentResolver.class)
    public static class ContentService extends ShadowContentResolver {
        @Implementation(minSdk = Build.VERSION_CODES.N)
        @Override
        protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
            super.notifyChange(uri, observer, flags);
            String below = uri.getPath() == null ? "/" : uri.getPath() + "/";
            List<?> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
            for (Object entry : entries) {
                Uri registered = ReflectionHelpers.getField(entry, "uri");
                ContentObserver target = ReflectionHelpers.getField(entry, "observer");
                boolean skipped = (flags & ContentResolver.NOTIFY_SKIP_NOTIFY_FOR_DESCENDANTS) != 0
                        && (Boolean) ReflectionHelpers.getField(entry, "notifyForDescendants");
                if (target != observer && !skipped && Objects.equals(uri.getScheme(), registered.getScheme())
                        && Objects.equals(uri.getAuthority(), registered.getAuthority())
                        && registered.getPath() != null && registered.getPath().startsWith(below)) {
                    target.dispatchChange(false, uri);
                }
            }
        }
    }

    /** Google Play services are installed and up to date, as on the devices the app targets. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * A WebView asks its client about each redirect of the page it loads (shouldOverrideUrlLoading) and loads it unless
     * the client takes it, and tells it when a page has started and finished loading; Robolectric's loads nothing. This
     * host fetches an http(s) page, without following its redirects, and hands a redirect on so, or tells the client the
     * page started and finished (onPageStarted, onPageFinished); the page itself is still not shown. A touch on a link
     * ({@link #touchLink}) is handed to the client so too.
     */
    @Implements(WebView.class)
    public static class WebPages extends ShadowWebView {
        @RealObject
        private WebView view;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return;
            }
            new Thread(() -> {
                String location;
                try {
                    HttpURLConnection page = MicrosoftIdentity.open(new URL(url));
                    page.setInstanceFollowRedirects(false);
                    page.setConnectTimeout(2000);
                    location = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
                    page.disconnect();
                } catch (IOException e) {
                    return;
                }
                if (location == null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getWebViewClient() != null) {
                            getWebViewClient().onPageStarted(view, url, null);
                            getWebViewClient().onPageFinished(view, url);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(view, location)) {
                            view.loadUrl(location);
                        }
                    });
                }
            }).start();
        }

        /**
         * A user's touch on the link that shows [text] in the page [view] shows, loaded as data: the web view asks its
         * client about the link's address (as the page writes it), a navigation of the main frame by the user's
         * gesture, and loads it unless the client takes it.
         */
        public static void touchLink(WebView view, String text) {
            if (!view.isShown()) {
                throw new IllegalStateException("not shown: " + view);
            }
            String url = Jsoup.parse(shadowOf(view).getLastLoadDataWithBaseURL().data).select("a").stream()
                    .filter(a -> a.text().equals(text)).findFirst().orElseThrow().attr("href");
            WebResourceRequest touch = new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            };
            WebViewClient client = shadowOf(view).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, touch)) {
                view.loadUrl(url);
            }
        }
    }

    /**
     * On a device an installed package's info carries its signing certificate (GET_SIGNATURES); MSAL hashes the app's
     * when it creates its client, to check the redirect URI of res/raw/microsoft_config.json. A package with none gets
     * one (its name's bytes: there is no signing key here).
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SignedPackages extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
            PackageInfo info = super.getPackageInfo(packageName, flags);
            if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
                info.signatures = new Signature[] {new Signature(packageName.getBytes(StandardCharsets.UTF_8))};
            }
            return info;
        }
    }

    /**
     * Microsoft's identity platform (login.microsoftonline.com), which MSAL reaches through its connection factory and
     * its sign-in web view: played by the host on 127.0.0.1, as the device's network would reach it. It answers MSAL's
     * cloud discovery; its sign-in page finds the device's Microsoft account ({@link #MICROSOFT_ACCOUNT}) signed in and
     * redirects to the app's redirect URI with a one-time code; its token endpoint takes that code (and the PKCE verifier)
     * for an ID token, client info and an access token, each an unsigned JWT naming the account (Microsoft signs them,
     * this host can't). The web view ({@link WebPages}) fetches the sign-in page through {@link #open} too.
     */
    @Implements(value = HttpUrlConnectionFactory.class, isInAndroidSdk = false)
    public static class MicrosoftIdentity {
        private static final String HOST = "login.microsoftonline.com";
        private static final Map<String, Map<String, String>> codes = new HashMap<>();
        private static HttpServer platform;

        @Implementation
        protected static HttpURLConnection createHttpURLConnection(URL url) throws IOException {
            return open(url);
        }

        /** Opens a connection as the device's network does: to Microsoft's identity platform here, to any other host as it is. */
        static synchronized HttpURLConnection open(URL url) throws IOException {
            if (!HOST.equals(url.getHost())) {
                return (HttpURLConnection) url.openConnection();
            }
            if (platform == null) {
                platform = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                platform.createContext("/", MicrosoftIdentity::answer);
                platform.start();
            }
            return (HttpURLConnection) new URL("http", "127.0.0.1", platform.getAddress().getPort(), url.getFile()).openConnection();
        }

        private static void answer(HttpExchange exchange) throws IOException {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            int status = 200;
            String body = "";
            try {
                if (path.endsWith("/discovery/instance")) {
                    String tenant = Uri.parse(query.get("authorization_endpoint")).getPathSegments().get(0);
                    body = new JSONObject().put("api-version", "1.1")
                            .put("tenant_discovery_endpoint", "https://" + HOST + "/" + tenant + "/v2.0/.well-known/openid-configuration")
                            .put("metadata", new JSONArray().put(new JSONObject().put("preferred_network", HOST).put("preferred_cache", "login.windows.net")
                                    .put("aliases", new JSONArray(List.of(HOST, "login.windows.net", "login.microsoft.com", "sts.windows.net"))))).toString();
                } else if (path.endsWith("/oauth2/v2.0/authorize")) {
                    String code = "code-" + UUID.randomUUID();
                    synchronized (codes) {
                        codes.put(code, query);
                    }
                    status = 302;
                    exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + Uri.encode(query.get("state")));
                } else if (path.endsWith("/oauth2/v2.0/token")) {
                    Map<String, String> request = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    Map<String, String> authorized;
                    synchronized (codes) {
                        authorized = codes.remove(String.valueOf(request.get("code")));
                    }
                    String challenge = request.get("code_verifier") == null ? null : Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                            .digest(request.get("code_verifier").getBytes(StandardCharsets.US_ASCII)), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    if (!"authorization_code".equals(request.get("grant_type")) || authorized == null
                            || !Objects.equals(authorized.get("code_challenge"), challenge) || !Objects.equals(authorized.get("redirect_uri"), request.get("redirect_uri"))) {
                        status = 400;
                        body = new JSONObject().put("error", "invalid_grant").put("error_description", "The code is unknown, used or not for this request").toString();
                    } else {
                        body = tokens(request.get("client_id"), request.get("scope")).toString();
                    }
                } else {
                    status = 404;
                }
            } catch (JSONException | NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }

        /** The token response for the device's account, in its organization's tenant. */
        private static JSONObject tokens(String clientId, String scope) throws JSONException {
            String user = UUID.nameUUIDFromBytes(MICROSOFT_ACCOUNT.getBytes(StandardCharsets.UTF_8)).toString();
            String tenant = UUID.nameUUIDFromBytes(MICROSOFT_ACCOUNT.substring(MICROSOFT_ACCOUNT.indexOf('@') + 1).getBytes(StandardCharsets.UTF_8)).toString();
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject().put("iss", "https://" + HOST + "/" + tenant + "/v2.0").put("aud", clientId).put("iat", now).put("nbf", now)
                    .put("exp", now + 3600).put("oid", user).put("sub", user).put("tid", tenant).put("preferred_username", MICROSOFT_ACCOUNT).put("ver", "2.0");
            JSONObject access = new JSONObject(claims.toString()).put("iss", "https://sts.windows.net/" + tenant + "/")
                    .put("aud", "00000003-0000-0000-c000-000000000000").put("upn", MICROSOFT_ACCOUNT).put("scp", scope);
            return new JSONObject().put("token_type", "Bearer").put("scope", scope).put("expires_in", 3600).put("ext_expires_in", 3600)
                    .put("access_token", GoogleSignIn.jwt(access)).put("id_token", GoogleSignIn.jwt(claims)).put("refresh_token", "refresh-" + UUID.randomUUID())
                    .put("client_info", GoogleSignIn.part(new JSONObject().put("uid", user).put("utid", tenant)));
        }

        private static Map<String, String> form(String encoded) {
            Map<String, String> out = new HashMap<>();
            for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
                int eq = pair.indexOf('=');
                out.put(Uri.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Uri.decode(pair.substring(eq + 1).replace('+', ' ')));
            }
            return out;
        }
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
