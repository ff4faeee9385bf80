package com.intellij.javascript.debugger.common.browser

import com.google.common.jimfs.Configuration
import com.google.common.jimfs.Jimfs
import com.intellij.ide.browsers.WebBrowser
import com.intellij.util.system.OS
import java.nio.file.FileSystem
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

class BrowserDetectionTest {
  private fun file(fs: FileSystem, first: String, vararg more: String): Path =
    fs.getPath(first, *more).also { Files.createDirectories(it.parent); Files.createFile(it) }

  private fun detect(name: String, fs: FileSystem, os: OS, env: Map<String, String?> = emptyMap(), home: Path? = null, path: String? = null) =
    detectBrowserBinary(WebBrowser(name, path), home, env, fs, os)

  private fun assertNotFound(result: Result<Path>) = assertIs<BrowserExecutableNotFoundException>(result.exceptionOrNull())

  @Test
  fun `finds a Chrome channel installed on Linux`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    val beta = file(fs, "/usr/bin/google-chrome-beta")
    assertEquals(beta, detect("Google Chrome Beta", fs, OS.Linux).getOrThrow())
  }

  @Test
  fun `Linux tries every plain bin folder before the fallback layout`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    val fallback = file(fs, "/usr/local/google-chrome/bin/google-chrome")
    assertEquals(fallback, detect("Chrome", fs, OS.FreeBSD).getOrThrow())
    val opt = file(fs, "/opt/bin/google-chrome-stable")
    assertEquals(opt, detect("Chrome", fs, OS.Linux).getOrThrow())
    val usr = file(fs, "/usr/bin/google-chrome")
    assertEquals(usr, detect("Chrome", fs, OS.Linux).getOrThrow())
  }

  @Test
  fun `Windows tries LOCALAPPDATA first and skips unset roots`() {
    val fs = Jimfs.newFileSystem(Configuration.windows())
    val env = mapOf("LOCALAPPDATA" to "C:\\Local", "ProgramFiles" to null, "ProgramFiles(x86)" to "C:\\X86")
    val x86 = file(fs, "C:\\X86\\Microsoft\\Edge Dev\\Application\\msedge.exe")
    assertEquals(x86, detect("Edge Dev", fs, OS.Windows, env).getOrThrow())
    val local = file(fs, "C:\\Local\\Microsoft\\Edge Dev\\Application\\msedge.exe")
    assertEquals(local, detect("Edge Dev", fs, OS.Windows, env).getOrThrow())
  }

  @Test
  fun `macOS tries Applications before the user's Applications`() {
    val fs = Jimfs.newFileSystem(Configuration.osX())
    val home = fs.getPath("/Users/me")
    val user = file(fs, "/Users/me/Applications/Google Chrome Canary.app/Contents/MacOS/Google Chrome Canary")
    assertEquals(user, detect("Chrome SxS", fs, OS.macOS, home = home).getOrThrow())
    assertNotFound(detect("Chrome SxS", fs, OS.macOS))
    val system = file(fs, "/Applications/Google Chrome Canary.app/Contents/MacOS/Google Chrome Canary")
    assertEquals(system, detect("Chrome SxS", fs, OS.macOS, home = home).getOrThrow())
  }

  @Test
  fun `a configured path is used only when executable`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    val custom = file(fs, "/custom/browser")
    assertEquals(custom, detect("Unknown", fs, OS.Other, path = "/custom/browser").getOrThrow())

    val home = createTempDirectory()
    val plain = Files.createFile(home.resolve("chrome"))
    val app = home.resolve("Applications/Google Chrome.app/Contents/MacOS/Google Chrome")
    Files.createDirectories(app.parent)
    Files.createFile(app, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")))
    assertEquals(app, detectBrowserBinary(WebBrowser("Browser", plain.toString()), home, os = OS.macOS).getOrThrow())
  }

  @Test
  fun `fails for browsers without a quality, unknown browsers and other systems`() {
    val fs = Jimfs.newFileSystem(Configuration.unix())
    file(fs, "/usr/bin/chromium")
    file(fs, "/usr/bin/google-chrome")
    for (name in listOf("Chromium", "Opera", "Brave", "Vivaldi", "Firefox")) {
      assertNotFound(detect(name, fs, OS.Linux))
    }
    assertNotFound(detect("Chrome", fs, OS.Other))
  }

  @Test
  fun `tells kind and channel from name or path`() {
    fun type(name: String, path: String? = null) = detectBrowserType(WebBrowser(name, path))
    assertEquals(DetectedBrowser.Chromium, type("Chrome", "/usr/bin/chromium"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Stable), type("Chrome"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Canary), type("Chrome Dev Beta", "C:\\Chrome SxS\\chrome.exe"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Dev), type("Chrome beta unstable"))
    assertEquals(DetectedBrowser.Chrome(ChromeQuality.Beta), type("Chrome Beta"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Canary), type("Edge Canary"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Dev), type("Edge Dev"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Beta), type("Edge Beta"))
    assertEquals(DetectedBrowser.Edge(EdgeQuality.Stable), type("My browser", "/usr/bin/microsoft-edge"))
    assertEquals(DetectedBrowser.Opera, type("Opera"))
    assertEquals(DetectedBrowser.Brave, type("Brave"))
    assertEquals(DetectedBrowser.Vivaldi, type("Vivaldi"))
    assertNull(type("Firefox", "/usr/bin/firefox"))
  }
}
