/*
 * Defines the Looks colour set with a light and a dark palette, and a composable that provides its
 * content, through LocalLooksColors, with the palette that matches the system dark-mode setting.
 */
package com.meltarix.portal.android.looksui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Colours of the Looks design.
 */
@Immutable
class LooksColors(
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val surface: Color,
    val onSurface: Color
)

private val LightLooksColors = LooksColors(
    primary = Color(0xFF1C449B),
    onPrimary = Color.White,
    secondary = Color(0xFFFFA000),
    surface = Color.White,
    onSurface = Color(0xFF1F1F1F)
)

private val DarkLooksColors = LooksColors(
    primary = Color(0xFF8FA9E6),
    onPrimary = Color(0xFF0F2C6E),
    secondary = Color(0xFFFFC046),
    surface = Color(0xFF242424),
    onSurface = Color(0xFFEDEDED)
)

/**
 * A static local: content outside LooksTheme reads the light palette, and a change of value
 * recomposes the whole provided subtree instead of tracking single readers.
 */
val LocalLooksColors = staticCompositionLocalOf { LightLooksColors }

/**
 * The Looks design theme for Compose content: provides [LooksColors] for light or dark mode.
 * (Compose Material is not part of the build, so this theme stands on compose-foundation alone.)
 */
@Composable
fun LooksTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read during composition, so switching the system mode recomposes the
    // content with the other palette.
    CompositionLocalProvider(
        LocalLooksColors provides if (isSystemInDarkTheme()) DarkLooksColors else LightLooksColors,
        content = content
    )
}
