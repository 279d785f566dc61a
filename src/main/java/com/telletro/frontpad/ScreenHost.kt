/*
 * Two composable hosts that each draw MainPage inside a Box carrying the caller's modifier; apart
 * from the name, their output is the same.
 */
package com.telletro.frontpad

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telletro.frontpad.ui.page.MainPage

@Composable
fun OneScreenHost(modifier: Modifier = Modifier) = Box(modifier) { MainPage() }

/**
 * The pad scene: the same top routes; the order pages lay out their pad form themselves.
 */
@Composable
fun DualScreenHost(modifier: Modifier = Modifier) = Box(modifier) { MainPage() }
