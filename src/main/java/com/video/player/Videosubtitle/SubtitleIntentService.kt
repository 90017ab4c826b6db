package com.video.player.Videosubtitle

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import e.z.y
import f.g.b.a.b.g_2
import f.g.b.a.b.j_2
import f.g.b.a.b.o
import f.g.b.a.b.p
import f.h.b.b.i.d.j4
import f.l.a.a.a
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.zip.GZIPInputStream

/**
 * IntentService handles queued intents one at a time on a worker thread.
 */
class SubtitleIntentService: IntentService("SubtitleIntentService") {

  /**
   * Any exception is printed and swallowed, and then no result is sent, so receivers get no
   * callback on failure.
   */
  override fun onHandleIntent(intent: Intent?) {
    if (intent == null) {
      return
    }

    val action = intent.action
    try {
      if (ACTION_DOWNLOAD_SUBTITLE == action) {
        val subtitleItem = intent.getParcelableExtra<a>(SUBTITLE_ITEM)
        val subtitlePath = intent.getStringExtra(DESTINATION_DIRECTORY_URI)
        val subtitleUri = downloadSubtitle(subtitlePath, subtitleItem)
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>(CALLBACK)
        val bundle = Bundle()
        bundle.putParcelable(SUBTITLE_URI, subtitleUri)
        resultReceiver.send(SUBTITLE_DOWNLOAD_STATUS_OK, bundle)
      } else if (ACTION_SEARCH_SUBTITLE == action) {
        val subtitlesList = searchSubtitles(intent.getStringExtra(SEARCH_SUBTITLE_URL))
        val resultReceiver = intent.getParcelableExtra<ResultReceiver>(CALLBACK)
        val bundle = Bundle()
        bundle.putParcelableArrayList(SUBTITLE_LIST, subtitlesList)
        resultReceiver.send(SUBTITLE_LIST_STATUS_OK, bundle)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun searchSubtitles(url: String): ArrayList<a> {
    val manager = j_2.l.getValue(j_2.m, j_2.b_2.a[0])
    val request = manager.a(g_2(o.GET, url, null, null, manager.d, manager.b_5, manager.c_3, 4).b_5.value)
    request.b_5 = manager.a_4.getValue(manager, j_2.k[0])
    request.k.putAll(emptyMap())
    request.d = manager.e_4.getValue(manager, j_2.k[1])
    request.e = manager.f_4.getValue(manager, j_2.k[2])
    // Fails when either of these manager values is missing.
    checkNotNull(manager.a())
    checkNotNull(manager.j.getValue(manager, j_2.k[4]))
    // foldRight makes the first interceptor in the list the outermost: [i1, i2] becomes i1(i2(c)).
    request.f_4 = manager.h_4.foldRight(f.g.b.a.b.l_2.c) { interceptor, next -> interceptor(next) }
    request.g = manager.i.foldRight(f.g.b.a.b.m_2.c) { interceptor, next -> interceptor(next) }

    // An existing header gets the new value appended after "; ".
    for ((key, value) in arrayOf<Pair<String, Any>?>("User-Agent" to "sample_app_user_agent").filterNotNull()) {
      if (!request.k.containsKey(key)) {
        request.k[key] = value.toString()
      } else {
        request.k[key] = request.k.getValue(key) + "; " + value
      }
    }

    var subtitles = y.a(request, a.f0).third.a()
    // Only the first 50 results are kept.
    val firstSubtitles = arrayOfNulls<a>(50)
    // Lists of 50 or fewer results are returned unchanged.
    if (subtitles != null && subtitles.size > 50) {
      for (i in 0 until 50) {
        firstSubtitles[i] = subtitles[i]
      }
      @Suppress("UNCHECKED_CAST")
      subtitles = firstSubtitles as Array<a>
    }
    return ArrayList(subtitles.asList())
  }

  fun downloadSubtitle(path: String?, item: a?): Uri {
    // The item must be present even though none of its data is used below.
    if (item == null) {
      throw NullPointerException()
    }
    // The file name is fixed, so every download targets the same file inside [path].
    val fileName = "$path/null"
    val uri = Uri.fromFile(File(fileName))
    val url = URL(null)

    val connection = url.openConnection() as HttpURLConnection
    // The body must be gzip data; otherwise the GZIPInputStream constructor throws while reading
    // the header.
    val inputStream = GZIPInputStream(connection.inputStream)
    val os = contentResolver.openOutputStream(uri) ?: throw RuntimeException(
        "Failed to open output stream for Uri: $uri")
    j4.a(inputStream, os, 0, 2)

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
     * Result codes passed to the ResultReceiver; each action sends its own code.
     */
    const val SUBTITLE_LIST_STATUS_OK = 2
    const val SUBTITLE_DOWNLOAD_STATUS_OK = 1

    fun startDownload(context: Context,
                      destinationUri: String,
                      receiver: ResultReceiver,
                      item: a) {

      val intent = Intent(context, SubtitleIntentService::class.java)
      intent.action = ACTION_DOWNLOAD_SUBTITLE
      intent.putExtra(CALLBACK, receiver)
      intent.putExtra(DESTINATION_DIRECTORY_URI, destinationUri)
      intent.putExtra(SUBTITLE_ITEM, item.toString())
      context.startService(intent)
    }

    fun startSearch(context: Context, searchUrl: String, receiver: ResultReceiver) {
      val intent = Intent(context, SubtitleIntentService::class.java)
      intent.action = ACTION_SEARCH_SUBTITLE
      intent.putExtra(SEARCH_SUBTITLE_URL, searchUrl)
      intent.putExtra(CALLBACK, receiver)
      context.startService(intent)
    }
  }
}
