/*
 * Three size categories, declared SMALL, MEDIUM, LARGE, so their ordinals run from 0 to 2.
 */
package com.calvotro.size;

public enum SizeCategory
{
  SMALL,
  MEDIUM, 
  LARGE
}
