/*
 * Half-day marker that lets TimeVo convert 12-hour times to 24-hour form.
 */
package com.telletro.frontpad.ui.widget.picker

enum class TimeType {
    AM, PM
}
