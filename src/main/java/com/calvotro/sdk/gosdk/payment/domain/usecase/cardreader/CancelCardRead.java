/*
 * Use case that hands a cancel request for the given reader to the injected
 * IngenicoReaderRepository and returns its Completable unchanged.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Completable;

import javax.inject.Inject;

public class CancelCardRead extends UseCase<IngenicoReaderRepository> {

    @Inject
    public CancelCardRead(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    /**
     * Returns the repository's Completable as is; subscribing and threading are left to the
     * caller.
     */
    public Completable getObservable(ReaderInfo activeReader) {
        return getRepository().cancelCardRead(activeReader);
    }
}
