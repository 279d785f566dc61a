package com.calvotro.payment.model

/** Parameters of a log stream of the reader. */
class SwipeParam
