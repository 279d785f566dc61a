package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Use case for returning the list of readers that are already paired with the mobile device.
 */
public class GetPairedReaders extends UseCase<IngenicoReaderRepository> {

    /**
     * Injected constructor. The repository is the only dependency.
     */
    @Inject
    public GetPairedReaders(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    /**
     * Returns the repository stream unchanged. Despite the name, it does not block on its own.
     */
    public Observable<ReaderInfo> getBlockingObservable() {
        return getRepository().getPairedReaders();
    }
}
