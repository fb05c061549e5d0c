package com.peldenix.oa.contracts.init

/**
 * 产品信息.
 * @field source 订单信息源.
 * @field type 产品类型.
 * @field remNum 剩余数量
 * @field expireAt 过期时间.
 * @field payMark 支付标识
 * @field payAccount 支付账号
 */
data class ProductInfo(
    val source: Int,
    val type: Int,
    val remNum: Int,
    val expireAt: Long,
    val payMark: String,
    val payAccount: String
) {
    /**
     * Lists every constructor property, the same fields equals and hashCode compare.
     */
    override fun toString(): String {
        return "ProductInfo(source=$source, type=$type, remNum=$remNum, expireAt=$expireAt, payMark=$payMark, payAccount=$payAccount)"
    }
}
