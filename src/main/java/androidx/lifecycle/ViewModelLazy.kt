/*
 * Defers getting a view model until value is first read. It then builds a ViewModelProvider from
 * the produced store, factory and extras, fetches the model for the class, and caches it in a
 * field.
 */
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** The extras are read when the view model is created (fragment-ktx's viewModels() hands them in). */
class ViewModelLazy<VM : ViewModel> @JvmOverloads constructor(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val extrasProducer: () -> CreationExtras = { CreationExtras.Empty }
) : Lazy<VM> {
    private var viewModel: VM? = null

    override val value: VM
        get() {
            val viewModel = viewModel
            return if (viewModel == null) {
                val factory = factoryProducer()
                // The factory is produced before the store, and all three producers run only while
                // the cached field is still null.
                val store = storeProducer()
                ViewModelProvider(store, factory, extrasProducer())
                    .get(viewModelClass.java)
                    .also {
                        this.viewModel = it
                    }
            } else {
                viewModel
            }
        }

    // Becomes true only after value has been read once, and never triggers creation itself.
    override fun isInitialized() = viewModel != null
}
