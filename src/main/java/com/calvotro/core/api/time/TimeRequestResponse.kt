package com.calvotro.core.api.time

class TimeRequestResponse
