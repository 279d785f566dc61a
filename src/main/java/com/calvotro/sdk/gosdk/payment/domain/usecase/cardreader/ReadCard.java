/*
 * Use case that starts a card read on the active reader by calling the repository's four-argument
 * readCardData overload, the one whose second and third parameters are ints, and returns its
 * stream of ReaderProgressEvent values.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ReadCard extends UseCase<IngenicoReaderRepository> {

    @Inject
    public ReadCard(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    public Observable<ReaderProgressEvent> getObservable(ReaderInfo activeReader, int paymentAmount,
            boolean searchExclusively) {

        // Asks the repository cache for the employee_merchant entry before the read starts.
        getRepository().retrieveFromCache("employee_merchant");

        return getRepository().readCardData(activeReader, paymentAmount, 0,
                searchExclusively);
    }

}
