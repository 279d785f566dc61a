/*
 * Declares a Retrofit POST to companionsdk/sos that sends an empty JSON body by default and emits
 * the CertificateResponse through an RxJava Observable.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.core.data.model.CertificateResponse
import com.calvotro.sdk.gosdk.core.data.model.EmptyJson
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CertificateService {
    @Headers("Content-Type:application/json")
    @POST("companionsdk/sos")
    fun sos(@Body emptyJson: EmptyJson = EmptyJson()): Observable<CertificateResponse>
}
