/*
 * Writes a bitmap to shared images through the API matching the device's release and then shows a
 * toast with the outcome; a null bitmap returns at once with no toast.
 */
package app.image

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import app.util.Logger

/**
 * Saves a screenshot to the gallery (Pictures) as a JPEG named [name].
 */
object ImageSaver {
    @JvmStatic
    fun save(bitmap: Bitmap?, activity: Activity, name: String) {
        if (bitmap == null) return
        val resolver = activity.contentResolver
        val saved = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // A null uri, a null stream or a compress that returns false all count as failure.
                uri != null && resolver.openOutputStream(uri)?.use {
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                } == true
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.insertImage(resolver, bitmap, name, null) != null
            }
        } catch (e: Exception) {
            Logger.log("save image failed: " + e.message)
            false
        }
        Toast.makeText(activity, if (saved) "截图已保存到相册" else "截图保存失败", Toast.LENGTH_SHORT).show()
    }
}
