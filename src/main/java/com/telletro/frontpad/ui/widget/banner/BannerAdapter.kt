/*
 * RecyclerView adapter that shows a list of banners as an endlessly repeating sequence for a
 * pager. It reports a count far larger than the list and maps each position back to a list index
 * with a modulo, binding either a drawable resource or a file path loaded through Coil.
 */
package com.telletro.frontpad.ui.widget.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.telletro.frontpad.databinding.ItemBannerBinding

internal class BannerAdapter : RecyclerView.Adapter<BannerHolder>() {

    private val bannerList = ArrayList<BannerData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val itemBannerBinding = ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerHolder(itemBannerBinding)
    }

    // A large multiple of the list size lets the pager loop through the banners.
    override fun getItemCount(): Int {
        return bannerList.size * 1000
    }

    override fun getItemViewType(position: Int): Int {
        // Each banner index is its own view type, e.g. 3 banners and position 1501 give type 1.
        return position % bannerList.size
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        bannerList.size.apply {
            val bannerData = bannerList[position % this]
            val itemBannerBinding = holder.binding
            when (bannerData) {
                is BannerData.Resource -> itemBannerBinding.ivBanner.setImageResource(bannerData.drawableId)
                is BannerData.File -> itemBannerBinding.ivBanner.load(bannerData.path)
            }
        }
    }

    @Synchronized
    fun updateBanner(list: List<BannerData>) {
        // Replaces the list in place; nothing here notifies the adapter, so the caller must call
        // notifyDataSetChanged afterward.
        bannerList.clear()
        bannerList.addAll(list)
    }

}
