/*
 * Rows are built by resolving the binding class from the subclass's type arguments and calling its
 * generated inflate method. Each row is then filled by passing the matching item of the
 * constructor list to bindItem.
 */
package com.melmerix.android.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.melmerix.android.ui.internal.MvvmReflectUtils

/**
 * Single-type list adapter: each row is the ViewBinding named by the subclass's first type
 * argument, bound through bindItem.
 */
abstract class RecyclerViewAdapter<VB : ViewBinding, T>(private val items: List<T>) :
    RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder<VB>>() {

    class RecyclerViewHolder<VB : ViewBinding>(val viewBinding: VB) : RecyclerView.ViewHolder(viewBinding.root)

    abstract fun bindItem(viewBinding: VB, position: Int, item: T)

    /**
     * The binding class is resolved again for every new holder. viewType is ignored because all
     * rows share one binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder<VB> =
        RecyclerViewHolder(
            MvvmReflectUtils.inflateBinding(
                MvvmReflectUtils.typeArgument(javaClass, RecyclerViewAdapter::class.java, 0),
                LayoutInflater.from(parent.context), parent
            )
        )

    /**
     * position indexes the constructor list directly, so that list must not change size without
     * the adapter being notified.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder<VB>, position: Int) {
        bindItem(holder.viewBinding, position, items[position])
    }

    override fun getItemCount(): Int = items.size
}
