/*
 * Holds a product's detail fields and makes them Parcelable, so an instance can be written to an
 * Android Parcel and rebuilt from it. writeToParcel writes ten strings and then two string lists
 * in a fixed order. The CREATOR companion reads the values back in that same order and passes them
 * positionally to the constructor, so any added or reordered field must change both sides
 * together.
 */
package com.dalrevo.guard.bean.shop

import android.os.Parcel
import android.os.Parcelable

/**
 * 商品 详细信息
 */
data class ShopGoodsDetailBean(
    var id: String? = null,
    var name: String? = null,
    var categoryId: String? = null,
    var category: String? = null,
    var brandId: String? = null,
    var brand: String? = null,
    var stock: String? = null,
    var price: String? = null,
    var detail: String? = null,
    var iconUrl: String? = null,
    var posterUrlList: List<String>? = null,
    var detailUrlList: List<String>? = null
) : Parcelable {
    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        out.writeString(this.categoryId)
        out.writeString(this.category)
        out.writeString(this.brandId)
        out.writeString(this.brand)
        out.writeString(this.stock)
        out.writeString(this.price)
        out.writeString(this.detail)
        out.writeString(this.iconUrl)
        // Null lists are written with a null marker, so createStringArrayList returns null for
        // them on read.
        out.writeStringList(this.posterUrlList)
        out.writeStringList(this.detailUrlList)
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsDetailBean> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsDetailBean {
            // Each read consumes the next value in write order and lands in the constructor
            // parameter at the same position.
            return ShopGoodsDetailBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        /**
         * Returns an array of the given size with every slot null, for the Parcelable framework to
         * fill.
         */
        override fun newArray(size: Int): Array<ShopGoodsDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
