/*
 * Base for open API requests: the response class comes from the subclass's generic argument, and
 * the method name comes from the class's simple name.
 */
package com.telletro.frontpad.util.payment1.codepay.openapi

import java.lang.reflect.ParameterizedType
import java.util.Locale

/**
 * openapi 请求基类
 * 通过泛型传入 response 类型
 */
abstract class OpenApiRequest<T : OpenApiResponse> {

    /**
     * 获取该实例化类所对应的 Response 实例化类
     */
    fun getResponseClass(): Class<T> {
        // Works only when the concrete class directly extends OpenApiRequest with a concrete class
        // as its type argument, as BatchCloseRequest does.
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val type = genericSuperclass.actualTypeArguments[0]
        return type as Class<T>
    }

    /**
     * 通过将驼峰命名的request类命名 例如 MerchantConfigRequest
     * 去掉后缀 Request
     * 再转换为以 . 作为分隔符 反驼峰的命名格式
     * 组合得到 商户配置接口
     * merchant.config
     */
    fun getRequestMethod(): String{
        val simpleName = this::class.java.simpleName.replace("Request", "")
        var apiMethodName = ""
        // The first character is lowercased, and each later uppercase letter becomes a dot plus
        // its lowercase form, so BatchCloseRequest gives batch.close.
        simpleName.toCharArray().forEach { char ->
            apiMethodName += if (apiMethodName == ""){
                char.toString().lowercase(Locale.getDefault())
            }else{
                if (char in 'A'..'Z'){
                    ".${char.toString().lowercase(Locale.getDefault())}"
                }else{
                    "${char}"
                }
            }
        }
        return apiMethodName
    }

}
