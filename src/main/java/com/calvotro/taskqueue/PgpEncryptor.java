/*
 * Process-wide encryptor that passes a byte message to a content provider's encrypt call. It sends
 * the message together with a public key ring read from a raw resource and a fingerprint taken
 * from the domain config. getInstance must run before requireInstance, which otherwise throws
 * AssertionError.
 */
package com.calvotro.taskqueue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.calvotro.common.content.BundleClient;
import com.calvotro.device.CloverDomainConfig;
import com.calvotro.device.ServerEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class PgpEncryptor {
	private static PgpEncryptor INSTANCE;
	private final Context context;

	static synchronized PgpEncryptor getInstance(Context context) {
		if (INSTANCE == null) {
			// Only the application context is kept, so the long-lived singleton does not hold on
			// to a shorter-lived context such as an activity.
			INSTANCE = new PgpEncryptor(context.getApplicationContext());
		}
		return INSTANCE;
	}

	static synchronized PgpEncryptor requireInstance() {
		if (INSTANCE == null) {
			throw new AssertionError("instance is null");
		}
		return INSTANCE;
	}

	private PgpEncryptor(Context context) {
		this.context = context;
	}

	final byte[] encrypt(byte[] inData) throws IOException {
		byte[] out = null;
		InputStream is = CloverDomainConfig.getInstance(this.context).openRawResource(ServerEnvironment.RawResource.tx_public);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int read = -1;
		// Copies the whole key ring resource in 1024-byte chunks until read returns -1 at the end
		// of the stream.
		while ((read = is.read(buf)) != -1) {
			baos.write(buf, 0, read);
		}
		byte[] keyRings = baos.toByteArray();

		String fpr = CloverDomainConfig.getInstance(this.context).getSetting(ServerEnvironment.Setting.pgp_fingerprint_tx_public);

		BundleClient bc = new BundleClient(this.context.getContentResolver(), Uri.parse("content://com.calvotro.crypt.pgp"));
		Bundle bnd = new Bundle();
		bnd.putByteArray("keyRings", keyRings);
		bnd.putString("fingerprint", fpr);
		bnd.putByteArray("message", inData);

		Bundle encrypted = bc.call("encrypt", null, bnd, null);
		// A null result bundle yields null, and so does a bundle with no encrypted entry, so
		// callers must check the result for null.
		if (encrypted != null) {
			out = encrypted.getByteArray("encrypted");
		}
		return out;

	}
}
