package com.telletro.frontpad.control.viewmodel

/**
 * Log tag for this model; heart beat logs use their own.
 */
private const val TAG = "OrderMainModel"

private const val TAG_HEART_BEAT = "order_model_heart_beat"
