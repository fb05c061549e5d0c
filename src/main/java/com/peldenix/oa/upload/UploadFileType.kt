/*
 * Categories a caller can choose for an upload; Uploader defaults to Audio.
 */
package com.peldenix.oa.upload

enum class UploadFileType {
    Audio,
    Image,
    Other
}
