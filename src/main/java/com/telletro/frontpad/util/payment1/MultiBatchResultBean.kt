package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean

// One terminal's answer to a batch over several terminals.
data class MultiBatchResultBean(val success: Boolean, val msg: String?, val cardResult: CardResultBean?)
