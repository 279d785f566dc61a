/*
 * Use case that builds a ReaderInfo for the given reader type and passes it to the repository's
 * disconnectReader, returning that Observable.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class DisconnectReader extends UseCase<IngenicoReaderRepository> {

    @Inject
    public DisconnectReader(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    public Observable<ReaderInfo> getObservable(ReaderInfo.ReaderType readerType) {

        // Only the type matters here: the RP450 reader is created with a null name and address,
        // and any non-RP350 type, null included, goes that way.
        ReaderInfo readerInfo = readerType == ReaderInfo.ReaderType.RP350
                ? ReaderInfo.createRP350ReaderType()
                : ReaderInfo.createRP450ReaderType(null, null);

        return getRepository().disconnectReader(readerInfo);
    }
}
