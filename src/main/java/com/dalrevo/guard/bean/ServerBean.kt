/*
 * Holds one server entry with an id, display name, host and separate video host, and implements
 * Parcelable by hand so it can be passed between Android components.
 */
package com.dalrevo.guard.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 管理后台地址列表数据
 */
data class ServerBean (
    var id:Long=0L,
    var name:String?=null,
    var host: String?=null,
    var host_video:String?=null
) : Parcelable {
    override fun describeContents(): Int =0
    /**
     * Fields are written as id, name, host, host_video; createFromParcel reads them back
     * positionally, so both orders must stay identical or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out){
            writeLong(id)
            writeString(name)
            writeString(host)
            writeString(host_video)
        }
    }

    companion object CREATOR : Parcelable.Creator<ServerBean> {
        override fun createFromParcel(parcel: Parcel): ServerBean = ServerBean(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<ServerBean?> = arrayOfNulls(size)
    }
}
