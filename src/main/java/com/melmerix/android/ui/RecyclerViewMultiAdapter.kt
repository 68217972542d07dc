/*
 * One holder type wraps any ViewBinding. The subclass maps each view type to a binding class,
 * which is inflated by reflection, and binds rows itself from the list given at construction.
 */
package com.melmerix.android.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.internal.MvvmReflectUtils

class RecyclerViewMultiHolder(val viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root)

/**
 * Multi-type list adapter: the subclass gives getItemViewType and the ViewBinding class of each
 * view type; rows are bound through onBindView.
 */
abstract class RecyclerViewMultiAdapter<T>(private val items: List<T>) :
    RecyclerView.Adapter<RecyclerViewMultiHolder>() {

    abstract fun viewBindingMap(): Map<Int, Class<out ViewBinding>>

    abstract fun onBindView(viewBinding: ViewBinding, position: Int, item: T)

    /**
     * viewBindingMap is called once, on the first holder creation. Its map is then reused for
     * every later lookup.
     */
    private val bindings by lazy { viewBindingMap() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewMultiHolder {
        // RecyclerView.Adapter's getItemViewType returns 0 unless it is overridden, so in that
        // case the map needs a key 0 or this throws.
        val type = bindings[viewType] ?: throw IllegalArgumentException("no ViewBinding for view type $viewType")
        return RecyclerViewMultiHolder(MvvmReflectUtils.inflateBinding(type, LayoutInflater.from(parent.context), parent))
    }

    override fun onBindViewHolder(holder: RecyclerViewMultiHolder, position: Int) {
        // The holder exposes only the base ViewBinding type, so onBindView must cast it according
        // to the row's view type.
        onBindView(holder.viewBinding, position, items[position])
    }

    override fun getItemCount(): Int = items.size
}
