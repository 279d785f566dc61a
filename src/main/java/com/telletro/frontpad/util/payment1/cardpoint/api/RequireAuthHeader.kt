package com.telletro.frontpad.util.payment1.cardpoint.api

// 标注需要认证头的方法
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RequireAuthHeader
