/*
 * Defines the mail folder kinds, each with a fixed numeric code; only inbox and sent accept a
 * watch flag at construction.
 */
package app.model

import java.io.Serializable

sealed class FolderType(var type:Int,var name:String,var isWatch:Boolean=false): Serializable
{
    class InboxFolder (isWatch: Boolean=false) : FolderType(101,"收件箱",isWatch)
    class SentFolder (isWatch: Boolean = false) : FolderType(102,"已发送",isWatch)
    object DraftFolder : FolderType(103,"草稿")
    object DeletedFolder : FolderType(104,"已删除")
}
