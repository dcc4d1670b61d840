/*
 * Holds the file explorer's current folder and a deque of earlier folders, and makes the pair
 * Parcelable so it can be saved and restored. writeToParcel writes the current folder and then the
 * deque. The private parcel constructor reads them back in that same order and rebuilds the deque
 * as a FolderStack.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.parcel.ParcelUtils
import com.calvinor.android.util.FolderStack
import com.calvinor.android.util.FileType
import java.util.Deque
import kotlin.jvm.JvmField

data class FileExplorerViewState(
    val currentFolder: FileExplorerFolder? = null,
    val previousFolders: Deque<FileExplorerFolder> = FileType.newSynchronizedDeque()
) : Parcelable {

    /**
     * The read order must match writeToParcel: the nullable current folder first, then the folder
     * list.
     */
    private constructor(parcel: Parcel, loader: ClassLoader?) : this(
        parcel.readParcelable<FileExplorerFolder>(loader),
        FolderStack(ParcelUtils.readList(parcel, FileExplorerFolder.CREATOR))
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentFolder, flags)
        ParcelUtils.writeCollection(dest, previousFolders)
    }

    companion object {
        @JvmField
        val CREATOR = object : ParcelCreator<FileExplorerViewState>() {
            override fun createFromParcel(
                source: Parcel,
                loader: ClassLoader?
            ): FileExplorerViewState {
                return FileExplorerViewState(source, loader)
            }

            override fun newArray(size: Int): Array<FileExplorerViewState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
