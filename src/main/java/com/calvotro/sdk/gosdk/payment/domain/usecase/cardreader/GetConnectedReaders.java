/*
 * Use case that returns the repository's Observable of connected readers, each emission being one
 * ReaderInfo.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class GetConnectedReaders extends UseCase<IngenicoReaderRepository> {

    @Inject
    public GetConnectedReaders(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    /**
     * Returns the Observable as is and does not wait on it; any blocking is the caller's choice.
     */
    public Observable<ReaderInfo> getBlockingObservable() {
        return getRepository().getConnectedReaders();
    }
}
