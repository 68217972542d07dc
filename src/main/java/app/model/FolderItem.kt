package app.model

import java.io.Serializable

/**
 * 文件夹
 */
class FolderItem(
    var drawableId:Int,
    var name:String,
    var type:FolderType,
    var redCount:Int?=null,
    var checked:Boolean=false):
    Serializable
