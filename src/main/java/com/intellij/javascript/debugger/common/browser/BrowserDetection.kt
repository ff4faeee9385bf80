/*
 * Finds an executable browser binary for a configured WebBrowser. An executable configured path is
 * returned as is. Otherwise detectBrowserType classifies the browser by substring matching on its
 * name and path. findBrowserBinary then walks lazy per-OS candidate paths and returns the first
 * executable one. Each failure is wrapped as BrowserExecutableNotFoundException.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.ide.browsers.WebBrowser
import com.intellij.util.system.OS

import java.nio.file.FileSystem
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Resolves a browser binary path for [browser].
 *
 * Order:
 * 1. Use [WebBrowser.getPath] when it is set and points to an executable file
 * 2. Map [WebBrowser.getName] / [WebBrowser.getPath] to a [DetectedBrowser] if possible
 * 3. If the path is still invalid or unset, search the automatic location for [os]
 * If the value is not executable, yields failure.
 */
@ApiStatus.Internal
fun detectBrowserBinary(
  browser: WebBrowser,
  userHome: Path? = null,
  env: Map<String, String?> = emptyMap(),
  fs: FileSystem = FileSystems.getDefault(),
  os: OS = OS.CURRENT,
): Result<Path> {
  // A set path wins only when it is executable; a set but non-executable path falls through to
  // type detection and the automatic search.
  browser.path?.let(fs::getPath)?.takeIf(Files::isExecutable)?.let { return Result.success(it) }
  val browserType = detectBrowserType(browser)
                    ?: return Result.failure(BrowserExecutableNotFoundException(browser))
  val path = findBrowserBinary(browserType, os, env, fs, userHome)
             ?: return Result.failure(BrowserExecutableNotFoundException(browser))
  return Result.success(path)
}

private fun findBrowserBinary(browserType: DetectedBrowser, os: OS, env: Map<String, String?>, fs: FileSystem, userHome: Path?): Path? {
  // Only types carrying a quality have known install locations; any other detected type yields
  // null, which the caller reports as failure.
  browserType as? DetectedBrowser.BrowserWithQuality ?: return null

  val candidates = when (os) {
    OS.Windows -> windowsCandidates(browserType, env, fs)
    OS.macOS -> macosCandidates(browserType, userHome, fs)
    OS.Linux, OS.FreeBSD -> linuxCandidates(browserType, fs)
    OS.Other -> emptySequence()
  }

  // Sequences are lazy, so paths are built and checked only until the first executable one; if
  // none is executable the result is null.
  return candidates.firstOrNull(Files::isExecutable)
}

private fun windowsCandidates(browser: DetectedBrowser.BrowserWithQuality, env: Map<String, String?>, fs: FileSystem): Sequence<Path> {
  return sequence {
    // Absent or null variables are skipped, so with only ProgramFiles set exactly one candidate is
    // produced.
    val installRoots = arrayOf(
      "LOCALAPPDATA",
      "ProgramFiles",
      "ProgramFiles(x86)",
    )
      .asSequence()
      .mapNotNull { env[it]?.let(fs::getPath) }

    installRoots.forEach { prefix ->
      yield(prefix.resolve(browser.quality.windowsExecutable))
    }
  }
}

private fun linuxCandidates(browser: DetectedBrowser.BrowserWithQuality, fs: FileSystem): Sequence<Path> {
  return sequence {
    val installationDirs = arrayOf(
      "/usr/local/bin",
      "/opt/local/bin",
      "/usr/bin",
      "/opt/bin"
    )

    // Directory-major order: every executable name is tried in /usr/local/bin before any in
    // /opt/local/bin.
    installationDirs.forEach { dir ->
      browser.quality.linuxExecutables.forEach { executable ->
        yield(fs.getPath(dir, executable))
      }
    }

    // Fallback per executable name e is /usr/local/e/bin/e, tried after all bin directories.
    browser.quality.linuxExecutables.forEach { executable ->
      yield(fs.getPath("/usr/local", executable, "bin", executable))
    }
  }
}

private fun macosCandidates(browser: DetectedBrowser.BrowserWithQuality, userHome: Path?, fs: FileSystem): Sequence<Path> {
  val appName = browser.quality.macAppName

  // /Applications is tried first; the per-user folder is added only when userHome is given. App
  // name A yields A.app/Contents/MacOS/A.
  val roots = listOfNotNull(
    fs.getPath("/Applications"),
    userHome?.resolve("Applications")
  )

  return roots.asSequence().map {
    it.resolve("$appName.app")
      .resolve("Contents")
      .resolve("MacOS").resolve(appName)
  }
}

/**
 * Case-insensitive substring test on the name, or on the path when set; a null path never matches.
 */
private fun findInNameAndPath(what: String, browser: WebBrowser): Boolean =
  browser.name.contains(what, ignoreCase = true)
  || browser.path?.contains(what, ignoreCase = true) == true

/**
 * Matches by browser name first, then path (e.g. `%chrome.exe%`).
 */
@ApiStatus.Internal
fun detectBrowserType(browser: WebBrowser): DetectedBrowser? {
  // Branches are tested in order and the first match wins, so a name containing both edge and
  // opera becomes Edge; no match returns null.
  return when {
    findInNameAndPath("chromium", browser) -> DetectedBrowser.Chromium

    findInNameAndPath("chrome", browser) -> {
      val quality = when {
        // Canary is checked before Dev and Beta, so "Chrome Canary beta" resolves to Canary; with
        // no marker the quality is Stable.
        findInNameAndPath("canary", browser) || findInNameAndPath("sxs", browser) -> ChromeQuality.Canary
        findInNameAndPath("dev", browser) || findInNameAndPath("unstable", browser) -> ChromeQuality.Dev
        findInNameAndPath("beta", browser) -> ChromeQuality.Beta
        else -> ChromeQuality.Stable
      }
      DetectedBrowser.Chrome(quality)
    }

    findInNameAndPath("edge", browser) -> {
      val quality = when {
        findInNameAndPath("canary", browser) || findInNameAndPath("sxs", browser) -> EdgeQuality.Canary
        findInNameAndPath("dev", browser) -> EdgeQuality.Dev
        findInNameAndPath("beta", browser) -> EdgeQuality.Beta
        else -> EdgeQuality.Stable
      }

      DetectedBrowser.Edge(quality)
    }

    findInNameAndPath("opera", browser) -> DetectedBrowser.Opera

    findInNameAndPath("brave", browser) -> DetectedBrowser.Brave

    findInNameAndPath("vivaldi", browser) -> DetectedBrowser.Vivaldi

    else -> null
  }
}
