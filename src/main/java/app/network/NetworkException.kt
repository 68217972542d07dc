package app.network

/**
 * 网络流程内部错误对象
 */
class NetworkException(
    val errCode: Int, override val message: String? = "请求失败，请稍后再试"
) : Exception(message)
