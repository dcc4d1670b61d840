/*
 * Runs the e-mail sign-in use cases over HTTP against a BackendServer on a local port; the login
 * client and data source are rebuilt before each test and the server is stopped after it. The run
 * helper collects the result a BaseTask reports through its callback, so each test receives either
 * a response object or an error string. The organization test then feeds the returned token into
 * OrganizationLoginUseCase and reads the customer row it wrote through the content provider.
 */
package com.calvinor.android.features.authentication.account

import backend.BackendServer
import com.calvinor.android.api.ApiModule
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.CredentialsLoginUseCase
import com.calvinor.android.features.authentication.login.OrganizationLoginUseCase
import com.calvinor.android.provider.CalviNorProvider
import com.calvinor.android.provider.ProviderContract
import com.calvinor.android.provider.tables.CustomersTable
import com.calvinor.android.usecase.BaseTask
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 1, e-mail sign-in: the use cases that the sign-in store runs on "e-mail + password" (through
 * LoginRemoteDataSource and LoginApiClient) and then for the chosen organization (through
 * AuthRemoteDataSource and RestApiService), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EmailSignInTest {

    private lateinit var server: BackendServer
    private lateinit var source: LoginRemoteDataSource
    private lateinit var module: ApiModule

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port; baseUrl() then gives the real address, which
        // every client below is built from.
        server = BackendServer.start(0)
        module = ApiModule()
        // The base URL gets a trailing slash so relative endpoint paths resolve beneath it;
        // converters come from ApiModule with its Moshi instance.
        val client = LoginApiClient(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
        source = LoginRemoteDataSource(RuntimeEnvironment.getApplication(), client)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun rightPasswordGivesTheOrganizationTokenOfItsCell() {
        val response = signIn("alice@example.com", "alice-pass") as CredentialsLoginUseCase.LoginResponse
        val token = response.organizationTokenList.single()
        assertEquals("org-1", token.organizationId)
        assertEquals(server.baseUrl().replace("127.0.0.1", "localhost"), token.cellUrl)
        assertTrue(token.token.isNotEmpty())
    }

    @Test
    fun wrongPasswordGivesTheServersMessage() {
        // A failed sign-in reaches onError, so the helper returns a String; it is also the
        // assertion message, so a different text shows in the failure.
        val error = signIn("alice@example.com", "wrong") as String
        assertTrue(error, error.contains("Wrong e-mail or password"))
    }

    @Test
    fun theTokensOrganizationIsFetchedAndItsCustomerRowStored() {
        val context = RuntimeEnvironment.getApplication()
        // Registers the app's content provider under ProviderContract.authority, so the customer
        // row that AuthRemoteDataSource writes through the resolver, and the query below, reach
        // it.
        Robolectric.setupContentProvider(CalviNorProvider::class.java, ProviderContract.authority)
        val token = (signIn("alice@example.com", "alice-pass") as CredentialsLoginUseCase.LoginResponse).organizationTokenList.single()
        val api = RestApiService(
            (server.baseUrl() + "/").toHttpUrl(),
            module.provideConverterFactories(module.provideMoshi()),
            module.provideCallAdapterFactories(),
            OkHttpClient()
        )
        // The formatter returns null for every user, so no formatted name takes part in what is
        // checked.
        val owner = AuthRemoteDataSource(context, api, context.contentResolver, UserNameFormatter { null })
        // The organization id, token and cell URL all come from the sign-in above, so this step
        // depends on that request succeeding.
        val response = run(OrganizationLoginUseCase(OrganizationLoginUseCase.RequestValues(token.organizationId, token.token, token.cellUrl), owner))
            as OrganizationLoginUseCase.ResponseValue
        assertEquals("org-1", response.organization.id)
        assertEquals("Calvinor Demo", response.ownerOrganization.name)
        // The row is looked up by organization id; !! fails the test if the provider returns no
        // cursor, and use closes the cursor afterwards.
        context.contentResolver.query(CustomersTable.uriForId("org-1"), arrayOf("customer_name"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Calvinor Demo", it.getString(0))
        }
    }

    /**
     * LoginRequest.Email takes the password before the e-mail.
     */
    private fun signIn(email: String, password: String): Any =
        run(CredentialsLoginUseCase(CredentialsLoginUseCase.LoginRequest.Email(password, email), source))

    /**
     * Both callbacks append to one list and single() demands exactly one entry, so a task that
     * reports nothing or reports twice fails; the list is read right after execute returns, so the
     * result must have been delivered by then.
     */
    private fun <R : BaseTask.ResponseValues> run(task: BaseTask<*, R, String>): Any {
        val results = mutableListOf<Any>()
        task.callback = object : BaseTask.Callback<R, String> {
            override fun onSuccess(result: R) { results += result }
            override fun onError(error: String) { results += error }
        }
        task.execute()
        return results.single()
    }
}
