/*
 * Use case that turns a reader type, a Bluetooth address and a name into a ReaderInfo, then asks
 * the IngenicoReaderRepository to connect to it and returns the repository's Observable.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader;

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo;
import com.calvotro.sdk.gosdk.core.domain.usecase.UseCase;
import com.calvotro.sdk.gosdk.payment.domain.repository.IngenicoReaderRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ConnectToReader extends UseCase<IngenicoReaderRepository> {

    @Inject
    public ConnectToReader(IngenicoReaderRepository ingenicoReaderRepository) {
        super(ingenicoReaderRepository);
    }

    public Observable<ReaderInfo> getObservable(ReaderInfo.ReaderType readerType, String bluetoothMacAddress, String readerName) {

        // Any type other than RP350, null included, takes the RP450 branch, which is the only one
        // that uses the name and address.
        ReaderInfo readerInfo = readerType == ReaderInfo.ReaderType.RP350
                ? ReaderInfo.createRP350ReaderType()
                : ReaderInfo.createRP450ReaderType(readerName, bluetoothMacAddress);

        return getRepository().connectToReader(readerInfo);
    }

}
