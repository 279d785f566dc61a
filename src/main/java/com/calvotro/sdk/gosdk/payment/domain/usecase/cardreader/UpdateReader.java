/*
 * Use case that updates a given card reader by passing the reader and a calibration flag to the
 * repository from its UseCase base class, returning the repository's stream of progress events.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class UpdateReader extends UseCase<IngenicoReaderRepository> {
    @Inject
    public UpdateReader(IngenicoReaderRepository ingenicoReaderRepositoryProvider) {
        super(ingenicoReaderRepositoryProvider);
    }

    /**
     * toBeCalibrated is forwarded as is; whether calibration follows the update is decided in the
     * repository.
     */
    public Observable<ReaderProgressEvent> getObservable(ReaderInfo readerInfo, boolean toBeCalibrated) {
        return getRepository().updateReader(readerInfo, toBeCalibrated);
    }
}
