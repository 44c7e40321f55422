/*
 * Declares eighteen lazily built font resources, nine variants each for azeretmono and montserrat,
 * each backed by a single TTF file under the shared resource root, plus a collector that copies
 * them into a map the caller supplies. The collector reads each property, so one call forces all
 * eighteen FontResource objects into existence. Each map key is the property name, and each
 * resource id is that name with a "font:" prefix.
 */
package ru.garribex.lib.kmpui.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Holds the same root string that Res.readBytes and Res.getUri prepend, so the file paths built
 * below point into the directory those functions read; it is private to this file, so the drawable
 * file holds its own copy.
 */
private const val MD: String = "composeResources/ru.garribex.lib.kmpui.generated.resources/"

/**
 * The delegate target puts the content hash on the lazy delegate rather than on the property; the
 * initializer runs once, on first read, under Kotlin's default synchronized lazy mode, and every
 * later read returns that same FontResource.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-824873632)
internal val Res.font.azeretmono_black: FontResource by lazy {
      // The set holds one ResourceItem with an empty qualifier set, so there is no variant to
      // choose between; the id "font:azeretmono_black" and the collector key "azeretmono_black"
      // differ only by the prefix.
      FontResource("font:azeretmono_black", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_black.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-79104944)
internal val Res.font.azeretmono_bold: FontResource by lazy {
      FontResource("font:azeretmono_bold", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_bold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2018416256)
internal val Res.font.azeretmono_extrabold: FontResource by lazy {
      FontResource("font:azeretmono_extrabold", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_extrabold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1435685328)
internal val Res.font.azeretmono_extralight: FontResource by lazy {
      FontResource("font:azeretmono_extralight", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_extralight.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-765754722)
internal val Res.font.azeretmono_light: FontResource by lazy {
      FontResource("font:azeretmono_light", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_light.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2147047214)
internal val Res.font.azeretmono_medium: FontResource by lazy {
      FontResource("font:azeretmono_medium", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_medium.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-934584543)
internal val Res.font.azeretmono_regular: FontResource by lazy {
      FontResource("font:azeretmono_regular", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_regular.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1963866428)
internal val Res.font.azeretmono_semibold: FontResource by lazy {
      FontResource("font:azeretmono_semibold", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_semibold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(142710310)
internal val Res.font.azeretmono_thin: FontResource by lazy {
      FontResource("font:azeretmono_thin", setOf(
        ResourceItem(setOf(), "${MD}font/azeretmono_thin.ttf", -1, -1),
      ))
    }

/**
 * The montserrat group repeats the azeretmono pattern exactly: an id prefixed with "font:", a file
 * named after the property under font/, and one unqualified item.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2081890829)
internal val Res.font.montserrat_black: FontResource by lazy {
      FontResource("font:montserrat_black", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_black.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-989393448)
internal val Res.font.montserrat_bold: FontResource by lazy {
      FontResource("font:montserrat_bold", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_bold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1292051791)
internal val Res.font.montserrat_extrabold: FontResource by lazy {
      FontResource("font:montserrat_extrabold", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_extrabold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-724462543)
internal val Res.font.montserrat_extralight: FontResource by lazy {
      FontResource("font:montserrat_extralight", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_extralight.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1129690623)
internal val Res.font.montserrat_light: FontResource by lazy {
      FontResource("font:montserrat_light", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_light.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(4691191)
internal val Res.font.montserrat_medium: FontResource by lazy {
      FontResource("font:montserrat_medium", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_medium.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1504306391)
internal val Res.font.montserrat_regular: FontResource by lazy {
      FontResource("font:montserrat_regular", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_regular.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-76036381)
internal val Res.font.montserrat_semibold: FontResource by lazy {
      FontResource("font:montserrat_semibold", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_semibold.ttf", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-423329320)
internal val Res.font.montserrat_thin: FontResource by lazy {
      FontResource("font:montserrat_thin", setOf(
        ResourceItem(setOf(), "${MD}font/montserrat_thin.ttf", -1, -1),
      ))
    }

/**
 * Registers every font under its bare name; put replaces any value already held under the same
 * key, so calling this twice on one map still leaves eighteen entries, and an entry placed earlier
 * under one of these names is overwritten. It allocates nothing itself and relies on the caller to
 * pass the map, which allFontResources does inside its lazy block.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Insertion follows declaration order, and the LinkedHashMap that mutableMapOf returns keeps
  // that order when the map is iterated.
  map.put("azeretmono_black", Res.font.azeretmono_black)
  map.put("azeretmono_bold", Res.font.azeretmono_bold)
  map.put("azeretmono_extrabold", Res.font.azeretmono_extrabold)
  map.put("azeretmono_extralight", Res.font.azeretmono_extralight)
  map.put("azeretmono_light", Res.font.azeretmono_light)
  map.put("azeretmono_medium", Res.font.azeretmono_medium)
  map.put("azeretmono_regular", Res.font.azeretmono_regular)
  map.put("azeretmono_semibold", Res.font.azeretmono_semibold)
  map.put("azeretmono_thin", Res.font.azeretmono_thin)
  // The montserrat keys follow, again each equal to its property name.
  map.put("montserrat_black", Res.font.montserrat_black)
  map.put("montserrat_bold", Res.font.montserrat_bold)
  map.put("montserrat_extrabold", Res.font.montserrat_extrabold)
  map.put("montserrat_extralight", Res.font.montserrat_extralight)
  map.put("montserrat_light", Res.font.montserrat_light)
  map.put("montserrat_medium", Res.font.montserrat_medium)
  map.put("montserrat_regular", Res.font.montserrat_regular)
  map.put("montserrat_semibold", Res.font.montserrat_semibold)
  map.put("montserrat_thin", Res.font.montserrat_thin)
}
