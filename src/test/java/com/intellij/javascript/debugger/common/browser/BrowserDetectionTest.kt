/*
 * Checks where browser executables are searched for on each operating system, and how a configured
 * browser's name or path picks its kind and channel. Most searches run on in-memory Jimfs file
 * systems of the matching flavour, with the OS, home and environment passed in. Several tests
 * create a file, detect, then create another file on the same file system and detect again.
 * Earlier files stay in place, so each later assertion shows which location is preferred.
 */
package com.intellij.javascript.debugger.common.browser

import com.google.common.jimfs.Configuration
import com.google.common.jimfs.Jimfs
import com.intellij.ide.browsers.WebBrowser
import com.intellij.util.system.OS
import java.nio.file.FileSystem
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions.asFileAttribute
import java.nio.file.attribute.PosixFilePermissions.fromString
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

class BrowserDetectionTest {
  /**
   * Creates the parent folders and an empty file, then returns the file's path so it can be
   * compared.
   */
  private fun FileSystem.file(path: String): Path =
    getPath(path).also { Files.createDirectories(it.parent); Files.createFile(it) }

  private fun FileSystem.detect(name: String, os: OS, env: Map<String, String?> = emptyMap(), home: Path? = null, path: String? = null) =
    detectBrowserBinary(WebBrowser(name, path), home, env, this, os)

  @Test
  fun `finds a Chrome channel installed on Linux`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    assertEquals(fs.file("/usr/bin/google-chrome-beta"), fs.detect("Google Chrome Beta", OS.Linux).getOrThrow())
  }

  @Test
  fun `Linux tries every plain bin folder in order before the fallback layout`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    // FreeBSD takes the Linux search: with nothing else present, the fallback layout is found.
    assertEquals(fs.file("/usr/local/google-chrome/bin/google-chrome"), fs.detect("Chrome", OS.FreeBSD).getOrThrow())
    assertEquals(fs.file("/opt/bin/google-chrome-stable"), fs.detect("Chrome", OS.Linux).getOrThrow())
    // With all three files present, /usr/bin/google-chrome wins over
    // /opt/bin/google-chrome-stable.
    assertEquals(fs.file("/usr/bin/google-chrome"), fs.detect("Chrome", OS.Linux).getOrThrow())
  }

  @Test
  fun `Windows tries LOCALAPPDATA first and skips unset roots`() {
    val fs = Jimfs.newFileSystem(Configuration.windows())
    // ProgramFiles is null, and the search must pass over it without failing.
    val env = mapOf("LOCALAPPDATA" to "C:\\Local", "ProgramFiles" to null, "ProgramFiles(x86)" to "C:\\X86")
    assertEquals(fs.file("C:\\X86\\Microsoft\\Edge Dev\\Application\\msedge.exe"), fs.detect("Edge Dev", OS.Windows, env).getOrThrow())
    // Once both files exist, the LOCALAPPDATA copy is returned.
    assertEquals(fs.file("C:\\Local\\Microsoft\\Edge Dev\\Application\\msedge.exe"), fs.detect("Edge Dev", OS.Windows, env).getOrThrow())
  }

  @Test
  fun `macOS tries Applications before the user's, which needs a home`() {
    val fs = Jimfs.newFileSystem(Configuration.osX())
    val home = fs.getPath("/Users/me")
    val app = "Applications/Google Chrome Canary.app/Contents/MacOS/Google Chrome Canary"
    assertEquals(fs.file("/Users/me/$app"), fs.detect("Chrome SxS", OS.macOS, home = home).getOrThrow())
    // Without a home, the copy under /Users/me is never looked at, so the search fails.
    assertIs<BrowserExecutableNotFoundException>(fs.detect("Chrome SxS", OS.macOS).exceptionOrNull())
    // Once /Applications holds the app too, that copy wins over the user's.
    assertEquals(fs.file("/$app"), fs.detect("Chrome SxS", OS.macOS, home = home).getOrThrow())
  }

  @Test
  fun `a configured path is used only when executable`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    // An executable configured path is returned even when neither the name nor the OS leads to a
    // search.
    assertEquals(fs.file("/custom/browser"), fs.detect("Unknown", OS.Other, path = "/custom/browser").getOrThrow())

    // Here on a real temporary directory, the configured file gets default permissions while the
    // app gets rwx------, and the app named by ChromeQuality.Stable is the one returned.
    val home = createTempDirectory()
    val plain = Files.createFile(home.resolve("chrome"))
    val app = home.resolve("Applications/Google Chrome.app/Contents/MacOS/Google Chrome")
    Files.createFile(Files.createDirectories(app.parent).resolve(app.fileName), asFileAttribute(fromString("rwx------")))
    assertEquals(app, detectBrowserBinary(WebBrowser("Browser", plain.toString()), home, os = OS.macOS).getOrThrow())
  }

  @Test
  fun `fails for browsers without a quality, unknown browsers and other systems`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    fs.file("/usr/bin/chromium")
    fs.file("/usr/bin/google-chrome")
    // Chromium fails even though it sits in /usr/bin, and the other kinds without a channel fail
    // too; Chrome fails on OS.Other although /usr/bin/google-chrome exists.
    for ((name, os) in listOf("Chromium", "Opera", "Brave", "Vivaldi", "Firefox").map { it to OS.Linux } + ("Chrome" to OS.Other)) {
      assertIs<BrowserExecutableNotFoundException>(fs.detect(name, os).exceptionOrNull())
    }
  }

  @Test
  fun `tells kind and channel from name or path`() {
    fun type(name: String, path: String? = null) = detectBrowserType(WebBrowser(name, path))
    // A path naming chromium overrides the Chrome name.
    assertEquals(DetectedBrowser.Chromium, type("Chrome", "/usr/bin/chromium"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Stable), type("Chrome"))
    // In each case with several channel words, across name and path, the less stable channel is
    // chosen, and lower-case words count too.
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Canary), type("Chrome Dev Beta", "C:\\Chrome SxS\\chrome.exe"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Dev), type("Chrome beta unstable"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Beta), type("Chrome Beta"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Canary), type("Edge Canary Dev"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Dev), type("Edge Dev Beta"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Stable), type("My browser", "/usr/bin/microsoft-edge"))
    assertEquals(listOf(DetectedBrowser.Opera, DetectedBrowser.Brave, DetectedBrowser.Vivaldi), listOf("Opera", "Brave", "Vivaldi").map(::type))
    // A browser that neither its name nor its path matches to a kind gives null.
    assertNull(type("Firefox", "/usr/bin/firefox"))
  }
}
