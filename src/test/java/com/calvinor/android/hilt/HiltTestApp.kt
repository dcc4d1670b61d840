package com.calvinor.android.hilt

import android.app.Application
import androidx.lifecycle.ViewModel
import com.calvinor.android.base.BaseActivity
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * A test application standing where the generated DI component stands: every Hilt component an activity,
 * fragment or view model asks for is one proxy that hands itself back for builders and entry points, passes each
 * `inject*(target)` call to [inject] and builds the view models of [viewModels]. A test names the screens'
 * (and receivers') injector interfaces in [injectors] and fills the fields itself.
 */
class HiltTestApp : Application(), GeneratedComponentManager<Any> {

    override fun generatedComponent(): Any = newComponent()

    companion object {
        var injectors: List<Class<*>> = emptyList()
        var inject: (Any) -> Unit = {}
        var viewModels: Map<Class<out ViewModel>, () -> ViewModel> = emptyMap()

        /**
         * Serves the screens of [injectors] signed in through [auth]: each activity gets it and no preferences, then
         * [inject] fills the rest; the view models are those of [viewModels].
         */
        fun signedIn(
            auth: AuthenticationRepository,
            injectors: List<Class<*>>,
            viewModels: Map<Class<out ViewModel>, () -> ViewModel> = emptyMap(),
            inject: (Any) -> Unit = {},
        ) {
            this.injectors = injectors
            this.viewModels = viewModels
            this.inject = { target ->
                if (target is BaseActivity) {
                    target.authStateMachine = auth
                    target.preferenceStore = SignedInScreens.unused()
                }
                inject(target)
            }
        }

        private fun type(name: String): Class<*> = Class.forName("dagger.hilt.android.$name")

        /** What each Hilt level's component is asked for, by the type that the level above hands on. */
        private val levels: Map<Class<*>, List<Class<*>>>
            get() = mapOf(
                type("internal.builders.ActivityRetainedComponentBuilder") to emptyList(),
                type("components.ActivityRetainedComponent") to listOf(
                    type("internal.managers.ActivityComponentManager\$ActivityComponentBuilderEntryPoint"),
                    type("internal.managers.ActivityRetainedComponentManager\$ActivityRetainedLifecycleEntryPoint"),
                ),
                type("internal.builders.ActivityComponentBuilder") to emptyList(),
                type("components.ActivityComponent") to listOf(
                    type("internal.managers.FragmentComponentManager\$FragmentComponentBuilderEntryPoint"),
                    type("internal.lifecycle.DefaultViewModelFactories\$ActivityEntryPoint"),
                ) + injectors,
                type("internal.builders.FragmentComponentBuilder") to emptyList(),
                type("components.FragmentComponent") to listOf(
                    type("internal.lifecycle.DefaultViewModelFactories\$FragmentEntryPoint"),
                ) + injectors,
                type("internal.builders.ViewModelComponentBuilder") to emptyList(),
                type("components.ViewModelComponent") to listOf(
                    type("internal.lifecycle.HiltViewModelFactory\$ViewModelFactoriesEntryPoint"),
                ),
            )

        private fun newComponent(): Any =
            component(listOf(type("internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint")) + injectors)

        private fun component(types: List<Class<*>>): Any {
            lateinit var proxy: Any
            proxy = Proxy.newProxyInstance(HiltTestApp::class.java.classLoader, (types + GeneratedComponent::class.java).toTypedArray()) { _, method, args ->
                when {
                    method.name == "toString" -> "HiltTestApp.component"
                    method.name == "hashCode" -> 0
                    method.name == "equals" -> proxy === args?.get(0)
                    method.name == "getHiltInternalFactoryFactory" ->
                        internalFactoryFactory(component(listOf(type("internal.builders.ViewModelComponentBuilder"))))
                    method.name == "getHiltViewModelMap" -> viewModels.mapValues { (_, create) -> Provider { create() } }
                    method.name == "getHiltViewModelAssistedMap" -> emptyMap<Class<*>, Any>()
                    method.name == "getActivityRetainedLifecycle" -> newInstance("dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl")
                    method.returnType == Void.TYPE -> args?.singleOrNull()?.let(inject)
                    method.returnType.isInstance(proxy) -> proxy
                    method.returnType in levels.keys -> component(listOf(method.returnType) + levels.getValue(method.returnType))
                    else -> throw UnsupportedOperationException(method.toString())
                }
            }
            return proxy
        }

        private fun internalFactoryFactory(builder: Any): Any {
            val type = Class.forName("dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories\$InternalFactoryFactory")
            val constructor = type.declaredConstructors.single().apply { isAccessible = true }
            return constructor.newInstance(viewModels.keys.associateWith { true }, builder)
        }

        private fun newInstance(name: String): Any =
            Class.forName(name).getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }
}
