/*
 * Wraps one of five language constants together with its two-letter code. It is written to and
 * read from an Android Parcel by constant name, and turns a byte string of concatenated two-letter
 * codes into a list of matching constants.
 */
package com.calvotro.payment.language;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class Language implements Parcelable {

  // The creator is built when the class is loaded and kept for unmarshalling
    // Reads the enum constant name written by writeToParcel; valueOf throws for a name that is not
    // a constant.
  public static final Creator<Language> CREATOR = new Creator<Language>() {

      @Override
      public final Language createFromParcel(Parcel source) {
        return new Language(Language.LanguageCode2.valueOf(source.readString()));
      }

      @Override
      public final Language[] newArray(int size) {
        return new Language[size];
      }
    };

  /**
   * String representation
   */
  private String code;

  private LanguageCode2 language;

  public Language(LanguageCode2 language) {
    this.language = language;
    // The code is copied from the enum, so a Language read back from a Parcel gets the same code
    // even though only the name was written.
    this.code = language.code;
  }

  public final String getCode() {
    return code;
  }

  /**
   * Returns the list of supported languages.
   */
  public static List getSupported() {
    // Builds a fresh list on each call, in the enum's declaration order.
    List<Language> result = new ArrayList<>();
    result.add(new Language(LanguageCode2.ENGLISH));
    result.add(new Language(LanguageCode2.FRENCH));
    result.add(new Language(LanguageCode2.GERMAN));
    result.add(new Language(LanguageCode2.SPANISH));
    result.add(new Language(LanguageCode2.NEDERLANDS));
    return result;
  }

  public static List<LanguageCode2> parseLanguages(byte[] bytes) {
    // Null input, empty input or a first byte of zero gives null rather than an empty list; null
    // is also returned when no pair matches.
    if (bytes == null || bytes.length == 0 || bytes[0] == 0) {
      return null;
    }
    List<Language> langs = getSupported();
    List<LanguageCode2> result = null;
    // Bytes are decoded with the platform default charset and lowercased, so "ENfr" matches
    // ENGLISH and then FRENCH.
    String data = new String(bytes).toLowerCase();
    // Stopping at length - 1 skips an odd trailing character, so "esd" yields only SPANISH; a
    // repeated code is added each time, so "enen" gives ENGLISH twice.
    for (int i = 0; i < data.length() - 1; i += 2) {
      // 2 length codes are 0-2 exclusive
      String code = data.substring(i, i + 2);
      for (Language lang : langs) {
        if (!lang.code.equals(code)) {
          continue;
        }
        if (result == null) {
          result = new ArrayList<>();
        }
        result.add(lang.language);
        break;
      }
    }
    return result;
  }

  public final int describeContents() {
    return 0;
  }

  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(language.name());
  }

  public enum LanguageCode2 {
    ENGLISH(0, "en", "English"),
    FRENCH(1, "fr", "Français"),
    GERMAN(2, "de", "Deutsch"),
    SPANISH(3, "es", "Español"),
    NEDERLANDS(4, "nl", "Nederlands");

    public final int index;
    public final String code;
    public final String displayName;

    LanguageCode2(int i, String code, String displayName) {
      this.index = i;
      this.code = code;
      this.displayName = displayName;
    }
  }
}
