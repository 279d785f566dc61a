/*
 * RecyclerView holder for a banner item; its item view is the binding's root.
 */
package com.telletro.frontpad.ui.widget.banner

import androidx.recyclerview.widget.RecyclerView
import com.telletro.frontpad.databinding.ItemBannerBinding

internal class BannerHolder(val binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root)
