package com.calvinor.android.features.attachment;

/** The key of FileExplorerViewModel in the component's set of view model keys: its class name. */
public final class FileExplorerViewModelKey {
  public static String provideClassName() {
    return "com.calvinor.android.features.attachment.FileExplorerViewModel";
  }
}
