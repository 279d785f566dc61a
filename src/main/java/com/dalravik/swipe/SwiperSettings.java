/*
 * Loads per-device swiper settings from a bundled resource. load reads the text, Base64-decodes it
 * and passes it through AsciiUtil.decrypt with a fixed built key. It then checks the header's
 * minimum API version and timestamp, verifies an MD5 of the body, and passes the body through
 * AsciiUtil.decrypt again with a key derived from that timestamp. The result is JSON whose setting
 * arrays findIntSetting searches for the first entry matching this device's manufacturer and
 * model. The getters reflect the last load; a failed load leaves the defaults and throws
 * IllegalArgumentException.
 */
package com.dalravik.swipe;

import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalravik.swipe.SwiperController.Mode;

final class SwiperSettings {
	/**
	 * Uppercased once with an English locale, so the substring matching below does not follow the
	 * device's default locale casing rules.
	 */
	private static final String deviceManufacturer = Build.MANUFACTURER
			.toUpperCase(Locale.ENGLISH);
	private static final String deviceModel = Build.MODEL
			.toUpperCase(Locale.ENGLISH);
	private static final Mode DEFAULT_MODE = Mode.NORMAL;

	private String version = "";
	private int level = 0;
	private boolean enabled = false;
	private Mode swiperType = DEFAULT_MODE;
	private int extra = 0;

	public SwiperSettings() {
	}

	final int getLevel() {
		return this.level;
	}

	final boolean isEnabled() {
		return this.enabled;
	}

	final Mode getSwiperType() {
		return this.swiperType;
	}

	final int getExtra() {
		return this.extra;
	}

	/**
	 * Every call starts from the defaults, so values from an earlier load never survive a failure.
	 * Failures surface as IllegalArgumentException; a NumberFormatException from version digits is
	 * itself a subclass of it.
	 */
	final void load() throws IllegalArgumentException {
		this.version = "";
		this.level = 0;
		this.enabled = false;
		this.swiperType = DEFAULT_MODE;
		this.extra = 0;

		StringBuilder sb = new StringBuilder();
		try {
			// A missing resource yields null, and wrapping null in InputStreamReader throws
			// NullPointerException, which the catch-all turns into the read failure.
			InputStream in = this.getClass().getResourceAsStream(
					"/com/bbpos/swiper/z.cfg");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String data;
			while ((data = br.readLine()) != null) {
				// readLine drops line terminators, so Base64 text wrapped over several lines joins
				// into one string.
				sb.append(data);
			}

			br.close();
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Failed to read default settings file");
		}

		String encoded = sb.toString();
		// The length check applies to the encoded text, before decoding.
		if (encoded == null || encoded.length() < 57) {
			throw new IllegalArgumentException("Settings is null");
		}

		String header = new String(AsciiUtil.decrypt(
				buildKey(new int[] { 4, 3, 3 }), Base64.decode(encoded, 1)));
		if (header.length() == 0) {
			throw new IllegalArgumentException(
					"Failed to parse settings, unknown format");
		}

		// Layout: [8,13) minimum API version, [13,25) version timestamp,
		// [25,57) MD5 of the payload, [57,) encrypted payload
		header = header.trim();
		// Runs before the hash and payload key are computed, so an incompatible file is rejected
		// first.
		validateApiVersion(header);
		// checkVersion supplies the 12-character timestamp, which also seeds buildIv; since
		// version was cleared above, checkVersion takes its branch that accepts any non-empty
		// timestamp here.
		String payload = verifyAndDecrypt(header, this.checkVersion(header));

		String oldVersion = this.version;
		int oldLevel = this.level;
		boolean oldEnabled = this.enabled;
		Mode oldSwiperType = this.swiperType;
		int oldExtra = this.extra;

		try {
			JSONObject settings = new JSONObject(payload);
			this.version = settings.getString("version");
			int levelValue = findIntSetting(settings, "setting1");
			// -100 is findIntSetting's no-match marker, so an unmatched device gets level 0; any
			// other value, negatives included, is kept.
			this.level = levelValue == -100 ? 0 : levelValue;
			// Only an explicit 1 enables; no match (-100) or any other value disables.
			this.enabled = findIntSetting(settings, "setting2") == 1;
			int typeValue = findIntSetting(settings, "setting3");
			Mode mode;
			// Codes 1 to 4 pick special modes; 0, no match (-100) and unknown codes fall back to
			// NORMAL.
			if (typeValue == 1) {
				mode = Mode.MOTOROLA;
			} else if (typeValue == 2) {
				mode = Mode.NexusOneWithOldSwiper;
			} else if (typeValue == 3) {
				mode = Mode.DiffNew2K;
			} else if (typeValue == 4) {
				mode = Mode.DiffNew4K;
			} else {
				mode = Mode.NORMAL;
			}

			this.swiperType = mode;
			int extraValue = findIntSetting(settings, "setting4");
			this.extra = extraValue != -100 ? extraValue : 0;
		} catch (Exception e) {
			// Restores the values held before parsing, which are the defaults set at the top of
			// load. This also covers a missing setting array, which getJSONArray reports by
			// throwing.
			this.version = oldVersion;
			this.level = oldLevel;
			this.enabled = oldEnabled;
			this.swiperType = oldSwiperType;
			this.extra = oldExtra;
			throw new IllegalArgumentException("Failed to parse settings");
		}
	}

	/**
	 * Takes the five characters from position 8, such as 1.2.3, and requires exactly three
	 * dot-separated integers, which are compared against SdkInfo.getApiVersion().
	 */
	private static String validateApiVersion(String header) {
		String minVersion = header.substring(8, 13);
		if (minVersion != null && minVersion.length() != 0) {
			String[] parts = minVersion.split("\\.");
			if (parts != null && parts.length == 3) {
				int[] required = new int[3];

				for (int i = 0; i < 3; ++i) {
					required[i] = Integer.parseInt(parts[i]);
				}

				parts = SdkInfo.getApiVersion().split("\\.");
				if (parts != null && parts.length == 3) {
					int[] current = new int[3];

					for (int i = 0; i < 3; ++i) {
						current[i] = Integer.parseInt(parts[i]);
					}

					if (!isVersionAtLeast(current, required)) {
						throw new IllegalArgumentException(
								"Minimum supported API version is larger then current API version");
					} else {
						return minVersion;
					}
				} else {
					throw new IllegalArgumentException(
							"Failed to parse settings, invalid API minimum supported version");
				}
			} else {
				throw new IllegalArgumentException(
						"Failed to parse settings, invalid API minimum supported version");
			}
		} else {
			throw new IllegalArgumentException(
					"Failed to parse settings, invalid API minimum supported version");
		}
	}

	/**
	 * Both strings use yyyyMMddkkmm, where kk is the hour from 1 to 24. A header timestamp earlier
	 * than the stored version is rejected, while an equal or later one is returned. With no stored
	 * version, the header value is returned unparsed, and buildIv's digit parsing is then its only
	 * format check.
	 */
	private String checkVersion(String header) {
		String newVersion = header.substring(13, 25);
		if (newVersion != null && newVersion.length() != 0) {
			if (this.version != null && this.version.length() != 0) {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmm",
						Locale.ENGLISH);

				Date newDate;
				try {
					newDate = format.parse(newVersion);
				} catch (ParseException e) {
					throw new IllegalArgumentException(
							"Failed to parse settings, invalid version format");
				}

				Date currentDate;
				try {
					currentDate = format.parse(this.version);
				} catch (ParseException e) {
					throw new IllegalArgumentException(
							"Failed to parse settings, invalid version format");
				}

				if (newDate.before(currentDate)) {
					throw new IllegalArgumentException(
							"Failed to parse settings, newer version is detected");
				} else {
					return newVersion;
				}
			} else {
				return newVersion;
			}
		} else {
			throw new IllegalArgumentException(
					"Failed to parse settings, invalid version format");
		}
	}

	/**
	 * The body's bytes are hashed with MD5, and the hex is compared case-insensitively with the
	 * 32-character header field. Only on a match are the same bytes passed to AsciiUtil.decrypt
	 * with the timestamp-derived key; an empty result counts as failure.
	 */
	private static String verifyAndDecrypt(String header, String version) {
		String expectedHash = header.substring(25, 57);
		String body = header.substring(57);
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(
					"Failed to parse settings, failed to calculate hash value");
		}

		if (!AsciiUtil.toHex(digest.digest(AsciiUtil.toBytes(body)))
				.equalsIgnoreCase(expectedHash)) {
			throw new IllegalArgumentException(
					"Failed to parse settings, invalid hash value");
		} else {
			byte[] key = buildIv(version);
			String result = new String(AsciiUtil.decrypt(key,
					AsciiUtil.toBytes(body)));
			if (result.length() == 0) {
				throw new IllegalArgumentException(
						"Failed to parse settings, unable to decrypt");
			} else {
				return result;
			}
		}
	}

	/**
	 * Compares major, minor and patch in order, and the first unequal part decides. For example,
	 * current 1.3.0 against required 1.2.9 returns true at index 1, and 1.2.3 against 1.2.3 falls
	 * through to true.
	 */
	private static boolean isVersionAtLeast(int[] current, int[] required) {
		for (int i = 0; i < 3; ++i) {
			if (current[i] < required[i]) {
				return false;
			}

			if (current[i] > required[i]) {
				return true;
			}
		}

		return true;
	}

	/**
	 * The first loop fills bytes 0 to 7 and the second fills 15 down to 8. Because + binds tighter
	 * than << and << tighter than |, each byte is (offset + i) ORed with (i shifted left), and the
	 * cast keeps the low eight bits.
	 */
	private static byte[] buildKey(int[] params) {
		byte[] key = new byte[16];

		for (int i = 0; i < 16; i += 2) {
			key[i / 2] = (byte) (params[1] + i | i << params[2]);
		}

		for (int i = 0; i < 16; i += 2) {
			key[15 - i / 2] = (byte) (params[0] + i | i << params[1]);
		}

		return key;
	}

	// Derives the key from every second digit of the version timestamp,
	// starting at index 4
	private static byte[] buildIv(String version) {
		byte[] key = new byte[16];
		int[] params = new int[4];

		int i;
		// With a 12-character timestamp this reads indices 4, 6, 8 and 10, the first digits of
		// month, day, hour and minute, which fills all four params slots.
		for (i = 4; i < version.length(); i += 2) {
			params[(i - 4) / 2] = Integer.parseInt(version
					.substring(i, i + 1));
		}

		for (i = 0; i < 16; i += 2) {
			// params[0] and params[1] shape bytes 0 to 7, and params[2] and params[3] shape bytes
			// 15 down to 8.
			key[i / 2] = (byte) (i << params[0] | params[1] + i);
		}

		for (i = 0; i < 16; i += 2) {
			key[15 - i / 2] = (byte) (params[2] + i | i << params[3]);
		}

		return key;
	}

	// Returns the value of the first entry matching this device, or -100 if none
	private static int findIntSetting(JSONObject json, String tag)
			throws JSONException {
		// Only an empty tag is rejected here; a missing tag array makes getJSONArray throw.
		if (tag.length() == 0) {
			throw new JSONException(
					"json == null || tag == null || tag.length() == 0");
		}

		JSONArray entries = json.getJSONArray(tag);
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			if (entry == null) {
				break;
			}

			// Each entry is expected to hold manuf and model arrays, and each model object a list
			// array and a value.
			JSONArray manufacturers = entry.has("manuf") ? entry
					.getJSONArray("manuf") : null;
			JSONArray models = entry.has("model") ? entry
					.getJSONArray("model") : null;
			// An entry lacking either array ends the whole search with -100 instead of moving to
			// the next entry.
			if (manufacturers == null || models == null) {
				break;
			}

			// An empty manufacturer array matches every device.
			if (matchesManufacturer(manufacturers)
					|| manufacturers.length() == 0) {
				for (int j = 0; j < models.length(); j++) {
					JSONObject model = models.getJSONObject(j);
					JSONArray list = model.has("list") ? model
							.getJSONArray("list") : null;
					if (list == null) {
						break;
					}

					// An empty list matches any model; a non-empty list that does not match skips
					// to the next model object.
					if (!matchesModel(list) && list.length() != 0) {
						continue;
					}

					if (model.has("value")) {
						return model.getInt("value");
					}
					// A matching model without a value stops this entry's models, and the search
					// continues with the next entry.
					break;
				}
			}
		}

		return -100;
	}

	/**
	 * Matches when a listed name equals the manufacturer or occurs inside it, so MOTO matches
	 * MOTOROLA; null elements are skipped.
	 */
	private static boolean matchesManufacturer(JSONArray names)
			throws JSONException {
		for (int i = 0; i < names.length(); ++i) {
			if (!names.isNull(i)) {
				String name = names.getString(i).toUpperCase(Locale.US);
				if (name.equalsIgnoreCase(deviceManufacturer)
						|| deviceManufacturer.contains(name)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Applies the same substring rule to the model, so one short name can match several longer
	 * model strings.
	 */
	private static boolean matchesModel(JSONArray names) throws JSONException {
		for (int i = 0; i < names.length(); ++i) {
			if (!names.isNull(i)) {
				String name = names.getString(i).toUpperCase(Locale.US);
				if (name.equalsIgnoreCase(deviceModel)
						|| deviceModel.contains(name)) {
					return true;
				}
			}
		}

		return false;
	}
}
