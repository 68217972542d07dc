package filechooser

import com.galtaza.choosefile.FileInfo

/**
 * Lists a folder and hands back its entries and the folder itself (null at the storage root).
 */
interface FileLoader {
    fun loadFiles(rootPath: String, callback: (List<FileInfo>, FileInfo?) -> Unit)
}
