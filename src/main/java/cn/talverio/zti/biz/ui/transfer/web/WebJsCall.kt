package cn.talverio.zti.biz.ui.transfer.web

// Builds a "javascript:" URL calling this function name, with an optional single-quoted argument
fun String.buildJsCall(args: String? = null): String {
    // Empty args give f(); "f".buildJsCall("x") gives javascript:f('x').
    return if (args.isNullOrEmpty()) {
        "javascript:%s()".format(this)
    } else {
        "javascript:%1s('%2s')".format(this, args)
    }
}
