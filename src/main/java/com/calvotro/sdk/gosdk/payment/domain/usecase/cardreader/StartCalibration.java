/*
 * Use case that asks the reader repository from its UseCase base class to start calibration and
 * returns the resulting integer stream unchanged.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class StartCalibration extends UseCase<IngenicoReaderRepository> {
    @Inject
    public StartCalibration(IngenicoReaderRepository ingenicoReaderRepositoryProvider) {
        super(ingenicoReaderRepositoryProvider);
    }

    public Observable<Integer> getObservable() {
        return getRepository().startCalibration();
    }
}
