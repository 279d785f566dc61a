/*
 * Declares ViewExt, an empty class with no members or behavior.
 */
package com.telletro.frontpad.util.ext

class ViewExt {

}
