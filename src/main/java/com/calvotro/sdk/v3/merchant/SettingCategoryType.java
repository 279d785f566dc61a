/*
 * Two categories; h stores the chosen one under the category key.
 */
package com.calvotro.sdk.v3.merchant;

public enum SettingCategoryType {
  FEATURE_FLAG,
  SETTING
}
