/*
 * Models a card swipe as either idle or processing with a message.
 */
package com.telletro.frontpad.ui.state

sealed class CardSwipeState {

    data object Init : CardSwipeState()

    class Processing(val message: String) : CardSwipeState()

}
