/*
 * Supplies the actual lookup tables, one per resource kind, that map a bare resource name to its
 * Compose resource handle. Each table is built once, on first access, by handing an empty mutable
 * map to a collector that fills it. String, string-array and plural tables have no collector, so
 * they stay empty.
 */
package ru.garribex.lib.kmpui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    _collectCommonMainDrawable0Resources(map)
    return@lazy map
}

internal val Res.allStringResources: Map<String, StringResource> by lazy {
    // No collector runs for strings, so looking up any name in this map returns null.
    val map = mutableMapOf<String, StringResource>()
    return@lazy map
}

internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    return@lazy map
}

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    val map = mutableMapOf<String, PluralStringResource>()
    return@lazy map
}

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy {
    val map = mutableMapOf<String, FontResource>()
    _collectCommonMainFont0Resources(map)
    return@lazy map
}
