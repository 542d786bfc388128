package cn.jzvd.custom

/**
 * 选集列表
 */
data class SelectVideoPartBean(
    val encrypted: Int?,
    val hwVedioId: String?,
    val id: String?,
    val metaData: String?,
    val playType: String?,
    val quality: String?,
    val url: String?,
    var selectFlag: Boolean = false
)
