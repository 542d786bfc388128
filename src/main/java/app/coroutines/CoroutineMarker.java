package app.coroutines;

import kotlin.SinceKotlin;

/**
 * Marks the class as coroutine marker.
 */
@SinceKotlin(version = "1.3")
public interface CoroutineMarker {}
