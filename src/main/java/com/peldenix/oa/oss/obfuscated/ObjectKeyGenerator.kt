/*
 * Builds a storage key of the form category/date/uuid.suffix, grouping uploads by type and by
 * local day, and making each key unique with a random UUID.
 */
package com.peldenix.oa.oss.obfuscated

import com.peldenix.oa.upload.UploadFileType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

internal object ObjectKeyGenerator {
    fun buildObjectKey(
        file: File,
        type: UploadFileType
    ): String {
        val date = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val name = UUID.randomUUID().toString()
        val category = when (type) {
            UploadFileType.Image -> "image"
            UploadFileType.Audio -> "audio"
            UploadFileType.Other -> "file"
        }
        // Audio always ends in ogg, while other files keep their lowercased extension, so
        // Photo.JPG gives jpg and a missing extension gives dat.
        val suffix = when (type) {
            UploadFileType.Audio -> "ogg"
            UploadFileType.Image -> file.extension.lowercase(Locale.ROOT).ifBlank { "dat" }
            UploadFileType.Other -> file.extension.lowercase(Locale.ROOT).ifBlank { "dat" }
        }
        return "$category/$date/$name.$suffix"
    }
}
