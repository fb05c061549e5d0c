package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.contracts.common.InputFormat

/**
 * How an agent request's file bytes are prepared before upload.
 */
internal sealed interface UploadPlan

/** Sent as is, in the given format. */
internal class OggPassThroughUploadPlan(val uploadFormat: InputFormat) : UploadPlan

/** WAV or PCM, encoded to OGG. */
internal object FileMuxUploadPlan : UploadPlan

/** Raw Opus packets, muxed into OGG. */
internal object RawOpusMuxUploadPlan : UploadPlan

internal class InvalidUploadPlan(val detail: String = "unsupported audio file format") : UploadPlan
