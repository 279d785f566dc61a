// Stand-in for sharp-retrofit's FlowCallAdapterFactory (not served by Maven Central): lets a Retrofit method return Flow<T>, which runs the call when collected and emits its body.
package com.coder.vincent.sharp_retrofit.call_adapter.flow

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.awaitResponse

class FlowCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        require(returnType is ParameterizedType) { "Flow return type must be parameterized as Flow<Foo>" }
        return BodyCallAdapter<Any?>(getParameterUpperBound(0, returnType))
    }

    private class BodyCallAdapter<T>(private val bodyType: Type) : CallAdapter<T, Flow<T>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Flow<T> = flow {
            val response = call.clone().awaitResponse()
            if (!response.isSuccessful) throw HttpException(response)
            @Suppress("UNCHECKED_CAST")
            emit(response.body() as T)
        }
    }

    companion object {
        @JvmStatic
        fun create(): FlowCallAdapterFactory = FlowCallAdapterFactory()
    }
}
