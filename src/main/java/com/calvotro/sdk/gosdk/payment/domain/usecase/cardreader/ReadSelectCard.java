/*
 * Use case that continues a card read with an AppIdentifier chosen by the caller. It passes that
 * identifier, the active reader, an int and a flag to the repository's readCardData overload that
 * takes an AppIdentifier.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.model.AppIdentifier;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ReadSelectCard extends UseCase<IngenicoReaderRepository> {

    @Inject
    public ReadSelectCard(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    public Observable<ReaderProgressEvent> getObservable(ReaderInfo activeReader,
            AppIdentifier selectedAppIdentifier, int paymentAmount, boolean searchExclusively) {
        // The AppIdentifier argument is what selects this overload over the one ReadCard uses.
        return getRepository().readCardData(activeReader, selectedAppIdentifier, paymentAmount,
                searchExclusively);

    }
}
