/*
 * Builds the notification settings screen: a one-item section with a master mobile toggle, then
 * either one toggle per visible channel or, when no channels come back, one item that opens the
 * system app notification settings. The two sections are SettingsAdapters held in a
 * CompositeAdapter, which a SectionAdapter wraps for the RecyclerView. The master toggle writes to
 * the NotificationController and enables or disables the channel section. Each channel toggle
 * sends an updated ChannelState to the controller and updates its own selection.
 * notificationService must be set before onCreate runs, and the base activity's inject runs before
 * super.onCreate.
 */
package com.calvinor.android.features.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.content.SafeActivityStartKt;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.notification.channel.ChannelGroup;
import com.calvinor.android.features.notification.channel.ChannelState;
import com.calvinor.android.features.notification.channel.ChannelType;
import com.calvinor.android.features.notification.controller.NotificationController;
import com.calvinor.android.features.settings.item.ClickableItem;
import com.calvinor.android.features.settings.item.InfoItem;
import com.calvinor.android.features.settings.item.ToggleItem;
import com.calvinor.android.features.settings.list.SettingsAdapter;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.ListUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;
import com.calvinor.android.widget.CompositeAdapter;
import com.calvinor.android.widget.DividerItemDecoration;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.SectionAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public final class NotificationSettingsActivity extends NotificationSettingsBaseActivity {
    /**
     * Package-private so NotificationSettingsInjection.injectService can assign it; every
     * controller call in this class reads it.
     */
    NotificationController notificationService;

    private SettingsAdapter notificationAdapter;
    /**
     * Holds both sections; onMobileToggle reaches notificationAdapter through it to enable or
     * disable the channel section.
     */
    private CompositeAdapter sectionAdapter;
    private SettingsAdapter mobileAdapter;

    /**
     * Anchor view for the Snackbar in showExternalLinkError.
     */
    private View coordinatorLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        coordinatorLayout = findViewById(R.id.fragment_coordinator_layout);

        CalviNorToolbar toolbar = (CalviNorToolbar) findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(navigationListener);
        toolbar.setTitle(R.string.ui_settings_notifications_title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notification_settings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));

        mobileAdapter = new SettingsAdapter(this);
        // The selection set comes from buildMobileSet, which builds its own item rather than
        // reusing the one in the list.
        mobileAdapter.setItemsAndSelection(createMobileSection(), buildMobileSet());

        notificationAdapter = new SettingsAdapter(this);
        List<ChannelState> notifications = loadItems();
        // Without channels the section gets the single advanced item with no selection, in place
        // of per-channel toggles.
        if (!CollectionUtils.isEmpty(notifications)) {
            List<InfoItem> notificationItems = buildListItems(notifications);
            Set<InfoItem> selected = buildSetItems(notifications);
            notificationAdapter.setItemsAndSelection(notificationItems, selected);
        } else {
            notificationAdapter.setItems(createAdvancedSection());
        }

        sectionAdapter = new CompositeAdapter(2);
        sectionAdapter.addAdapter(mobileAdapter);

        boolean mobileNotifications = notificationService.canShowNotifications();
        // The channel section starts enabled only if notifications can be shown, matching the
        // initial state of the master toggle.
        sectionAdapter.addAdapter(notificationAdapter, mobileNotifications);

        // This local name hides the field, so the next line needs this.sectionAdapter to reach the
        // composite.
        SectionAdapter sectionAdapter = new SectionAdapter();
        sectionAdapter.setDelegate(this.sectionAdapter);

        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the analytics event is registered each time the screen comes
        // back to the foreground.
        registerListener(AnalyticsEvent.NotificationSettings.INSTANCE);
    }

    /**
     * Load all the available channel items.
     *
     * @return The list of a {@link ChannelState} containing the notification type and user selection.
     */
    private List<ChannelState> loadItems() {
        return notificationService.getVisibleChannels();
    }

    /**
     * Build the channel items visible to the current user.
     *
     * @return A list of the items.
     */
    private List<InfoItem> buildListItems(List<ChannelState> channelStates) {
        // Turns each channel state into a toggle item through itemBinder and collects the results
        // into an unmodifiable list.
        Stream<ChannelState> stream = Stream.of(channelStates);
        stream.filter(createFilter());
        return stream.map(itemBinder).collect(Collectors.toUnmodifiableList());
    }

    /**
     * The system screen this item opens takes the app-package extra, which needs API level 26.
     */
    @TargetApi(26)
    private List<InfoItem> createAdvancedSection() {

        ClickableItem.ClickListener onAdvancedClick = (view, item) -> onAdvancedClick(view, item);

        ClickableItem.Builder advanced = ClickableItem.builder();
        advanced.setListener(onAdvancedClick);
        advanced.setId(2131231738L);
        advanced.setIconRes(R.string.ui_settings_notifications_sectionNotifications);
        advanced.setTitle(getString(R.string.ui_settings_notifications_item_advancedNotification_title));
        advanced.setSubtitle(getString(R.string.ui_settings_notifications_item_advancedNotification_subtitle));

        // Returns a one-element unmodifiable list, the same shape that createMobileSection
        // returns.
        return ListUtils.unmodifiableListOf(new InfoItem[]{advanced.build()});
    }

    /**
     * Create a set of items from a channel state list.
     *
     * @param channelStates The list of channel state to transform into proper items.
     * @return The set of all selected channel items.
     */
    private Set<InfoItem> buildSetItems(List<ChannelState> channelStates) {
        // Builds selection items only for non-null, enabled channels, using the same itemBinder as
        // the list.
        Stream<ChannelState> stream = Stream.of(channelStates);
        stream.filter(Predicate.isNotNull());
        stream.filter(ChannelState.ENABLED_PREDICATE);
        return stream.map(itemBinder).collect(Collectors.toUnmodifiableSet());
    }

    // Hides the social advocacy channel unless the authenticated owner allows it.
    private Predicate<ChannelState> createFilter() {
        // Only an Authenticated state whose owner has social advocacy turns the flag on; any other
        // auth state keeps it false.
        AuthState authState = getAuthState();
        boolean hasSocialAdvocacy = false;

        if (authState instanceof AuthState.Authenticated) {
            hasSocialAdvocacy = ((AuthState.Authenticated) authState).getOwner().getHasSocialAdvocacy();
        }
        // Copied into a final local so the anonymous predicate below can capture it.
        final boolean showAdvocacy = hasSocialAdvocacy;

        return new Predicate<ChannelState>() {

            @Override
            public boolean test(ChannelState channelState) {
                // Example: a SOCIAL_ADVOCACY channel with showAdvocacy false gives false and is
                // dropped; a channel of any other type gives true whatever the flag.
                return channelState.getType() != ChannelType.SOCIAL_ADVOCACY || showAdvocacy;
            }
        };
    }

    private void onAdvancedClick(View view, InfoItem infoItem) {
        // These strings are the platform values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
        // Settings.EXTRA_APP_PACKAGE, pointed at this app's package.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE",
                getPackageName());

        // Passes showExternalLinkError as the fallback, so the user sees a Snackbar rather than
        // nothing.
        SafeActivityStartKt.safeStartExternalActivity(this, intent, () -> showExternalLinkError());
    }

    private void onMobileToggle(View itemView, ToggleItem item, boolean selected) {
        // The controller is updated before the UI, so the stored setting changes even if the
        // adapter calls below fail.
        notificationService.setNotificationsEnabled(selected);

        mobileAdapter.setItemSelected(item, selected);
        // Turning the master toggle off disables the whole channel section; turning it on enables
        // it again.
        sectionAdapter.setAdapterEnabled(notificationAdapter, selected);

    }

    /**
     * A field set at construction, so buildListItems and buildSetItems can use it during onCreate.
     */
    private final Function<ChannelState, InfoItem> itemBinder = new Function<ChannelState, InfoItem>() {

        private void onItemToggle(final ChannelState channelState, View itemView, ToggleItem item, boolean selected) {

            // Builds a changed copy through toBuilder, leaving the captured channelState as it
            // was, and sends that copy to onNotificationIgnored.
            ChannelState.Builder builder = channelState.toBuilder();
            builder.setEnabled(selected);
            notificationService.onNotificationIgnored(builder.build());

            notificationAdapter.setItemSelected(item, selected);
        }

        @Override
        public InfoItem apply(final ChannelState channelState) {

            ChannelType channelType = channelState.getType();
            ChannelGroup group = channelType.getGroup();

            NotificationSettingsActivity activity = NotificationSettingsActivity.this;
            ToggleItem.Builder builder = ToggleItem.builder();
            // The lambda captures this channelState, so each toggle reports the channel it was
            // built for.
            builder.setListener((view, item, selected) -> onItemToggle(channelState, view, item, selected));
            // The id comes from the group's channel id string, so two channel types in the same
            // group get the same id.
            builder.setId(group.getChannelId().hashCode());
            builder.setIconRes(group.getNameResId());
            builder.setTitle(channelType.getName(activity));
            builder.setSubtitle(channelType.getDescription(activity));
            return builder.build();
        }
    };

    /**
     * Returns Unit so it can serve as the Kotlin fallback lambda.
     */
    private Unit showExternalLinkError() {
        Snackbar.make(coordinatorLayout, R.string.ui_settings_openingExternalLinkNoBrowserError, Snackbar.LENGTH_SHORT)
                .show();
        // A Kotlin function type needs a return value, so Unit.INSTANCE is returned after the
        // Snackbar is shown.
        return Unit.INSTANCE;
    }

    /**
     * Builds a new item on each call; createMobileSection and buildMobileSet each get their own
     * instance.
     */
    private ToggleItem createMobileItem() {
        ToggleItem.Builder builder = ToggleItem.builder();
        builder.setListener((itemView, item, selected) -> onMobileToggle(itemView, item, selected));
        builder.setId(2131231738L);
        builder.setIconRes(R.string.ui_settings_notifications_sectionNotifications);
        builder.setTitle(getString(R.string.ui_settings_notifications_item_mobileNotification));
        return builder.build();
    }

    private List<InfoItem> createMobileSection() {
        return ListUtils.unmodifiableListOf(new InfoItem[]{createMobileItem()});
    }

    private Set<InfoItem> buildMobileSet() {
        HashSet<InfoItem> result = new HashSet<>();
        // When notifications cannot be shown the set stays empty, so the master toggle starts
        // unselected.
        if (notificationService.canShowNotifications()) {
            result.add(createMobileItem());
        }
        return result;
    }

    private void onNavigationClick(View v) {
        navigateBack();
    }

    /**
     * Set at construction, before onCreate attaches it to the toolbar.
     */
    private final CalviNorToolbar.OnNavigationClickListener navigationListener = view -> onNavigationClick(view);
}
