package com.zallevan.fridgenotes.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Bitmap work behind ImageCropDialog: decoding the picked image upright, quarter turns, and the
 * final crop to JPEG. Decoding and encoding stay off the main thread.
 */
object ImageCropUtils {

    /** Decodes [uri] and turns it upright by its EXIF orientation; null when it cannot be read. */
    suspend fun loadAndOrientBitmap(context: Context, uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        val resolver = context.contentResolver
        val decoded = runCatching {
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }.getOrNull() ?: return@withContext null
        // Cameras store portrait shots sideways and record the turn in EXIF; the crop frame must
        // see the picture as the user does.
        val orientation = runCatching {
            resolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            }
        }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees == 0f) {
            decoded
        } else {
            rotate(decoded, degrees).also { decoded.recycle() }
        }
    }

    /** A copy of [bitmap] turned 90° clockwise. */
    fun rotateBitmap90(bitmap: Bitmap): Bitmap = rotate(bitmap, 90f)

    /**
     * Crops the given pixel rectangle, shrinks it to fit within [maxWidth] x [maxHeight] (never
     * enlarging), and encodes it as JPEG at [quality]; null when the bitmap cannot be cropped.
     */
    suspend fun cropAndCompress(
        bitmap: Bitmap,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        maxWidth: Int,
        maxHeight: Int,
        quality: Int,
    ): ByteArray? = withContext(Dispatchers.Default) {
        runCatching {
            val cropped = Bitmap.createBitmap(bitmap, x, y, width, height)
            val scale = min(1f, min(maxWidth.toFloat() / width, maxHeight.toFloat() / height))
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(
                    cropped,
                    (width * scale).roundToInt().coerceAtLeast(1),
                    (height * scale).roundToInt().coerceAtLeast(1),
                    true,
                )
            } else {
                cropped
            }
            val out = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
            // createBitmap may hand back the source itself, which the caller still owns.
            if (scaled !== cropped) scaled.recycle()
            if (cropped !== bitmap) cropped.recycle()
            out.toByteArray()
        }.getOrNull()
    }

    private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
