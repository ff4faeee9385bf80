/*
 * Sorts configured browsers into kinds. The two kinds with release channels carry a channel enum,
 * and each entry of that enum says where that channel's executable sits on each operating system.
 */
package com.intellij.javascript.debugger.common.browser

import org.jetbrains.annotations.ApiStatus

/**
 * A browser kind told from a configured browser; only [BrowserWithQuality] kinds get an automatic search.
 */
@ApiStatus.Internal
sealed interface DetectedBrowser {
  /**
   * Sealed, so a when over it is checked for exhaustiveness.
   */
  sealed interface BrowserWithQuality : DetectedBrowser {
    val quality: BrowserQuality
  }

  /**
   * These kinds have no channel, and the detection tests expect a binary search for them to fail.
   */
  data object Chromium : DetectedBrowser
  data object Opera : DetectedBrowser
  data object Brave : DetectedBrowser
  data object Vivaldi : DetectedBrowser

  /**
   * A data class, so two values are equal when their channels are equal; the type tests depend on
   * this.
   */
  data class Chrome(override val quality: ChromeQuality) : BrowserWithQuality
  data class Edge(override val quality: EdgeQuality) : BrowserWithQuality
}

/**
 * Where a channel installs: [windowsExecutable] is the executable under an install root, [macAppName] names
 * both the app bundle and its executable.
 */
@ApiStatus.Internal
sealed interface BrowserQuality {
  /**
   * Joined under an install root: C:\X86 with Edge Dev's entry gives C:\X86\Microsoft\Edge
   * Dev\Application\msedge.exe.
   */
  val windowsExecutable: String
  /**
   * The command names to look for: Stable lists two, and Edge Canary lists none.
   */
  val linuxExecutables: List<String>
  /**
   * Searched as <name>.app/Contents/MacOS/<name> under an Applications folder, as the macOS test
   * shows.
   */
  val macAppName: String
}

@ApiStatus.Internal
enum class ChromeQuality(
  override val windowsExecutable: String,
  override val linuxExecutables: List<String>,
  override val macAppName: String,
) : BrowserQuality {
  Stable("Google/Chrome/Application/chrome.exe", listOf("google-chrome", "google-chrome-stable"), "Google Chrome"),
  Beta("Google/Chrome Beta/Application/chrome.exe", listOf("google-chrome-beta"), "Google Chrome Beta"),
  Dev("Google/Chrome Dev/Application/chrome.exe", listOf("google-chrome-unstable"), "Google Chrome Dev"),
  Canary("Google/Chrome SxS/Application/chrome.exe", listOf("google-chrome-canary"), "Google Chrome Canary"),
}

@ApiStatus.Internal
enum class EdgeQuality(
  override val windowsExecutable: String,
  override val linuxExecutables: List<String>,
  override val macAppName: String,
) : BrowserQuality {
  Stable("Microsoft/Edge/Application/msedge.exe", listOf("microsoft-edge", "microsoft-edge-stable"), "Microsoft Edge"),
  Beta("Microsoft/Edge Beta/Application/msedge.exe", listOf("microsoft-edge-beta"), "Microsoft Edge Beta"),
  Dev("Microsoft/Edge Dev/Application/msedge.exe", listOf("microsoft-edge-dev"), "Microsoft Edge Dev"),
  Canary("Microsoft/Edge SxS/Application/msedge.exe", emptyList(), "Microsoft Edge Canary"),
}
