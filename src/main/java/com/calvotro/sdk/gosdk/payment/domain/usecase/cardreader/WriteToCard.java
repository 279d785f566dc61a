/*
 * Use case that writes key-value card data through a given reader, delegating to the repository's
 * writeCardData and returning its stream of progress events.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class WriteToCard extends UseCase<IngenicoReaderRepository> {
    @Inject public WriteToCard(IngenicoReaderRepository ingenicoReaderRepositoryProvider) {
        super(ingenicoReaderRepositoryProvider);
    }

    /**
     * The cardData map is passed straight through with no null or empty check here, so such input
     * reaches the repository unchanged.
     */
    public Observable<ReaderProgressEvent> getObservable(ReaderInfo readerInfo, Map<String, String> cardData) {
        return getRepository().writeCardData(readerInfo, cardData);
    }
}
