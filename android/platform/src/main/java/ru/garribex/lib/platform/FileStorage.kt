/*
 * Maps the platform file and sharing calls onto java.io.File and Android intents. Each call makes
 * a new File from its path, so the only kept state is the cache directory, which initCachePath
 * must set before getCachePath runs. open and share need the Context returned by
 * getSharingDependency.
 */
package ru.garribex.lib.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

/**
 * Reading this before initCachePath throws UninitializedPropertyAccessException.
 */
private lateinit var cacheDir: File

fun initCachePath(context: Context) {
    cacheDir = context.cacheDir
}

fun createDirectory(path: String) {
    File(path).mkdirs()
}

fun readDirectory(path: String): List<String> {
    val dir: File = File(path)
    // A missing or unreadable directory gives an empty list, and the entries are bare names rather
    // than full paths.
    return dir.list()?.toList() ?: listOf()
}

fun readFile(path: String): ByteArray {
    return File(path).readBytes()
}

fun writeFile(path: String, data: ByteArray) {
    val file: File = File(path)
    // Missing parent directories are created first, and an existing file is overwritten.
    file.parentFile?.mkdirs()
    file.writeBytes(data)
}

fun getCachePath(): String {
    return cacheDir.absolutePath
}

fun isDirectory(path: String): Boolean {
    return File(path).isDirectory()
}

fun deletePath(path: String): Boolean {
    val file: File = File(path)
    return if (file.isDirectory()) file.deleteRecursively() else file.delete()
}

fun fileSize(path: String): Long {
    return File(path).length()
}

// Sum of the sizes of all regular files below the directory
fun directorySize(path: String): Long {
    val dir = File(path)
    // A regular file path yields 0 here, not its length.
    return if (!dir.isDirectory()) 0 else dir.walkTopDown().filter { f -> f.isFile() }
        .map { f -> f.length() }.sum()
}

fun fileExists(path: String): Boolean {
    return File(path).exists()
}

@Composable
fun getSharingDependency(): Any {
    return LocalContext.current
}

val canShare: Boolean = true

fun open(path: String, type: String, dependency: Any) {
    val context = dependency as Context

    // The authority must match a FileProvider that the app declares, or getUriForFile throws.
    val fileUri: Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))

    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_VIEW
        setDataAndType(fileUri, type)
        // Lets the chosen app read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val shareIntent = Intent.createChooser(sendIntent, null)
    context.startActivity(shareIntent)
}

fun share(content: String, dependency: Any) {
    val context = dependency as Context
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, content)
    }
    val shareIntent = Intent.createChooser(sendIntent, null)
    context.startActivity(shareIntent)
}
