/*
 * Use case that starts a card-reader scan by forwarding the vendor and timeout to the repository
 * held by its UseCase base class.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ScanForReaders extends UseCase<IngenicoReaderRepository> {
    @Inject
    public ScanForReaders(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    /**
     * The timeout is passed through unchecked, so zero or negative values reach the repository as
     * given.
     */
    public Observable<ReaderInfo> getObservable(String readerVendor, int timeOutInSeconds) {
        return getRepository().scanForReaders(readerVendor, timeOutInSeconds);
    }
}
