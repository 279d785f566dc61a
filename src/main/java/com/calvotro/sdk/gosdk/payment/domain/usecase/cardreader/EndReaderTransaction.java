/*
 * Use case that forwards the active reader to the repository's endTransaction and returns its
 * stream of ReaderProgressEvent values unchanged.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class EndReaderTransaction extends UseCase<IngenicoReaderRepository> {

    @Inject
    public EndReaderTransaction(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    /**
     * Adds nothing to the repository call; the event sequence and its end come from the
     * repository's Observable.
     */
    public Observable<ReaderProgressEvent> getObservable(ReaderInfo activeReader) {
        return getRepository().endTransaction(activeReader);
    }
}
