/*
 * Calls the login reducers as plain functions from a LoginState and an AuthenticationEvent to a
 * new LoginState, reached from Java through the getters of their Kotlin top-level properties.
 * Results are cast to the expected state type, so a reducer that returns a different type fails
 * with a ClassCastException. Singleton states are compared with assertSame through their INSTANCE
 * fields.
 */
package com.calvinor.android.features.authentication.reducers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calvinor.android.features.authentication.events.AuthenticationEvent;
import com.calvinor.android.features.authentication.events.EditState;
import com.calvinor.android.features.authentication.events.LoginState;
import com.calvinor.android.features.authentication.events.PickState;
import java.util.Collections;
import org.junit.Test;

/** Job 1, sign in by e-mail: the mail form and the provider picker on login start, failure and sync. */
public class MailLoginReducersTest {

    /**
     * The form starts with its password edit state marked valid and without an error.
     */
    private final LoginState form = new LoginState.LoginMail("a@b.c", "secret", null, new EditState.EditPassword(true, null));

    private static LoginState mail(LoginState state, AuthenticationEvent event) {
        return StepReducersKt.getSubmitStepReducer().invoke(state, event);
    }

    @Test
    public void mailFormBlocksInputWhileSigningInThenShowsTheFailure() {
        // Starting sign-in replaces the edit state with EditIdle while the typed e-mail stays in
        // the form.
        LoginState.LoginMail started = (LoginState.LoginMail) mail(form, AuthenticationEvent.SignInStarted.INSTANCE);
        assertSame(EditState.EditIdle.INSTANCE, started.getState());
        assertEquals("a@b.c", started.getEmail());

        // The failure is applied to the started state, not the original form, following the order
        // the screen goes through; the message ends up as the error's text and the state still
        // reports valid.
        EditState.EditPassword failed = (EditState.EditPassword)
                ((LoginState.LoginMail) mail(started, new AuthenticationEvent.LoginFailed("bad password"))).getState();
        assertEquals(true, failed.isValid());
        assertEquals("bad password", failed.getError().getText());
    }

    @Test
    public void syncLeavesTheFormForRedirectOrTerms() {
        // SyncSucceed(true) leads to the start of the redirect and SyncSucceed(false) to the
        // accepted terms state, both replacing the form.
        assertSame(LoginState.Redirect.Started.INSTANCE, mail(form, new AuthenticationEvent.SyncSucceed(true)));
        assertSame(LoginState.Terms.Accepted.INSTANCE, mail(form, new AuthenticationEvent.SyncSucceed(false)));
        // other screens ignore the form's events
        assertSame(LoginState.Idle.INSTANCE, mail(LoginState.Idle.INSTANCE, new AuthenticationEvent.SyncSucceed(true)));
    }

    @Test
    public void providerPickerShowsLoginFailureAndLeavesOnSync() {
        // The picker starts with an empty provider list and no error.
        LoginState picker = new LoginState.LoginSsoPickProvider(null, null, null, null,
                new PickState.PickProviders(Collections.emptyList(), false, null, null, null));
        // Sign-in start on the picker goes through the password reducer and sets the provider
        // state's loading flag.
        LoginState.LoginSsoPickProvider loading = (LoginState.LoginSsoPickProvider)
                AuthReducersKt.getPasswordReducer().invoke(picker, AuthenticationEvent.SignInStarted.INSTANCE);
        assertEquals(true, ((PickState.PickProviders) loading.getProviderState()).isLoading());

        // The failure clears the loading flag and puts the message on the provider state.
        LoginState.LoginSsoPickProvider failed = (LoginState.LoginSsoPickProvider)
                AuthReducersKt.getPasswordReducer().invoke(loading, new AuthenticationEvent.LoginFailed("denied"));
        PickState.PickProviders providers = (PickState.PickProviders) failed.getProviderState();
        assertEquals(false, providers.isLoading());
        assertEquals("denied", providers.getError().getText());

        // On the picker, sync is handled by the auth error reducer, not the password reducer, and
        // it maps the flag to the same two states as the mail form.
        assertSame(LoginState.Redirect.Started.INSTANCE, AuthReducersKt.getAuthErrorReducer().invoke(failed, new AuthenticationEvent.SyncSucceed(true)));
        assertSame(LoginState.Terms.Accepted.INSTANCE, AuthReducersKt.getAuthErrorReducer().invoke(failed, new AuthenticationEvent.SyncSucceed(false)));
    }
}
