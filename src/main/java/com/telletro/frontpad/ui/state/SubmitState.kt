/*
 * Tracks a submission as started, failed, succeeded or changed.
 */
package com.telletro.frontpad.ui.state

enum class SubmitState {
    SUBMIT_START, SUBMIT_FAILED, SUBMIT_SUCCESS, SUBMIT_CHANGE
}
