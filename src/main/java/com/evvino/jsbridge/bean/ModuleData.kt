package com.evvino.jsbridge.bean

/**
 * isJSFunctionSupported 的参数：要查询的模块名和方法名
 */
class ModuleData(
        val module: String?,
        val method: String?
)
