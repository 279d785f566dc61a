/*
 * Bundles the two titles, titleZh and titleEn, with a LogModuleEnum module as an immutable value.
 */
package com.telletro.frontpad.util.log

import com.telletro.log.data.LogModuleEnum

data class LogTheme(
    val titleZh: String,
    val titleEn: String,
    val module: LogModuleEnum
)
