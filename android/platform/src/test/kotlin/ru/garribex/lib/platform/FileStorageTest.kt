/*
 * Robolectric tests for the platform helpers: the file operations under the cache path, share and
 * open (each starts a chooser around its intent), and getSharingDependency read inside a
 * composition. setUp must run first, because the file helpers build on the path that initCachePath
 * records and open needs the FileProvider paths for this app. chosen() takes one started intent
 * from the shadow queue and unwraps it, so each call consumes exactly one launch.
 */
package ru.garribex.lib.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileStorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Content URIs built by open carry this authority. The expected URI in the open test is built
     * from it, and setUp acquires the provider under it.
     */
    private val authority = "ru.garribex.lib.platform.test.provider"

    @Before
    fun setUp() {
        // FileProvider keeps its paths statically; acquiring it reads them anew for this app.
        app.contentResolver.acquireContentProviderClient(authority)!!.close()
        // Records the cache directory for getCachePath, and the first test checks that it equals
        // the app's cacheDir path.
        initCachePath(app)
    }

    /** The intent inside the chooser the activity was asked to start. */
    private fun chosen(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped intent travels as the chooser's EXTRA_INTENT, and the double bang fails the
        // test if it is absent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun filesAreWrittenReadListedSizedAndDeleted() {
        assertEquals(app.cacheDir.absolutePath, getCachePath())
        val dir = getCachePath() + "/a/b"
        writeFile("$dir/one.txt", "hello".toByteArray())
        // A second write replaces the contents rather than appending to them, so the file holds 2
        // bytes afterwards.
        writeFile("$dir/one.txt", "hi".toByteArray())
        writeFile("$dir/two.bin", ByteArray(10))
        assertArrayEquals("hi".toByteArray(), readFile("$dir/one.txt"))
        assertEquals(setOf("one.txt", "two.bin"), readDirectory(dir).toSet())
        assertEquals(emptyList<String>(), readDirectory(getCachePath() + "/missing"))
        assertEquals(2L, fileSize("$dir/one.txt"))
        // The size is counted recursively: 2 bytes of one.txt plus 10 of two.bin gives 12.
        assertEquals(12L, directorySize(getCachePath() + "/a"))
        // A plain file passed as a directory yields 0, not its own size.
        assertEquals(0L, directorySize("$dir/one.txt"))
        createDirectory("$dir/c/d")
        assertTrue(isDirectory("$dir/c/d"))
        assertFalse(isDirectory("$dir/one.txt"))
        // Deletes a non-empty tree in one call.
        assertTrue(deletePath(getCachePath() + "/a"))
        assertFalse(fileExists(dir))
    }

    @Test
    fun shareSendsTheTextThroughAChooser() {
        share("hello", activity)
        val sent = chosen()
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun openViewsTheFileThroughTheAppsFileProvider() {
        val path = getCachePath() + "/doc.txt"
        writeFile(path, "text".toByteArray())
        open(path, "text/plain", activity)
        val viewed = chosen()
        assertEquals(Intent.ACTION_VIEW, viewed.action)
        assertEquals("text/plain", viewed.type)
        assertEquals(Uri.parse("content://$authority/cache/doc.txt"), viewed.data)
        assertTrue(viewed.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI back through the resolver proves that it resolves to the file written
        // above.
        assertArrayEquals("text".toByteArray(), app.contentResolver.openInputStream(viewed.data!!)!!.readBytes())
    }

    @Test
    fun theSharingDependencyIsTheCompositionsContext() {
        var dependency: Any? = null
        // A bare composition on an unconfined recomposer composes setContent on the spot, with no
        // window and no UI nodes.
        val composition = Composition(NoApplier, Recomposer(Dispatchers.Unconfined))
        composition.setContent {
            CompositionLocalProvider(LocalContext provides activity) { dependency = getSharingDependency() }
        }
        composition.dispose()
        assertSame(activity, dependency)
    }

    /**
     * Ignores every node operation, because the composed content emits no nodes and only reads a
     * composition local.
     */
    private object NoApplier : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) {}
        override fun insertBottomUp(index: Int, instance: Unit) {}
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun onClear() {}
    }
}
