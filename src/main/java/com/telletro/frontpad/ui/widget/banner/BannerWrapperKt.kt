/*
 * Declares a private log tag that only this file can use.
 */
package com.telletro.frontpad.ui.widget.banner

private const val TAG = "BannerWrapper"
