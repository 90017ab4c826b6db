/*
 * Runs subtitle searches and downloads on the worker thread of an Android IntentService. Callers
 * use startSearch or startDownload, which pack an action, a ResultReceiver and arguments into an
 * Intent. onHandleIntent reads them back by the same private keys and calls searchSubtitles or
 * downloadSubtitle. Results return through the receiver with a status code: a list of at most 50
 * items for a search, or the written file's Uri for a download. The service keeps no fields, so
 * nothing is shared between intents.
 */
package com.video.player.Videosubtitle

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import com.github.kittinunf.fuel.httpGet
import com.masterwok.opensubtitlesandroid.models.OpenSubtitleItem
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.zip.GZIPInputStream

class SubtitleIntentService: IntentService("SubtitleIntentService") {

  /**
   * If any step throws, including a missing receiver, the exception is printed and nothing is
   * sent, so the caller gets no reply.
   */
  override fun onHandleIntent(intent: Intent?) {
    if (intent == null) {
      return
    }

    val action = intent.action
    try {
      if (ACTION_DOWNLOAD_SUBTITLE == action) {
        val subtitleItem = intent.getParcelableExtra<OpenSubtitleItem>(SUBTITLE_ITEM)
        val subtitlePath = intent.getStringExtra(DESTINATION_DIRECTORY_URI)
        val subtitleUri = downloadSubtitle(subtitlePath, subtitleItem)
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>(CALLBACK)
        val bundle = Bundle()
        bundle.putParcelable(SUBTITLE_URI, subtitleUri)
        // The result code tells the receiver which of the two bundle keys to read.
        resultReceiver!!.send(SUBTITLE_DOWNLOAD_STATUS_OK, bundle)
      } else if (ACTION_SEARCH_SUBTITLE == action) {
        val subtitlesList = searchSubtitles(intent.getStringExtra(SEARCH_SUBTITLE_URL)!!)
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>(CALLBACK)
        val bundle = Bundle()
        bundle.putParcelableArrayList(SUBTITLE_LIST, subtitlesList)
        resultReceiver!!.send(SUBTITLE_LIST_STATUS_OK, bundle)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun searchSubtitles(url: String): ArrayList<OpenSubtitleItem> {
    val request = url.httpGet().header("User-Agent" to "sample_app_user_agent")

    // responseObject returns a triple whose third element is the parsed result, and get() gives
    // the array of items.
    var subtitles = request.responseObject(OpenSubtitleItem.Deserializer).third.get()
    // Only the first 50 results are kept.
    val firstSubtitles = arrayOfNulls<OpenSubtitleItem>(50)
    // For 120 results, items 0 to 49 are copied and the rest are dropped. With 50 or fewer, the
    // array is returned unchanged.
    if (subtitles != null && subtitles.size > 50) {
      for (i in 0 until 50) {
        firstSubtitles[i] = subtitles[i]
      }
      @Suppress("UNCHECKED_CAST")
      subtitles = firstSubtitles as Array<OpenSubtitleItem>
    }
    return ArrayList(subtitles.asList())
  }

  fun downloadSubtitle(path: String?, item: OpenSubtitleItem?): Uri {
    // The item names the file and where to fetch it.
    if (item == null) {
      throw NullPointerException()
    }
    // The name comes from the item and is joined to path with a slash, so path is treated as a
    // directory.
    val fileName = "$path/${item.SubFileName}"
    val uri = Uri.fromFile(File(fileName))
    val url = URL(item.SubDownloadLink)

    val connection = url.openConnection() as HttpURLConnection
    // The response body is read as gzip and decompressed while copyTo writes it to the output.
    val inputStream = GZIPInputStream(connection.inputStream)
    val os = contentResolver.openOutputStream(uri) ?: throw RuntimeException(
        "Failed to open output stream for Uri: $uri")
    inputStream.copyTo(os)

    inputStream.close()
    os.close()
    return uri
  }

  companion object {

    private const val ACTION_DOWNLOAD_SUBTITLE = "com.malmstein.fenster.subtitle.action.ACTION_DOWNLOAD_SUBTITLE"
    private const val ACTION_SEARCH_SUBTITLE = "com.malmstein.fenster.subtitle.action.ACTION_SEARCH_SUBTITLE"

    private const val CALLBACK = "CALLBACK"
    private const val SEARCH_SUBTITLE_URL = "SEARCH_SUBTTITLE_URL"
    private const val SUBTITLE_LIST = "SUBTITLE_LIST"
    private const val DESTINATION_DIRECTORY_URI = "DESTINATION_DIRECTORY_URI"
    private const val SUBTITLE_URI = "SUBTITLE_URI"
    private const val SUBTITLE_ITEM = "SUBTITLE_ITEM"

    /**
     * Each is sent as the resultCode of ResultReceiver.send, so a receiver can tell a search reply
     * from a download reply.
     */
    const val SUBTITLE_LIST_STATUS_OK = 2
    const val SUBTITLE_DOWNLOAD_STATUS_OK = 1

    /**
     * The receiver gets SUBTITLE_DOWNLOAD_STATUS_OK with the file Uri under SUBTITLE_URI once the
     * file is written.
     */
    @JvmStatic
    fun startDownload(context: Context,
                      destinationUri: String,
                      receiver: ResultReceiver,
                      item: OpenSubtitleItem) {

      val intent = Intent(context, SubtitleIntentService::class.java)
      intent.action = ACTION_DOWNLOAD_SUBTITLE
      intent.putExtra(CALLBACK, receiver)
      intent.putExtra(DESTINATION_DIRECTORY_URI, destinationUri)
      intent.putExtra(SUBTITLE_ITEM, item)
      context.startService(intent)
    }

    /**
     * The reply carries SUBTITLE_LIST_STATUS_OK and the items under SUBTITLE_LIST.
     */
    @JvmStatic
    fun startSearch(context: Context, searchUrl: String, receiver: ResultReceiver) {
      val intent = Intent(context, SubtitleIntentService::class.java)
      intent.action = ACTION_SEARCH_SUBTITLE
      intent.putExtra(SEARCH_SUBTITLE_URL, searchUrl)
      intent.putExtra(CALLBACK, receiver)
      context.startService(intent)
    }
  }
}
