/*
 * Lists one directory's entries as FileInfo items and hands them to a callback together with an
 * optional entry describing the directory itself. loadFiles only schedules the work on the
 * configured executor, and listFilesInDirectory does the listing inside that task. Each child
 * becomes either a folder item or a file item typed by its path. The list then goes through the
 * optional configured filter, is sorted and is passed back. getFileUri supplies the URI stored on
 * file items.
 */
package filechooser

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.galtaza.choosefile.ChooseFile
import com.galtaza.choosefile.FileInfo
import com.galtaza.choosefile.R
import com.galtaza.choosefile.provider.ChooseFileProvider
import com.galtaza.choosefile.utils.DateUtils
import com.galtaza.choosefile.utils.FileTypes
import java.io.File
import java.util.Date

class FileLister : FileLoader {
    /**
     * If ChooseFile.config or its executor is null, nothing is scheduled and the callback is never
     * invoked.
     */
    override fun loadFiles(rootPath: String, callback: (List<FileInfo>, FileInfo?) -> Unit) {
        val loader = ChooseFile.config?.executor
        loader?.execute {
            listFilesInDirectory(rootPath, callback)
        }
    }

    private fun listFilesInDirectory(rootPath: String, callback: (List<FileInfo>, FileInfo?) -> Unit) {
        val files = mutableListOf<FileInfo>()
        var rootFileInfo: FileInfo? = null
        val directory = File(rootPath)
        // The external storage root gets no directory entry, so the callback receives null there.
        if (Environment.getExternalStorageDirectory().absolutePath != rootPath) {
            rootFileInfo = FileInfo().apply {
                fileName = directory.name
                filePath = directory.absolutePath
                isDir = true
            }
        }

        val lookedUpFiles = directory.listFiles()
        // listFiles returns null for a missing path, a non-directory or an I/O error, and such a
        // result is reported the same way as an empty folder: an empty list plus the directory
        // entry, with no filtering or sorting.
        if (lookedUpFiles.isNullOrEmpty()) {
            callback(files, rootFileInfo)
            return
        }

        for (lookedUpFile in lookedUpFiles) {
            if (lookedUpFile.isDirectory) {
                val file = FileInfo()
                    .apply {
                        isDir = true
                        fileName = lookedUpFile.name
                        filePath = lookedUpFile.absolutePath
                        fileLastUpdateTime = DateUtils.formatDate(Date(lookedUpFile.lastModified()))
                        // The size text wraps the count from countVisibleFiles, so a folder with 5
                        // visible entries shows "共5项".
                        fileSize = "共" + FileTypes.countVisibleFiles(lookedUpFile.absolutePath) + "项"
                        fileType = "Folder"
                        fileTypeIconRes = R.drawable.file_folder
                    }
                files.add(file)
            } else {
                val fileInfo = FileInfo()
                // The checks run in this order and the first match wins, so a path that several
                // predicates accept takes the earliest type.
                if (FileTypes.isAudioFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "Audio"
                    fileInfo.fileTypeIconRes = R.drawable.file_audio
                } else if (FileTypes.isImageFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "Image"
                    fileInfo.fileTypeIconRes = R.drawable.file_image
                } else if (FileTypes.isVideoFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "Video"
                    fileInfo.fileTypeIconRes = R.drawable.file_video
                } else if (FileTypes.isTextFile(lookedUpFile.absolutePath)) {
                    // The Word check only runs on paths that already passed isTextFile, so a path
                    // isWordFile accepts but isTextFile rejects can't be labelled Doc.
                    if (FileTypes.isWordFile(lookedUpFile.absolutePath)) {
                        fileInfo.fileType = "Doc"
                        fileInfo.fileTypeIconRes = R.drawable.file_word
                    } else {
                        fileInfo.fileType = "Text"
                        fileInfo.fileTypeIconRes = R.drawable.file_text
                    }
                } else if (FileTypes.isSheetFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "XLS"
                    fileInfo.fileTypeIconRes = R.drawable.file_excel
                } else if (FileTypes.isSlideFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "PPT"
                    fileInfo.fileTypeIconRes = R.drawable.file_ppt
                } else if (FileTypes.isPdfFile(lookedUpFile.absolutePath)) {
                    fileInfo.fileType = "PDF"
                    fileInfo.fileTypeIconRes = R.drawable.file_pdf
                } else {
                    fileInfo.fileType = "Unknown"
                    fileInfo.fileTypeIconRes = R.drawable.file_unknown
                }

                fileInfo.isDir = false
                fileInfo.fileName = lookedUpFile.name
                fileInfo.filePath = lookedUpFile.absolutePath
                fileInfo.filePathUri = getFileUri(ChooseFile.activityRef?.get(), lookedUpFile).toString()
                fileInfo.fileLastUpdateTime = DateUtils.formatDate(Date(lookedUpFile.lastModified()))
                fileInfo.fileSize = FileTypes.formatFileSize(lookedUpFile.length())
                files.add(fileInfo)
            }
        }

        // A configured filter may replace the list; otherwise the collected list is used
        val filteredFiles = ChooseFile.config?.fileFilter?.filter(files) ?: files

        // Any return value is ignored, so the callback sees the list in whatever order
        // sortFileItems leaves filteredFiles, which may be the filter's list rather than files.
        FileTypes.sortFileItems(filteredFiles)
        callback(filteredFiles, rootFileInfo)
    }

    fun getFileUri(context: Context?, file: File): Uri {
        return if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Content URI through the provider registered under "<package>.file.path.share"
            ChooseFileProvider.getUriForFile(context, context.packageName + ".file.path.share", file)
        } else {
            Uri.fromFile(file)
        }
    }
}
