package com.melmerix.android.host

/**
 * 环境不存在异常
 */
class EnvNotFoundException(env: String, msg: String) : 
    RuntimeException("此环境不存在: $env\n${msg}")
