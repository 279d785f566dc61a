package com.calvotro.sdk.gosdk.models
