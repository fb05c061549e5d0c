package com.daltenix.ctc.base

/**
 * One large model of the server's list; type is its key, e.g. "deepseek".
 */
class LargeModel(@JvmField var type: String = "")
