/*
 * Functions that build the next UserProfileDetailsViewState from the previous one; a null previous
 * state starts from a default instance. applyDirectoryState rebuilds the profile and every list
 * from a UserProfile, applyDetailsState takes the error and loading flags from the view model's
 * internal state, and applyFilter re-filters the information list already held. Each result comes
 * from copy, with only the fields that function owns replaced.
 */
package com.calvinor.android.features.user.directory;

import android.content.Context;

import com.calvinor.android.common2.LocalizedValue;
import com.calvinor.android.features.user.directory.model.ContactField;
import com.calvinor.android.features.user.directory.model.OrganizationChartItem;
import com.calvinor.android.features.user.directory.model.UserProfile;
import com.calvinor.android.features.user.directory.model.UserProfileDetailsViewState;
import com.calvinor.android.features.user.directory.model.UserProfileInformation;
import com.calvinor.android.features.user.directory.model.UserProfileMappersKt;
import com.calvinor.android.util.LanguageProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class UserProfileStateReducerKt {
  /**
   * Filters the list already in the state, so a call with false keeps that list as it is and
   * cannot bring back items an earlier filtered pass removed.
   */
  public static final UserProfileDetailsViewState applyFilter(
      LanguageProvider languageProvider, boolean filterMobileEnabled,
      UserProfileDetailsViewState viewState) {
    return filterContacts(languageProvider, filterMobileEnabled, viewState);
  }

  public static final UserProfileDetailsViewState applyDetailsState(
      UserProfileDetailsViewModel.InternalUserProfileDetailsState state, UserProfileDetailsViewState viewState) {
    return mergeDetailsState(state, viewState);
  }

  public static final UserProfileDetailsViewState applyDirectoryState(
      UserProfile internalUserProfileDetails, UserProfileDetailsViewState viewState,
      Context context, LanguageProvider languageProvider, boolean filterMobileEnabled) {
    return mergeDirectoryState(internalUserProfileDetails, viewState, context, languageProvider, filterMobileEnabled);
  }

  private static final UserProfileDetailsViewState filterContacts(
      LanguageProvider languageProvider, boolean filterMobileEnabled,
      UserProfileDetailsViewState viewState) {
    UserProfileDetailsViewState state = viewState != null ? viewState : new UserProfileDetailsViewState();
    List<UserProfileInformation> informationList;
    // When filtering, an item survives only if it has a subtitle that resolves for the provider's
    // languages to non-blank text. Example: subtitles resolving to "Sales", to spaces only, and a
    // missing subtitle leave just the "Sales" item.
    if (filterMobileEnabled) {
      Iterable<UserProfileInformation> source = state.getInformationList();
      Collection<UserProfileInformation> filtered = new ArrayList<UserProfileInformation>();
      for (Object element : source) {
        UserProfileInformation it = (UserProfileInformation)element;
        String secondaryText = null;
        LocalizedValue subtitle = it.getSubtitle();
        if (subtitle != null) {
          secondaryText = subtitle.resolveFromLanguageCodes(languageProvider);
        }
        if (!(secondaryText == null || StringsKt.isBlank(secondaryText))) {
          filtered.add((UserProfileInformation)element);
        }
      }
      informationList = (List<UserProfileInformation>)filtered;
    }
    else {
      if (filterMobileEnabled) {
        throw new NoWhenBranchMatchedException();
      }
      informationList = state.getInformationList();
    }
    // All fields except the information list are carried over from the previous state unchanged,
    // including the profile, the contact lists and both loading flags.
    return state.copy(state.getUserProfile(), state.getContactChatList(), state.getContactMailList(), state.getContactPhoneList(), informationList, state.getOrganizationChartItemList(), state.getErrorMessageState(), state.isLoadingGlobal(), state.isLoadingState());
  }

  private static final UserProfileDetailsViewState mergeDetailsState(
      UserProfileDetailsViewModel.InternalUserProfileDetailsState state, UserProfileDetailsViewState viewState) {
    UserProfileDetailsViewState nextViewState = viewState != null ? viewState : new UserProfileDetailsViewState();
    // Global loading copies the internal loading flag directly, while the state-level loading flag
    // is raised only while no profile is shown yet. Example: with a profile present and internal
    // loading true, the result has global true and state false; with a null previous state, both
    // are true.
    boolean isInternalLoadingState = state.isLoadingState();
    boolean hasNoProfile = (viewState != null ? viewState.getUserProfile() : null) == null;
    boolean isLoadingState = hasNoProfile && state.isLoadingState();
    // The error message is always taken from the internal state, replacing whatever the previous
    // view state held; the profile and lists are kept.
    return nextViewState.copy(nextViewState.getUserProfile(), nextViewState.getContactChatList(), nextViewState.getContactMailList(), nextViewState.getContactPhoneList(), nextViewState.getInformationList(), nextViewState.getOrganizationChartItemList(), state.getErrorMessageState(), isInternalLoadingState, isLoadingState);
  }

  private static final UserProfileDetailsViewState mergeDirectoryState(
      UserProfile internalUserProfileDetails, UserProfileDetailsViewState viewState,
      Context context, LanguageProvider languageProvider, boolean filterMobileEnabled) {
    UserProfileDetailsViewState nextViewState = viewState != null ? viewState : new UserProfileDetailsViewState();
    // A null profile, or a mapper that returns null, gives an empty list instead of null, so none
    // of the five lists built here is ever null.
    List<UserProfileInformation> newInformationList;
    // Uses the same non-blank resolved-subtitle rule as filterContacts, but on the freshly mapped
    // list rather than the stored one.
    if (filterMobileEnabled) {
      Iterable<UserProfileInformation> informationList = (Iterable<UserProfileInformation>)(internalUserProfileDetails != null ? UserProfileMappersKt.createInformationList(internalUserProfileDetails) : null);
      if (informationList == null) {
        informationList = CollectionsKt.emptyList();
      }
      Collection<UserProfileInformation> filtered = new ArrayList<UserProfileInformation>();
      for (Object element : informationList) {
        UserProfileInformation it = (UserProfileInformation)element;
        String secondaryText = null;
        LocalizedValue subtitle = it.getSubtitle();
        if (subtitle != null) {
          secondaryText = subtitle.resolveFromLanguageCodes(languageProvider);
        }
        if (!(secondaryText == null || StringsKt.isBlank(secondaryText))) {
          filtered.add((UserProfileInformation)element);
        }
      }
      newInformationList = (List<UserProfileInformation>)filtered;
    }
    else {
      if (filterMobileEnabled) {
        throw new NoWhenBranchMatchedException();
      }
      newInformationList = (internalUserProfileDetails != null ? UserProfileMappersKt.createInformationList(internalUserProfileDetails) : null);
      if (newInformationList == null) {
        newInformationList = CollectionsKt.emptyList();
      }
    }
    // Chat, mail and phone contacts come from separate mappers; every list is rebuilt from the
    // profile, and the previous state's lists are discarded.
    List<ContactField> newChatContactList = (internalUserProfileDetails != null ? UserProfileMappersKt.createContactChatList(internalUserProfileDetails) : null);
    if (newChatContactList == null) {
      newChatContactList = CollectionsKt.emptyList();
    }
    List<ContactField> newMailContactList = (internalUserProfileDetails != null ? UserProfileMappersKt.createContactMailList(internalUserProfileDetails) : null);
    if (newMailContactList == null) {
      newMailContactList = CollectionsKt.emptyList();
    }
    List<ContactField> newPhoneContactList = (internalUserProfileDetails != null ? UserProfileMappersKt.createContactPhoneList(internalUserProfileDetails) : null);
    if (newPhoneContactList == null) {
      newPhoneContactList = CollectionsKt.emptyList();
    }
    List<OrganizationChartItem> newOrganizationChartList = (internalUserProfileDetails != null ? UserProfileMappersKt.createOrganizationChartItemList(internalUserProfileDetails) : null);
    if (newOrganizationChartList == null) {
      newOrganizationChartList = CollectionsKt.emptyList();
    }
    // The profile itself is replaced, possibly with null, while the error and global loading are
    // carried over. State loading stays true only when no profile arrived and the previous state
    // was loading. Example: a present profile gives false; a null profile after a loading state
    // gives true; a null profile with no previous state gives false.
    return nextViewState.copy(internalUserProfileDetails, newChatContactList, newMailContactList, newPhoneContactList, newInformationList, newOrganizationChartList, nextViewState.getErrorMessageState(), nextViewState.isLoadingGlobal(), internalUserProfileDetails == null && viewState != null && viewState.isLoadingState());
  }
}
