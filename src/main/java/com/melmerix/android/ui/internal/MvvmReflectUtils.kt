/*
 * Walks a class's superclass chain to find the concrete class it supplies for a generic parameter
 * of a given base class. Screens use this to get their view model from ViewModelProvider and their
 * binding from the generated static inflate(LayoutInflater). The list adapters pass their own base
 * class and inflate with a parent instead.
 */
package com.melmerix.android.ui.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * Builds the view model and the view binding of a screen from the type arguments its class gives
 * to BaseMvvmActivity or BaseMvvmFragment: the first is the ViewModel, the second the ViewBinding.
 */
object MvvmReflectUtils {

    /**
     * The class that [clazz] gives, directly or through generic superclasses, as type argument
     * [index] of [base].
     */
    fun typeArgument(clazz: Class<*>, base: Class<*>, index: Int): Class<*> {
        // bound maps each superclass type variable met so far to what the class below gave for it.
        // A variable passed up through a generic middle class therefore resolves to the concrete
        // class given lower down.
        val bound = HashMap<TypeVariable<*>, Type>()
        var current: Class<*> = clazz
        while (true) {
            val parent = current.superclass ?: break
            val generic = current.genericSuperclass
            if (generic is ParameterizedType) {
                parent.typeParameters.forEachIndexed { i, variable ->
                    val argument = generic.actualTypeArguments[i]
                    // Example: A extends Mid<MyVm>, and Mid<X> extends BaseMvvmActivity<X,
                    // MyBinding>. First X maps to MyVm; then the base's first variable looks up X
                    // and also maps to MyVm.
                    bound[variable] = (argument as? TypeVariable<*>)?.let { bound[it] } ?: argument
                }
            }
            if (parent == base) {
                // A parameterized argument yields its raw class. A type variable still unresolved
                // at the base, as when the class is itself generic, leaves the loop and throws.
                when (val argument = bound[base.typeParameters[index]]) {
                    is Class<*> -> return argument
                    is ParameterizedType -> return argument.rawType as Class<*>
                    else -> break
                }
            }
            current = parent
        }
        throw IllegalStateException("${clazz.name} gives no class as type argument $index of ${base.simpleName}")
    }

    /**
     * Any class not assignable to BaseMvvmActivity is treated as a fragment screen.
     */
    private fun screenBase(clazz: Class<*>): Class<*> =
        if (BaseMvvmActivity::class.java.isAssignableFrom(clazz)) BaseMvvmActivity::class.java else BaseMvvmFragment::class.java

    /**
     * ViewModelProvider reuses an instance of that class already stored in the owner, if there is
     * one.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM : ViewModel> createViewModel(clazz: Class<*>, owner: ViewModelStoreOwner): VM =
        ViewModelProvider(owner)[typeArgument(clazz, screenBase(clazz), 0) as Class<VM>]

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> createViewBinding(clazz: Class<*>, inflater: LayoutInflater): VB =
        typeArgument(clazz, screenBase(clazz), 1).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, inflater) as VB

    /**
     * attachToParent is false because RecyclerView attaches item views itself.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateBinding(type: Class<*>, inflater: LayoutInflater, parent: ViewGroup): VB =
        type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as VB
}
