/*
 * Stand-in for the search result of the OpenSubtitles client library (not served): only the
 * members that the app calls, read from the search's JSON answer, and carried as a Parcelable.
 */
package com.masterwok.opensubtitlesandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

class OpenSubtitleItem(val SubFileName: String?, val SubDownloadLink: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(SubFileName)
        parcel.writeString(SubDownloadLink)
    }

    override fun describeContents() = 0

    companion object Deserializer : ResponseDeserializable<Array<OpenSubtitleItem>> {
        override fun deserialize(content: String): Array<OpenSubtitleItem> =
            Gson().fromJson(content, Array<OpenSubtitleItem>::class.java)

        @JvmField
        val CREATOR = object : Parcelable.Creator<OpenSubtitleItem> {
            override fun createFromParcel(parcel: Parcel) = OpenSubtitleItem(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<OpenSubtitleItem>(size)
        }
    }
}
